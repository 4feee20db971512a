/*
 * Opens a URL connection through the given proxy. If the connection is HTTPS and at least one
 * non-null certificate is given, it pins the connection to those certificates: they become the
 * only trust anchors of a fresh TLS context, and they also decide the host name check. Plain HTTP
 * connections, and empty or all-null arrays, come back with the JVM defaults. closeConnection
 * releases a connection and does nothing for null.
 */
package com.lanretro.sepm.core.communication;

import com.lanretro.sepm.core.common.util.FipsUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

/**
 * Opens connections that trust the given certificates: an HTTPS peer that presents one of them is accepted
 * whatever host name it is reached by.
 */
public class HttpClientUtility {

    public static URLConnection openConnection(URL url, Proxy proxy, X509Certificate[] certs)
            throws IOException, GeneralSecurityException {
        URLConnection conn = url.openConnection(proxy);
        // Null entries are dropped so they never reach the keystore or count toward pinning; a
        // null array itself fails here.
        final X509Certificate[] trusted = Arrays.stream(certs).filter(c -> c != null).toArray(X509Certificate[]::new);
        if (conn instanceof HttpsURLConnection && trusted.length > 0) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty in-memory keystore; setCertificateEntry
            // would throw on a keystore that was never loaded.
            keyStore.load(null, null);
            for (int i = 0; i < trusted.length; i++) {
                // The aliases trusted0, trusted1, ... only need to be distinct within this
                // keystore.
                keyStore.setCertificateEntry("trusted" + i, trusted[i]);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = FipsUtil.getSecureContext();
            if (context == null) {
                throw new GeneralSecurityException("No TLS context is available");
            }
            // Null key managers and a null random source mean no client certificate is offered and
            // the default SecureRandom is used.
            context.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection https = (HttpsURLConnection) conn;
            https.setSSLSocketFactory(context.getSocketFactory());
            https.setHostnameVerifier((host, session) -> {
                try {
                    Certificate[] peer = session.getPeerCertificates();
                    // Only the leaf (first) peer certificate is compared with the pinned ones; a
                    // match on an intermediate does not count.
                    return peer.length > 0 && Arrays.asList(trusted).contains(peer[0]);
                } catch (SSLPeerUnverifiedException e) {
                    return false;
                }
            });
        }
        return conn;
    }

    public static void closeConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }
}
