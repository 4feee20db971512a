/*
 * Exercises the HID, licensing, MEM and TDAD policy endpoints with PolicyJobsTest's call, created
 * and unique helpers, which share one static token. The HID test is refused first, then enrols the
 * domain in the cloud directly through CloudManager under an administrator context, runs create,
 * read, patch, put and delete, and undoes the enrolment in a finally block. The licensing test
 * builds its own RS256-signed JWT with a freshly generated key and sends a certificate field that
 * holds no certificate. The MEM and TDAD tests walk a policy through POST, PUT, PATCH, GET and
 * DELETE, ending with 410 on a read after deletion.
 */
package com.lanretro.sepm.server.api.policies;

import static com.lanretro.sepm.server.api.policies.PolicyJobsTest.call;
import static com.lanretro.sepm.server.api.policies.PolicyJobsTest.created;
import static com.lanretro.sepm.server.api.policies.PolicyJobsTest.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.cloud.epmp.EpmpClientRegistrationTO;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.util.Base64;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** HID (cloud-enrolled domains only), licensing from a signed cloud payload, MEM and TDAD policies. */
class FeaturePolicyJobsTest {

    /**
     * The domain that the administrator context and the cloud enrolment are tied to; it is the
     * same value PolicyJobsTest uses.
     */
    private static final String DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";

    @BeforeAll
    static void logOn() throws Exception {
        // The call helper reads a static token held by PolicyJobsTest, so it must be set here too;
        // otherwise, when this class runs first, every request would carry "Bearer null".
        PolicyJobsTest.logOn();
    }

    @Test
    void hidPolicyNeedsACloudEnrolledDomain() throws Exception {
        String name = unique("hid");
        String configuration = "\"configuration\":{\"risk_id_level\":200,\"suspicious_risk_id_limit\":300,"
                + "\"rep_discovered_rule\":{\"enabled\":true,\"rep_discovered_days\":5}}";
        String body = "{\"name\":\"" + name + "\"," + configuration + "}";
        // Before any enrolment the HID create is answered with 401 and a message naming the
        // missing cloud enrolment.
        HttpResponse<String> refused = call("POST", "/api/v1/policies/hid", body);
        assertEquals(401, refused.statusCode(), refused.body());
        assertTrue(refused.body().contains("not enrolled in the cloud"), refused.body());

        CloudManager cloud = RunningServer.rootContext().getBean(CloudManager.class);
        AdministratorTO admin = new AdministratorTO();
        // The administrator context is set as in PolicyJobsTest.store, with type 1, the test
        // domain and an e-mail address, before the enrolment is saved.
        admin.setAdminType(1);
        admin.setDomainId(DOMAIN);
        admin.setEmailAddress("admin@example.com");
        AdminRightsContextHolder.setContext(admin);
        try {
            EpmpClientRegistrationTO enrollment = new EpmpClientRegistrationTO();
            enrollment.setId(GUIDGenerator.generateGUIDAsString());
            enrollment.setEpmpCustomerId("customer-" + name);
            enrollment.setEpmpDomainId("cloud-domain");
            enrollment.setProductPassword("secret");
            // Once this enrolment is saved, the same POST body that was refused above is accepted
            // with 201.
            cloud.saveEpmpCloudEnrollment(enrollment, DOMAIN);

            String id = created(call("POST", "/api/v1/policies/hid", body));
            HttpResponse<String> read = call("GET", "/api/v1/policies/hid/" + id, null);
            assertEquals(200, read.statusCode(), read.body());
            assertTrue(read.body().contains("\"name\":\"" + name + "\"") && read.body().contains("\"risk_id_level\":200")
                    && read.body().contains("\"rep_discovered_days\":5"), read.body());
            // The risk level may not exceed the suspicious-risk limit.
            assertEquals(400, call("PATCH", "/api/v1/policies/hid/" + id,
                    "{\"configuration\":{\"risk_id_level\":400,\"suspicious_risk_id_limit\":300}}").statusCode());
            // PUT sends the whole policy again, including the configuration, and the read that
            // follows shows the new description.
            assertEquals(200, call("PUT", "/api/v1/policies/hid/" + id, "{\"name\":\"" + name + "\",\"desc\":\"put\"," + configuration + "}").statusCode());
            assertTrue(call("GET", "/api/v1/policies/hid/" + id, null).body().contains("\"desc\":\"put\""));
            // After DELETE answers 204, a read of the same id answers 410 rather than 404.
            assertEquals(204, call("DELETE", "/api/v1/policies/hid/" + id, null).statusCode());
            assertEquals(410, call("GET", "/api/v1/policies/hid/" + id, null).statusCode());
        } finally {
            // The finally block removes the enrolment id, then the cloud entries, then clears the
            // context, so a failed assertion inside still leaves the domain unenrolled for other
            // tests.
            cloud.removeEnrollmentIdAfterUnEnrollment(DOMAIN);
            cloud.removeCloudEntriesAfterUnEnrollment(DOMAIN);
            AdminRightsContextHolder.clearContext();
        }
        // This check runs only when the try block has completed, and confirms the two removal
        // calls left nothing enrolled.
        assertFalse(cloud.isEnrolled());
    }

    @Test
    void licensingPayloadSignedWithAnUntrustedCertificateIsRefused() throws Exception {
        // A fresh 2048-bit RSA pair on every run means the signature can't match any certificate
        // the server holds.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The payload claim is a JSON string with one feature whose customer_id is set and whose
        // entitlements list is empty.
        SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.RS256), new JWTClaimsSet.Builder()
                .claim("payload", "{\"features\":[{\"configuration\":{\"customer_id\":\"c\",\"entitlements\":[]}}]}").build());
        jwt.sign(new RSASSASigner((RSAPrivateKey) generator.generateKeyPair().getPrivate()));
        // The certificate field is Base64 of plain text, so no certificate can be read from it,
        // and the server answers that the request is not signed.
        String certificate = Base64.getEncoder().encodeToString("not a certificate".getBytes(StandardCharsets.UTF_8));

        HttpResponse<String> refused = call("POST", "/api/v1/policies/licensing",
                "{\"signed_payload\":\"" + jwt.serialize() + "\",\"certificate\":\"" + certificate + "\"}");
        assertEquals(400, refused.statusCode(), refused.body());
        assertTrue(refused.body().contains("The license request is not signed."), refused.body());
    }

    @Test
    void memPolicyIsCreatedReadChangedAndDeleted() throws Exception {
        String name = unique("mem");
        // The MEM policy is created with only the enabled flag, and created returns the id from
        // the Location header.
        String id = created(call("POST", "/api/v1/policies/mem", "{\"name\":\"" + name + "\",\"configuration\":{\"enabled\":true}}"));
        // The PUT adds one global technique override and a lockedoptions block to the
        // configuration.
        assertEquals(200, call("PUT", "/api/v1/policies/mem/" + id, "{\"name\":\"" + name + "\",\"configuration\":{\"enabled\":true,"
                + "\"globaltechniqueoverrides\":[{\"id\":101,\"name\":\"StackPivot\",\"state\":1,\"action\":\"ALLOW\"}]},"
                + "\"lockedoptions\":{\"enabled\":true}}").statusCode());
        // A PATCH carrying only desc leaves the override and lockedoptions in place, as the read
        // below shows.
        assertEquals(200, call("PATCH", "/api/v1/policies/mem/" + id, "{\"desc\":\"patched\"}").statusCode());
        HttpResponse<String> read = call("GET", "/api/v1/policies/mem/" + id, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("{\"id\":101,\"name\":\"StackPivot\",\"state\":1,\"action\":\"ALLOW\"") 
                && read.body().contains("\"lockedoptions\":{\"enabled\":true}") && read.body().contains("\"desc\":\"patched\""), read.body());
        // A create whose override has state 7 is refused with 400, while state 1 above is
        // accepted.
        assertEquals(400, call("POST", "/api/v1/policies/mem", "{\"name\":\"" + unique("mem") + "\",\"configuration\":"
                + "{\"globaltechniqueoverrides\":[{\"id\":1,\"name\":\"X\",\"state\":7}]}}").statusCode());

        assertEquals(204, call("DELETE", "/api/v1/policies/mem/" + id, null).statusCode());
        assertEquals(410, call("GET", "/api/v1/policies/mem/" + id, null).statusCode());
    }

    @Test
    void tdadPolicyIsCreatedReadChangedAndDeleted() throws Exception {
        String name = unique("tdad");
        // The TDAD policy starts with one AD domain at policy_version 3, and the PUT below
        // replaces it with version 4.
        String id = created(call("POST", "/api/v1/policies/tdad", "{\"name\":\"" + name + "\",\"configuration\":{\"enabled\":true,"
                + "\"ad_domains\":[{\"domain_name\":\"corp.example\",\"sid\":\"S-1-5-21-1\",\"ad_domain_uid\":\"uid-1\","
                + "\"policy_uid\":\"p-1\",\"policy_version\":\"3\"}]}}"));
        assertEquals(200, call("PUT", "/api/v1/policies/tdad/" + id, "{\"name\":\"" + name + "\",\"configuration\":{\"enabled\":true,"
                + "\"ad_domains\":[{\"domain_name\":\"corp.example\",\"sid\":\"S-1-5-21-1\",\"ad_domain_uid\":\"uid-1\","
                + "\"policy_uid\":\"p-1\",\"policy_version\":\"4\"}]}}").statusCode());
        assertEquals(200, call("PATCH", "/api/v1/policies/tdad/" + id, "{\"desc\":\"patched\"}").statusCode());
        HttpResponse<String> read = call("GET", "/api/v1/policies/tdad/" + id, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("\"domain_name\":\"corp.example\"") && read.body().contains("\"policy_version\":\"4\"")
                && read.body().contains("\"desc\":\"patched\""), read.body());
        // A PATCH without the enabled flag keeps the stored one.
        assertEquals(200, call("PATCH", "/api/v1/policies/tdad/" + id, "{\"enabled\":false}").statusCode());
        // This desc-only PATCH follows the one that set enabled to false, and the read afterwards
        // still shows false.
        assertEquals(200, call("PATCH", "/api/v1/policies/tdad/" + id, "{\"desc\":\"again\"}").statusCode());
        assertTrue(call("GET", "/api/v1/policies/tdad/" + id, null).body().contains("\"enabled\":false"));
        // Create and edit need the AD domains.
        assertEquals(400, call("POST", "/api/v1/policies/tdad", "{\"name\":\"" + unique("tdad") + "\"}").statusCode());

        assertEquals(204, call("DELETE", "/api/v1/policies/tdad/" + id, null).statusCode());
        assertEquals(410, call("GET", "/api/v1/policies/tdad/" + id, null).statusCode());
    }
}
