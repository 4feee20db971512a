package com.lanretro.sepm.server.api.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Cloud enrolment state and the reporting hub through the running program; the cloud itself is not reachable. */
class CloudJobsTest {

    private static final String DEFAULT_DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";
    private static final String SERVER_ID = "A1B2C3D40A3208010000000000000001";
    private static final String BASE = "/api/v1/cloud/epmp/";

    private static HttpResponse<String> call(String token, String method, String path, String json) throws Exception {
        return RunningServer.send(RunningServer.request(BASE + path).header("Authorization", "Bearer " + token)
                .header("Content-Type", "application/json")
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json)));
    }

    @Test
    void unenrolledDomainReportsItsStateAndEnrolmentIsRefused() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> state = call(token, "GET", "enroll?domainid=" + DEFAULT_DOMAIN, null);
        assertEquals(200, state.statusCode(), state.body());
        assertEquals(1, new JSONObject(state.body()).getInt("enrollment_state"), "UNENROLLED");
        assertEquals("false", call(token, "GET", "isEnrolled?domainid=" + DEFAULT_DOMAIN, null).body());

        // The first-run administrator has no email address, which enrolment requires before any
        // cloud call.
        String credentials = "{\"epmpCustomerId\":\"c1\",\"epmpDomainId\":\"d1\",\"clientId\":\"O2ID.c1.d1.abcdefghij\","
                + "\"clientSecret\":\"secretsecretsecret12\"}";
        HttpResponse<String> enroll = call(token, "POST", "enroll?domainid=" + DEFAULT_DOMAIN, credentials);
        assertEquals(400, enroll.statusCode(), enroll.body());
        assertTrue(enroll.body().contains("email"), enroll.body());
        assertEquals(400, call(token, "POST", "enroll?domainid=nodomain", credentials).statusCode());

        // Un-enrolling a domain that is not enrolled skips the cloud and succeeds.
        assertEquals(204, call(token, "DELETE", "enroll?domainid=" + DEFAULT_DOMAIN, null).statusCode());
        assertEquals(200, call(token, "POST", "enableAutoPolicySync", null).statusCode());
    }

    @Test
    void hubStatusDefaultsToTheLocalServer() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> status = call(token, "GET", "hubstatus", null);
        assertEquals(200, status.statusCode(), status.body());
        JSONObject hub = new JSONArray(status.body()).getJSONObject(0);
        assertEquals(SERVER_ID, hub.getString("server_id"));
        assertEquals(-1, hub.getInt("last_status_code"));

        // With no reporting-server list on the site, any server may run the hub when asked by id,
        // and none is found by name.
        assertEquals("true", call(token, "GET", "shouldHubRunByServerId?serverId=" + SERVER_ID, null).body());
        assertEquals("false", call(token, "GET", "shouldHubRun?serverName=localhost", null).body());
        assertEquals(400, call(token, "GET", "shouldHubRun?serverName=bad%20name!", null).statusCode());
    }
}
