/*
 * Sets JVM-wide HTTPS defaults so that socket connections to a loopback peer skip server
 * certificate validation, while other server chains are still checked by the JVM's default trust
 * manager. ignoreSSLcertificateForLocalHost installs the trust manager and a localhost-only
 * hostname verifier on HttpsURLConnection. The trust manager fetches the default X509TrustManager
 * lazily, and caches it, through defaultTrustManager. The defaults affect HttpsURLConnection
 * objects created after the call.
 */
package com.lanretro.sepm.server.common.util;

import com.lanretro.sepm.core.common.util.FipsUtil;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TlsUtil {
    private static Logger logger = LoggerFactory.getLogger(TlsUtil.class.getName());

    public static void ignoreSSLcertificateForLocalHost() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509ExtendedTrustManager() {
            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                defaultTrustManager().checkServerTrusted(certs, authType);
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType, Socket socket) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType, Socket socket) throws CertificateException {
                // A null socket or a missing remote address falls through to the full check, so
                // only a connected loopback peer is exempt.
                if (socket == null || socket.getInetAddress() == null || !socket.getInetAddress().isLoopbackAddress()) {
                    defaultTrustManager().checkServerTrusted(certs, authType);
                }
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType, SSLEngine engine) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType, SSLEngine engine) throws CertificateException {
                defaultTrustManager().checkServerTrusted(certs, authType);
            }
        }
        };

        try {
            SSLContext ssl = FipsUtil.getSecureContext();
            ssl.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());


            HostnameVerifier localHostVerifier = new HostnameVerifier() {
                /**
                 * Only localhost is accepted as hostname.
                 */
                @Override
                public boolean verify(final String hostName, final SSLSession session) {
                    return !StringUtils.isBlank(hostName) && hostName.equalsIgnoreCase("localhost");
                }
            };

            HttpsURLConnection.setDefaultHostnameVerifier(localHostVerifier);
        } catch (KeyManagementException ex) {
            // Both setters run after init, so if init fails the earlier JVM defaults stay in place
            // and only the error is logged.
            logger.error("ignoreSSLcertificate() exception encountered: {}", ex);
        }
    }

    /** The JVM's default trust manager, loaded on first use and kept for later handshakes. */
    private static volatile X509TrustManager defaultTrustManager;

    /**
     * Returns the cached manager when one is set. Otherwise it initialises the default
     * TrustManagerFactory with a null KeyStore, which means the JVM's default trust store, and
     * keeps the first X509TrustManager. Factory errors become CertificateException, and so does
     * finding no X509 manager, so the handshake fails. Two racing threads may each load a manager;
     * the last write is kept.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        if (defaultTrustManager != null) {
            return defaultTrustManager;
        }
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tm;
                    return defaultTrustManager;
                }
            }
        } catch (GeneralSecurityException ex) {
            throw new CertificateException(ex);
        }
        throw new CertificateException("No default X509TrustManager available");
    }
}
