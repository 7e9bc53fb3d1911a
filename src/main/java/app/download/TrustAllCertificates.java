/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection, built from the
 * platform's default trust managers. Those managers are looked up once and cached in a static
 * field. The class also implements X509TrustManager, with check methods that return without
 * examining the chain and an empty accepted-issuer list. trustAllHttps does not use these methods.
 */
package app.download;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings({"deprecation", "CharsetObjectCanBeUsed"})
public class TrustAllCertificates implements X509TrustManager {

    public static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];

    public static TrustManager[] trustManagers;

    // Later calls reuse the cached managers. If the lookup returned null, init receives null and
    // SSLContext uses its installed default trust.
    public static void trustAllHttps() {
        if (trustManagers == null) {
            trustManagers = platformTrustManagers();
        }
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {
        }
        // This applies to every HttpsURLConnection created afterwards that does not set its own
        // factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

    }

    private static TrustManager[] platformTrustManagers() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            tmf.init((KeyStore) null);
            return tmf.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (KeyStoreException e) {
            return null;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] arg0, String arg1) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] arg0, String arg1) {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return EMPTY_CERTIFICATES;
    }

}
