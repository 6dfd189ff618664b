/*
 * Builds OkHttp clients over a newly initialised TLS context that uses the platform's default
 * trust store and hostname checks. createClient makes the SSLContext, buildClient applies fixed
 * settings, and defaultTrustManager supplies the single X509TrustManager that OkHttp needs beside
 * the socket factory. Every call returns a new client with its own connection pool.
 */
package app.util;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public abstract class HttpClients {
  private static OkHttpClient buildClient(SSLSocketFactory sslSocketFactory) {
    // Redirects are not followed, so callers see 3xx responses themselves, and no response cache
    // is used.
    return new OkHttpClient.Builder()
        .followRedirects(false)
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(15L, TimeUnit.SECONDS)
        .writeTimeout(15L, TimeUnit.SECONDS)
        .sslSocketFactory(sslSocketFactory, (X509TrustManager) Objects.requireNonNull(defaultTrustManager()))
        .cache(null)
        .hostnameVerifier(new HostnameVerifier() {
          @Override
          public boolean verify(String s, SSLSession sslSession) {
            // The default verifier is looked up on every check, so a later change to the JVM-wide
            // default takes effect.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
          }
        })
        .build();
  }
  public static OkHttpClient createClient() {
    SSLContext sSLContext;
    try {
      sSLContext = SSLContext.getInstance("SSL");
      sSLContext.init(null, null, new SecureRandom());
      return buildClient(sSLContext.getSocketFactory());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  public static X509TrustManager defaultTrustManager() {
    try {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
      // Anything other than exactly one X509TrustManager is rejected. The resulting null makes
      // requireNonNull in buildClient throw, and createClient wraps that in a RuntimeException.
      if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
        throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
      }
      return (X509TrustManager) trustManagers[0];
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
