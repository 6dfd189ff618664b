/*
 * Builds an OkHttp client whose one application interceptor stamps extra headers onto each
 * request, records its URL in shared preferences, follows at most one redirect by hand, and turns
 * IO failures into a local 503 response instead of an exception. TLS trust comes either from the
 * platform default or from a lenient manager that forgives only validity-period errors, chosen by
 * a stored "LocalTime" flag. Setup runs createHttpClient then buildClient. Each call runs
 * ErrorFallbackInterceptor, then interceptChain, then executeWithRedirect, with
 * serviceUnavailableResponse and nullResponseError building the local responses.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.util.AppLog;

public abstract class ConchHttpClients {

    /**
     * Resolved when the class is first loaded, so TVApplication.getInstance() must already return
     * the application at that point.
     */
    static private File cacheDir = new File(TVApplication.getInstance().getCacheDir().getAbsolutePath(), "ConchCache");
    /**
     * The size limit is 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static Cache httpCache = new Cache(cacheDir, 10 * 1024 * 1024);

    /**
     * Catches only IOException from the chain, so callers get a 503 response rather than a failed
     * call; runtime exceptions still propagate.
     */
    private static class ErrorFallbackInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) {
            try {
                return interceptChain(chain);
            } catch (IOException e) {
                e.printStackTrace();
                Request originalRequest = chain.request();
                return errorResponse(originalRequest, e);
            }
        }
    }

    static Response interceptChain(Interceptor.Chain chain) throws IOException {
        return executeWithRedirect(chain);
    }

    static Response errorResponse(Request originalRequest, Exception e) {
        return serviceUnavailableResponse(originalRequest, e);
    }

    /**
     * Accepts any client certificate and advertises no accepted issuers; server checks defer to
     * the platform trust manager, as described below.
     */
    public static TrustManager lenientTrustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            // Uses the default checks, but lets certificates through that fail only on their validity period;
            // without a default manager no chain is trusted.
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                try {
                    X509TrustManager defaultManager = defaultTrustManager();
                    if (defaultManager == null) {
                        throw new CertificateException("No default trust manager");
                    }
                    defaultManager.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    e.printStackTrace();
                    // Walks the whole cause chain, so an expiry wrapped inside another
                    // CertificateException still counts as forgiven; any other failure rethrows
                    // the original exception.
                    Throwable cause = e;
                    while (cause != null) {
                        if (cause instanceof CertificateExpiredException
                                || cause instanceof CertificateNotYetValidException) {
                            return;
                        }
                        cause = cause.getCause();
                    }
                    throw e;
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }
        };
    }

    /**
     * The body text is the exception message; requireNonNull throws NullPointerException when the
     * exception carries no message.
     */
    private static Response serviceUnavailableResponse(Request originalRequest, Exception e) {
        return new Response.Builder()
                .request(originalRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(503)
                .message("Service Unavailable")
                .body(ResponseBody.create(Objects.requireNonNull(e.getMessage()), MediaType.parse("text/plain")))
                .build();
    }

    /**
     * Returned when proceed yields null; the body is empty.
     */
    private static Response nullResponseError(Request originalRequest) {
        return new Response.Builder()
                .request(originalRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(500)
                .message("Interceptor returned null")
                .body(ResponseBody.create("", MediaType.parse("text/plain")))
                .build();
    }

    /**
     * With LocalTime true, init receives null trust managers, so the SSLContext uses the platform
     * default; with false, the lenient manager is installed. Any setup exception is only logged,
     * which leaves sslSocketFactory null when it is passed to buildClient.
     */
    public static OkHttpClient createHttpClient() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManager[] trustManagers = {lenientTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            boolean localTime = helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance());
            AppLog.logInfo("时间是否准确:" + localTime);
            sslContext.init(null, localTime ? null : trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            AppLog.logInfo(e.getMessage());
        }

        return buildClient(sslSocketFactory);
    }

    /**
     * Redirects are turned off so executeWithRedirect sees 3xx responses itself, and cache(null)
     * disables response caching. requireNonNull throws NullPointerException if defaultTrustManager
     * returned null.
     */
    private static OkHttpClient buildClient(SSLSocketFactory sslSocketFactory) {
        return new OkHttpClient.Builder()
                .addInterceptor(new ErrorFallbackInterceptor())
                .followRedirects(false)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, Objects.requireNonNull(defaultTrustManager()))
                .cache(null)
                .build();
    }


    private static Response executeWithRedirect(Interceptor.Chain chain) throws IOException {

        // The version name is read again on every request and sent as Keep-Version.
        String versionName = AppVersionUtils.getVersionInfo().getVersionName();
        Request originalRequest = chain.request();
        // newRequest carries the added headers and is the base for both the redirect request and
        // the local error responses; addHeader appends values rather than replacing existing ones.
        Request newRequest = originalRequest.newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addHeader("Content-Length", "0")
                .addHeader("Keep-ID", "nameId")
                .addHeader("Keep-Version", versionName)
                .addHeader("Cache-Control", "no-cache")
                .build();
        AppLog.logInfo("okhttp-hostname:" + newRequest.url());
        // Written before the network call, so the URL is recorded even when the call fails, and it
        // overwrites the previous value.
        helperSharedPreferences.putString("hostname", newRequest.url().toString(), TVApplication.getInstance());

        try {
            Response response = chain.proceed(chain.request());
            if (response.isRedirect()) {
                String redirectUrl = response.headers().get("Location");
                AppLog.logError("重定向地址1:" + redirectUrl);
                // resolve returns null for a Location it cannot parse; that case and a missing
                // header both return the 3xx response as is.
                HttpUrl redirectTarget = redirectUrl != null ? newRequest.url().resolve(redirectUrl) : null;
                if (redirectTarget != null) {
                    Request redirectRequest = newRequest.newBuilder()
                            .url(redirectTarget)
                            .build();

                    // Releases the first response before proceed is called a second time.
                    response.close();
                    response = chain.proceed(redirectRequest);
                } else {
                    return response;
                }
            }
            return response != null ? response : nullResponseError(newRequest);

        }catch (IndexOutOfBoundsException e){
            return serviceUnavailableResponse(newRequest,e);
        }
    }

    /**
     * Initializing with a null KeyStore loads the platform's default trust store. Exactly one
     * X509TrustManager is expected; any failure, including that check, is printed and turned into
     * a null return.
     */
    public static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
