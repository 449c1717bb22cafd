/*
 * Lazily builds one shared Retrofit instance for the collector API, backed by an OkHttp client
 * with retry, logging and 15-second connect, read and write timeouts. The base URL comes from the
 * collector.url system property and falls back to the built-in host; Retrofit requires a property
 * value that has a path to end in a slash.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import app.network.retry.RetryInterceptor;
import app.stat.mobile.converter.JsonConverterFactory;

public class RetrofitClient {
    public static volatile Retrofit retrofit;
    public static OkHttpClient httpClient = null;
    public static Retrofit getRetrofit() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

                    // The retry interceptor is added first, so it wraps the logging interceptor
                    // and each retry attempt passes through logging too.
                    httpClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(new RetryInterceptor.RetryConfig()))
                            .addInterceptor(interceptor)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build();

                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("collector.url", "https://collector.example"))
                            .client(httpClient)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(JsonConverterFactory.createDefault())
                            .build();
                }
            }
        }

        return retrofit;
    }
}
