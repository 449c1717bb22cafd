/*
 * OkHttp interceptor that repeats a request while the response is unsuccessful, up to a fixed
 * number of extra attempts, and sleeps a fixed delay in milliseconds before each one. Both values
 * are copied from a RetryConfig at construction, so later edits to that config have no effect.
 */
package app.network.retry;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    /**
     * 最大重试次数
     */
    public int retries;
    /**
     * 延迟时间
     */
    public long delay;

    public RetryInterceptor(final RetryConfig retryConfig) {
        retries = getRetries(retryConfig);
        delay = getDelay(retryConfig);
    }

    public long getDelay() {
        return delay;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryNum = 0;
        // With the default config (2 retries, 1 ms delay) a request is sent at most three times;
        // an IOException from proceed is not caught and ends the loop.
        while ((response == null || !response.isSuccessful()) && retryNum < retries) {
            final long delay = getDelay();

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // Restore the interrupted status of the calling thread
                Thread.currentThread().interrupt();

                // Inform the caller we were interrupted potentially before
                // all retries have succeeded.
                throw new InterruptedIOException();
            } finally {
                // The previous response must be closed before proceed is called again; doing it in
                // finally also closes it when the sleep is interrupted.
                if (response != null) response.close();
            }
            response = chain.proceed(request); // retry
            retryNum++;
        }

        return response;
    }

    private static int getRetries(final RetryConfig retryConfig) {
        return retryConfig.retries;
    }

    private static long getDelay(final RetryConfig retryConfig) {
        return retryConfig.delay;
    }

    /**
     * A class holding retry configuration.
     */
    public static final class RetryConfig {
        /**
         * 最大重试次数
         */
        public int retries = 2;
        /**
         * 延迟时间
         */
        public long delay = 1L;
    }
}
