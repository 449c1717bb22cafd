/*
 * Lazily builds one shared Retrofit instance for calls to the Kochava query endpoint. Its OkHttp
 * client has 15-second connect, read and write timeouts and a retry interceptor.
 */
package app.attribution.kochava;

import app.network.retry.RetryInterceptor;
import app.stat.mobile.converter.JsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class KochavaClient {
    public static volatile Retrofit retrofit;
    public static OkHttpClient httpClient;

    public static Retrofit getRetrofit() {
        // Double-checked locking: the volatile field lets callers skip the lock after the first
        // build, and the second check inside the lock stops two threads from each building a
        // client.
        if (retrofit == null) {
            synchronized (KochavaClient.class) {
                if (retrofit == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

                    // RetryInterceptor is added before the logging interceptor, so it sees each
                    // outgoing request first.
                    httpClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(new RetryInterceptor.RetryConfig()))
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build();

                    // The base URL can be replaced through the "kochava.url" system property;
                    // Retrofit requires it to end with '/'.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("kochava.url", "https://control.kochava.com/"))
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
