/*
 * Checks two behaviours of CloudUtil. First, a bridge password encrypted by encryptBridgePasswd
 * and stored with saveBridgeEncryptedPasswd can be read back in plain form by getBridgePassword.
 * Second, getAccessTokenForRemoteServer run without certificate checks does not replace the
 * process-wide HTTPS socket factory or hostname verifier. The first test wires in a dynamic proxy
 * as CloudManager, and save and read share one enrollment object through it. The second sets a
 * real OAuthUtil and calls an address where the request fails.
 */
package com.lanretro.sepm.server.common.util;

import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.cloud.epmp.EpmpClientRegistrationTO;

import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The bridge administrator's password is kept encrypted in the domain's cloud enrollment and read
 * back when the bridge logs on (DELETE /api/v1/computers by the bridge).
 */
class CloudUtilTest {

    /**
     * Only passed through to the save and read calls; the proxy ignores the domain argument.
     */
    private static final String DOMAIN_ID = "8E20B8B50A0A0A1A00D1F1D2A5C0C1B9";

    @Test
    void bridgePasswordIsStoredEncryptedAndReadBack() throws Exception {
        EpmpClientRegistrationTO enrollment = new EpmpClientRegistrationTO();
        // The proxy answers only the listed CloudManager methods and throws
        // UnsupportedOperationException for any other, so a new CloudManager call from CloudUtil
        // fails the test with that method's name. getCloudEnrollmentInfo returns the same
        // enrollment every time, so what the save writes is what the later read sees.
        CloudManager cloudManager = (CloudManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CloudManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDbPasswd": return "database secret";
                        case "getLocalSiteId": return "SITE1";
                        case "getCloudEnrollmentInfo": return enrollment;
                        case "saveEpmpCloudEnrollment": return null;
                        case "toString": return "CloudManager";
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
        CloudUtil cloudUtil = new CloudUtil();
        // CloudUtil is built without Spring here, so its cloudManager field is set by reflection.
        ReflectionTestUtils.setField(cloudUtil, "cloudManager", cloudManager);

        // Nothing has been saved yet, so the enrollment has no password and the read fails with
        // IOException rather than returning an empty value.
        assertThrows(IOException.class, () -> cloudUtil.getBridgePassword(DOMAIN_ID));

        cloudUtil.saveBridgeEncryptedPasswd(cloudUtil.encryptBridgePasswd("Br1dge!pass"), DOMAIN_ID);

        // The user name is built from the site id the proxy returns, so "SITE1" gives
        // "bridge_v1_SITE1".
        assertEquals("bridge_v1_SITE1", enrollment.getCloudUser());
        assertNotEquals("Br1dge!pass", enrollment.getCloudPasswd());
        // The read decrypts what was stored and gives back the original text.
        assertEquals("Br1dge!pass", cloudUtil.getBridgePassword(DOMAIN_ID));
    }

    @Test
    void callWithoutCertificateValidationLeavesTheProcessDefaults() {
        CloudUtil cloudUtil = new CloudUtil();
        // Only oauthUtil is set, because the token call below needs no CloudManager.
        ReflectionTestUtils.setField(cloudUtil, "oauthUtil", new OAuthUtil());
        // Both defaults are captured before the call so assertSame can show the very same objects
        // remain afterwards.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // Port 1 on localhost has no listener, so the call fails with IOException. The last
        // argument "false" is what the test passes to run without certificate validation.
        assertThrows(IOException.class, () -> cloudUtil.getAccessTokenForRemoteServer(
                "https://localhost:1/sepm/api/v1/identity/authenticate", "admin", "secret", "", "false"));

        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
