package com.lanretro.sepm.server.common.util;

import com.lanretro.sepm.core.common.util.FipsUtil;

import java.security.KeyManagementException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TlsUtil {
    private static Logger logger = LoggerFactory.getLogger(TlsUtil.class.getName());

    public static void ignoreSSLcertificateForLocalHost() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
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
            logger.error("ignoreSSLcertificate() exception encountered: {}", ex);
        }
    }
}
