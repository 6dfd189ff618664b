/*
 * Builds the app's OkHttp client and does its own handling of redirects and retries.
 * createHttpClient sets up TLS with the trust manager from ConchHttpClients and fixed timeouts. It
 * turns off OkHttp's own redirect following, so RedirectInterceptor sees every response. The
 * interceptor passes each unsuccessful response to followRedirect. followRedirect decides, by
 * request method, whether there is a next request to send.
 */
package com.pelsatro.goddess.NetworkResponse;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.util.AppLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public abstract class HttpClientProvider {

    /**
     * This caps the total number of requests the interceptor makes, the original one included: one
     * original plus at most nine follow-ups.
     */
    private static final int RECONNECTION_LIMIT = 10;

    static Request followRedirect(Response response) {
        return buildRedirectRequest(response);
    }

    private static Request buildRedirectRequest(Response response) {
        final String method = response.request().method();
        switch (method) {
            case "GET":
            case "HEAD":
                // A failed GET or HEAD that is not a redirect gets its own request back, so the
                // interceptor sends it again unchanged.
                if (!response.isRedirect()) return response.request();

                final String location = response.headers().get("Location");
                AppLog.logDebug("重定向地址1:" + location);
                // A redirect without a Location header gives null, and the interceptor then
                // returns the current response as it is.
                if (location == null) return null;

                // newBuilder keeps the original method and headers, so only the added header and
                // the URL differ in the follow-up.
                final Request.Builder builder = response.request().newBuilder();
                builder.addHeader("Cache-Control", "no-store");

                response.close();
                return builder.url(location).build();

            default:
                // Any other method, such as POST, gets no follow-up, so its failing response goes
                // back to the caller without a resend.
                return null;
        }
    }

    public static OkHttpClient createHttpClient() {
        SSLSocketFactory sslSocketFactory;

        try {
            TrustManager[] trustManagers = new TrustManager[]{ConchHttpClients.defaultTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            AppLog.logInfo( e.getMessage());
            sslSocketFactory = null;
        }

        // Redirect following is off so that each 3xx reaches RedirectInterceptor. Connect waits up
        // to 10 s, and reads and writes up to 30 s.
        return new OkHttpClient()
                .newBuilder()
                .followRedirects(false)

                .addInterceptor(new RedirectInterceptor())

                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)

                .sslSocketFactory(sslSocketFactory, ConchHttpClients.defaultTrustManager())
                .build();
    }

    private static class RedirectInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // This is the first attempt; the loop below only runs follow-ups when this one is not
            // successful.
            Response response = chain.proceed(request);

            AppLog.logDebug( "response:" + response.code());

            // 未成功时跟随重定向或重发请求，最多 RECONNECTION_LIMIT 次
            Response previous = null;
            int count = 0;
            while (true) {
                count++;
                // From the second pass on, the kept failure is turned into a follow-up request. A
                // null result ends the loop with the current response.
                if (previous != null) {
                    Request follow = followRedirect(response);
                    if (follow == null) {
                        return response;
                    }

                    AppLog.logInfo( "followUp:,follow:" + follow.toString());
                    response.close();
                    response = chain.proceed(follow);

                    AppLog.logInfo("followUp:,follow:" + count);
                    AppLog.logInfo("response:" + response);
                }
                if (response.isSuccessful()) {
                    return response;
                } else if (count == RECONNECTION_LIMIT) {
                    return previous;
                } else {
                    // Kept so the next pass knows a follow-up is due.
                    previous = response;
                }
            }
        }
    }
}
