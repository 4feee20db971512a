/*
 * Logs on with a bearer token, then posts credentials to the reporting authenticate endpoint and
 * checks the session it answers with. The session id must be 32 upper-case hex characters, the
 * reporting port 8445 and the server IP non-empty. A second call must give a different session id.
 * After log-off, the same token is refused with 401.
 */
package com.lanretro.sepm.server.api.reporting;

import static com.lanretro.sepm.server.RunningServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The reporting sign-on through the running program, the console stand-in and its reporting sign-on. */
class ReportingSignOnTest {

    @Test
    void systemAdministratorGetsAReportingSessionUntilLogOff() throws Exception {
        HttpResponse<String> logOn = RunningServer.logOn("admin", "admin");
        String token = RunningServer.token(logOn);
        // The password is not sent as plain text: "admin" goes through calculateHash, then that
        // result through calculateHashLatest_DefaultSaltLength.
        String credentials = "{\"username\":\"admin\",\"password\":\""
                + StringUtil.calculateHashLatest_DefaultSaltLength(StringUtil.calculateHash("admin")) + "\"}";

        HttpResponse<String> first = call(token, "POST", "/api/v1/reporting/authenticate", credentials);
        assertEquals(200, first.statusCode(), first.body());
        JSONObject info = new JSONObject(first.body());
        assertTrue(info.getString("phpSessionId").matches("[0-9A-F]{32}"), first.body());
        assertEquals(8445, info.getInt("reportingPort"));
        assertTrue(!info.getString("serverIp").isEmpty(), first.body());
        JSONObject second = new JSONObject(call(token, "POST", "/api/v1/reporting/authenticate", credentials).body());
        // Each authenticate call opens a new reporting session, so two calls in a row give two
        // different ids.
        assertNotEquals(info.getString("phpSessionId"), second.getString("phpSessionId"));

        // Log-off reposts the log-on response body with the token, as in LogOnTest, after which
        // reporting sign-on is refused.
        assertEquals(204, call(token, "POST", "/api/v1/identity/logout", logOn.body()).statusCode());
        assertEquals(401, call(token, "POST", "/api/v1/reporting/authenticate", credentials).statusCode());
    }
}
