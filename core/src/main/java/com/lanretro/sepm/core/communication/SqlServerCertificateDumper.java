package com.lanretro.sepm.core.communication;

import com.lanretro.sepm.core.common.util.FipsUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Fetches the certificate a database server presents in a TLS handshake (strict TLS, where the server
 * speaks TLS from the first byte). The certificate is only recorded, not trusted or checked.
 */
public class SqlServerCertificateDumper {

    private static final int TIMEOUT_MILLIS = 10000;

    private Certificate peerCertificate;

    public void doHandshake(String host, int port) throws IOException, GeneralSecurityException {
        SSLContext context = FipsUtil.getSecureContext();
        if (context == null) {
            throw new GeneralSecurityException("No TLS context is available");
        }
        context.init(null, new TrustManager[] {new RecordingTrustManager()}, null);
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket()) {
            socket.connect(new java.net.InetSocketAddress(host, port), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            socket.startHandshake();
            peerCertificate = socket.getSession().getPeerCertificates()[0];
        }
    }

    public Certificate getPeerCertificate() {
        return peerCertificate;
    }

    /** Accepts any server chain so that its certificate can be read. */
    private static class RecordingTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            throw new UnsupportedOperationException("Server side only");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
