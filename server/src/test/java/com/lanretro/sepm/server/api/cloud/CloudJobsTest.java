/*
 * Exercises cloud enrolment of a domain and the reporting-hub queries through the server's cloud
 * routes. The two top-level tests check the state of a domain that is not enrolled, and show that
 * enrolment is refused before anything leaves the server. The nested class changes that state. Its
 * setup gives the administrator an email address and registers an API client with the cloud. Three
 * ordered tests then enrol, ask the cloud with that client's credentials, and un-enrol. The nested
 * tests share one instance and its fields, so the per-class lifecycle and the order annotations
 * are both needed.
 */
package com.lanretro.sepm.server.api.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/** Cloud enrolment state and the reporting hub through the running program, the cloud through its stand-in. */
class CloudJobsTest {

    /**
     * Fixed ids that the assertions compare against. DEFAULT_DOMAIN is the domain that every
     * enrolment call targets, and SERVER_ID must come back as the hub's server_id.
     */
    private static final String DEFAULT_DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";
    private static final String SERVER_ID = "A1B2C3D40A3208010000000000000001";
    private static final String BASE = "/api/v1/cloud/epmp/";

    /**
     * Prefixes BASE to every path, so callers pass only the route tail, such as "hubstatus".
     */
    private static HttpResponse<String> call(String token, String method, String path, String json) throws Exception {
        return RunningServer.call(token, method, BASE + path, json);
    }

    @Test
    void unenrolledDomainReportsItsStateAndEnrolmentIsRefused() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> state = call(token, "GET", "enroll?domainid=" + DEFAULT_DOMAIN, null);
        assertEquals(200, state.statusCode(), state.body());
        // enrollment_state is numeric; the assertion's message labels the expected value 1 as
        // UNENROLLED.
        assertEquals(1, new JSONObject(state.body()).getInt("enrollment_state"), "UNENROLLED");
        // isEnrolled answers with a bare text body, so it is compared as the string false rather
        // than parsed as JSON.
        assertEquals("false", call(token, "GET", "isEnrolled?domainid=" + DEFAULT_DOMAIN, null).body());

        // The first-run administrator has no email address, which enrolment requires before any
        // cloud call.
        String credentials = "{\"epmpCustomerId\":\"c1\",\"epmpDomainId\":\"d1\",\"clientId\":\"O2ID.c1.d1.abcdefghij\","
                + "\"clientSecret\":\"secretsecretsecret12\"}";
        HttpResponse<String> enroll = call(token, "POST", "enroll?domainid=" + DEFAULT_DOMAIN, credentials);
        assertEquals(400, enroll.statusCode(), enroll.body());
        assertTrue(enroll.body().contains("email"), enroll.body());
        // An unknown domain id is also refused with 400, with the same credentials.
        assertEquals(400, call(token, "POST", "enroll?domainid=nodomain", credentials).statusCode());

        // Un-enrolling a domain that is not enrolled skips the cloud and succeeds.
        assertEquals(204, call(token, "DELETE", "enroll?domainid=" + DEFAULT_DOMAIN, null).statusCode());
        // Turning on automatic policy sync answers 200 even though the domain is not enrolled.
        assertEquals(200, call(token, "POST", "enableAutoPolicySync", null).statusCode());
    }

    @Test
    void hubStatusDefaultsToTheLocalServer() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> status = call(token, "GET", "hubstatus", null);
        assertEquals(200, status.statusCode(), status.body());
        // The hub status is a JSON array, and only its first element is checked.
        JSONObject hub = new JSONArray(status.body()).getJSONObject(0);
        assertEquals(SERVER_ID, hub.getString("server_id"));
        assertEquals(-1, hub.getInt("last_status_code"));
        // The local server stands in for the hub, with its own installation status.
        assertEquals("NOTINSTALLED", hub.optString("install_status"), status.body());

        // With no reporting-server list on the site, any server may run the hub when asked by id,
        // and none is found by name.
        assertEquals("true", call(token, "GET", "shouldHubRunByServerId?serverId=" + SERVER_ID, null).body());
        assertEquals("false", call(token, "GET", "shouldHubRun?serverName=localhost", null).body());
        // A server name holding a space and a '!' (sent URL-encoded) is refused with 400 rather
        // than answered with false.
        assertEquals(400, call(token, "GET", "shouldHubRun?serverName=bad%20name!", null).statusCode());
    }

    /** Enrolment of the Default domain, the cloud's view of it, then un-enrolment, in that order. */
    @Nested
    @TestInstance(TestInstance.Lifecycle.PER_CLASS)
    @TestMethodOrder(MethodOrderer.OrderAnnotation.class)
    class EnrolmentThroughTheCloud {
        /**
         * A random customer, domain and secret for each run keep this run's client apart from any
         * other client at the cloud. clientId is built as O2ID.<customer>.<domain> from the two.
         */
        private final String customer = "cust-" + UUID.randomUUID();
        private final String domain = "dom-" + UUID.randomUUID();
        private final String clientId = "O2ID." + customer + "." + domain;
        private final String clientSecret = UUID.randomUUID().toString();
        /**
         * Set once in the setup method and reused by all three ordered tests, which the per-class
         * lifecycle makes possible.
         */
        private String token;

        /** The administrator gets the email address enrolment needs; the cloud gets an API client, as its console makes one. */
        @BeforeAll
        void administratorEmailAndCloudClient() throws Exception {
            HttpResponse<String> logOn = RunningServer.logOn("admin", "admin");
            token = RunningServer.token(logOn);
            // The PUT sends lockout settings along with the email address. The admin id comes from
            // the body of the log-on response.
            HttpResponse<String> email = RunningServer.call(token, "PUT", "/api/v1/admin-users/" + new JSONObject(logOn.body())
                    .getString("adminId"), "{\"emailAddress\":\"admin@example.com\",\"lockAccount\":true,"
                    + "\"loginAttemptThreshold\":10,\"lockTimeThreshold\":15}");
            assertEquals(200, email.statusCode(), email.body());
            // Registers the client at the cloud with a form-encoded body plus the customer and
            // domain headers. Status 201 means the client was created, which the enrol test
            // depends on.
            HttpResponse<String> client = RunningServer.send(HttpRequest.newBuilder(URI.create("https://localhost:9443/cloud/v1/clients"))
                    .header("x-epmp-customer-id", customer).header("x-epmp-domain-id", domain)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("client_id=" + clientId + "&client_secret=" + clientSecret)));
            assertEquals(201, client.statusCode(), client.body());
        }

        /**
         * Builds a GET to cloud_enrollment carrying the bearer token and the customer, domain,
         * client id and secret as headers. The secret is a parameter so that a wrong one can be
         * tried.
         */
        private HttpResponse<String> cloudEnrollment(String secret) throws Exception {
            return RunningServer.send(RunningServer.request(BASE + "cloud_enrollment").header("Authorization", "Bearer " + token)
                    .header("x-epmp-customer-id", customer).header("x-epmp-domain-id", domain)
                    .header("x-epmp-client-id", clientId).header("x-epmp-client-secret", secret));
        }

        @Test
        @Order(1)
        void enrolRegistersTheDomainWithTheCloud() throws Exception {
            HttpResponse<String> enroll = call(token, "POST", "enroll?domainid=" + DEFAULT_DOMAIN, "{\"epmpCustomerId\":\"" + customer
                    + "\",\"epmpDomainId\":\"" + domain + "\",\"clientId\":\"" + clientId + "\",\"clientSecret\":\"" + clientSecret + "\"}");
            assertEquals(200, enroll.statusCode(), enroll.body());
            // The server's own call answers 200, while Response_Code carries the cloud's status as
            // a string, 201 here.
            assertEquals("201", new JSONObject(enroll.body()).getString("Response_Code"), enroll.body());
            assertEquals("true", call(token, "GET", "isEnrolled?domainid=" + DEFAULT_DOMAIN, null).body());
            JSONObject state = new JSONObject(call(token, "GET", "enroll?domainid=" + DEFAULT_DOMAIN, null).body());
            // The stored enrolment state must now carry the customer id sent in the enrol body.
            assertEquals(customer, state.getString("epmp_customer_id"), state.toString());
        }

        @Test
        @Order(2)
        void cloudEnrollmentAsksTheCloudWithTheClientsCredentials() throws Exception {
            HttpResponse<String> state = cloudEnrollment(clientSecret);
            assertEquals(200, state.statusCode(), state.body());
            assertEquals("ENROLLED", state.body());
            // A wrong secret only has to fail with some status of 400 or above; the exact code is
            // not pinned.
            assertTrue(cloudEnrollment("wrong").statusCode() >= 400);
        }

        @Test
        @Order(3)
        void unEnrolEndsTheRegistrationAtTheCloud() throws Exception {
            // Runs after enrolment (Order 3), so unlike the top-level un-enrol, there is a
            // registration here to end at the cloud.
            assertEquals(204, call(token, "DELETE", "enroll?domainid=" + DEFAULT_DOMAIN, null).statusCode());
            assertEquals("false", call(token, "GET", "isEnrolled?domainid=" + DEFAULT_DOMAIN, null).body());
            // The same credentials still get an answer, which now reads UNENROLLED.
            assertEquals("UNENROLLED", cloudEnrollment(clientSecret).body());
        }
    }
}
