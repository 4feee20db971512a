/*
 * Obtains an OAuth token pair by posting a password grant to the server's oauth/token endpoint
 * over HTTPS, and offers ways to switch off certificate and host name checks. getAccessToken
 * builds the form body and opens the connection. It relaxes the checks only for a local server
 * whose validation is not enforced, then copies the JSON reply into an OAuthPasswordToken.
 * getAccessToken and both ignoreSSLcertificate overloads get their accept-any-certificate context
 * from createTrustAllContext. The no-argument overload changes JVM-wide defaults, while the other
 * touches a single connection.
 */
package com.lanretro.sepm.server.common.util;

import com.lanretro.sepm.core.common.util.FipsUtil;
import com.lanretro.sepm.core.common.util.IPAddressUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.stereotype.Component;

@Component
public class OAuthUtil {
    private static final int HTTP_OK = 200;
    private static final String POST_REQUEST = "POST";
    private static final String PARAM_GRANT_TYPE_PASSWORD = "password";

    /**
     * When it reaches the end, this returns a new token object, never null. On a 200 reply the
     * object holds the parsed tokens. Otherwise both tokens are null and the expiration is 0, so
     * callers must check the response code. The response message and WWW-Authenticate header are
     * copied whatever the code. Connection and write failures surface as IOException.
     */
    public OAuthPasswordToken getAccessToken(final String serverName, final String portNo, final String certValidationEnabled, final String domainIdUserName,
                                             final String password,final String clientId,final String clientSecret) throws IOException {


        String accessToken = null;
        String refreshToken = null;
        long accessTokenExpiration = 0;
        boolean skipCertValidation = IPAddressUtil.isLocalHostAddress(serverName) && !Boolean.valueOf(certValidationEnabled);
        if (skipCertValidation) {
            System.out.println("OAuthUtil> getAccessToken>> Ignoring certificate validation because request was raised from: " + serverName
                    + ", Is certificate validation enforced through conf.properties: " + certValidationEnabled);
        }

        String connectionUrl = new StringBuilder("https://").append(serverName).append(":").append(portNo).append("/sepm/oauth/token").toString();

        // Username and password are URL-encoded as UTF-8 so characters such as & or = inside them
        // cannot split the form fields.
        String postData = new StringBuilder("grant_type").append("=").append(PARAM_GRANT_TYPE_PASSWORD).
                append("&").append("username").append("=").append(URLEncoder.encode(domainIdUserName, "UTF-8")).
                append("&").append("password").append("=").append(URLEncoder.encode(password, "UTF-8")).toString()+
                new StringBuilder("&").append("client_id").append("=").append(clientId).
                        append("&").append("client_secret").append("=").append(clientSecret).toString();

        URL url = new URL(connectionUrl);
        HttpsURLConnection httpsCon;
        httpsCon = (HttpsURLConnection) url.openConnection();
        if (skipCertValidation) {
            httpsCon.setSSLSocketFactory(createTrustAllContext().getSocketFactory());
            // Even with certificate checks off, the host name must equal serverName, ignoring
            // case.
            httpsCon.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostName, SSLSession session) {
                    return hostName != null && hostName.equalsIgnoreCase(serverName);
                }
            });
        }
        // setDoOutput must be true before getOutputStream is called, or that call throws
        // ProtocolException.
        httpsCon.setDoOutput(true);
        httpsCon.setRequestMethod(POST_REQUEST);
        httpsCon.setRequestProperty(
                "Content-Type", "application/x-www-form-urlencoded");

        try (DataOutputStream output = new DataOutputStream(httpsCon.getOutputStream())) {
            output.writeBytes(postData);
        }

        // getResponseCode returns error codes such as 401 without throwing, so the message and
        // WWW-Authenticate header can still be reported for a failed login.
        int responseCode = httpsCon.getResponseCode();
        String responseMessage = httpsCon.getResponseMessage();
        String wwwAuthHeader = httpsCon.getHeaderField("WWW-Authenticate");

        if (responseCode == HTTP_OK) {
            System.out.println("HTTPS con response: " + httpsCon.getInputStream());
            //Jackson objectmapper object creation
            ObjectMapper mapper = new ObjectMapper();
            // The reply is read as a JSON map. access_token and refresh_token must be strings and
            // expires_in an integer, or the casts throw; a missing expires_in fails on unboxing.
            Map<?, ?> data = mapper.readValue(httpsCon.getInputStream(), Map.class);
            accessToken = (String) data.get("access_token");
            refreshToken = (String) data.get("refresh_token");
            accessTokenExpiration = ((Integer) data.get("expires_in")).longValue();
        }
        OAuthPasswordToken oauth = new OAuthPasswordToken();
        oauth.setAccessToken(accessToken);
        oauth.setExpirationAccessToken(accessTokenExpiration);
        oauth.setRefreshToken(refreshToken);
        oauth.setExpirationRefreshToken(accessTokenExpiration);
        oauth.setResponseCode(responseCode);
        oauth.setResponseMessage(responseMessage);
        oauth.setHeaderInfo(wwwAuthHeader);
        return oauth;
    }

    /**
     * Installs a default SSL socket factory and hostname verifier that accept any certificate and any host.
     */
    public void ignoreSSLcertificate() {

        SSLContext ssl = createTrustAllContext();
        // The default factory applies to HttpsURLConnection objects created after this call;
        // connections that already exist keep their own.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());


        HostnameVerifier allHostsValid;
        allHostsValid = new HostnameVerifier() {
            @Override
            public boolean verify(String hostName, SSLSession session) {
                return true;
            }

        };
        HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
    }

    /**
     * Makes the one connection accept any certificate and any host; other connections keep their checks.
     */
    public void ignoreSSLcertificate(HttpsURLConnection connection) {
        connection.setSSLSocketFactory(createTrustAllContext().getSocketFactory());
        connection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostName, SSLSession session) {
                return true;
            }
        });
    }

    /**
     * Builds a context whose trust manager accepts every client and server chain, because both
     * checks return without throwing. If init throws KeyManagementException, the trace is printed
     * and the context comes back uninitialised, and getSocketFactory on it then throws
     * IllegalStateException.
     */
    private SSLContext createTrustAllContext() {
        SSLContext ssl = null;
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


        ssl = FipsUtil.getSecureContext();
        try {
            ssl.init(null, trustAllCerts, new SecureRandom());
        } catch (KeyManagementException ex) {
            ex.printStackTrace();
        }
        return ssl;
    }
}
