/*
 * Checks log-on, bearer-token access and log-off against the running server through the
 * RunningServer HTTP helpers. The admin-users endpoint is the probe for whether a token is
 * accepted: it answers 200 for a live token, and 401 with no token, with an unknown token, or with
 * a token after log-off. Log-off is a POST that carries the token in its header and the log-on
 * response body as its own body.
 */
package com.lanretro.sepm.server.api.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Log-on, bearer tokens and log-off through the running program. */
class LogOnTest {

    /**
     * A null token sends no Authorization header at all, so the third test covers a missing header
     * as well as an unknown bearer value.
     */
    private static HttpResponse<String> adminUsers(String token) throws Exception {
        HttpRequest.Builder request = RunningServer.request("/api/v1/admin-users");
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return RunningServer.send(request);
    }

    @Test
    void tokenAnswersAsTheAdministratorUntilLogOff() throws Exception {
        HttpResponse<String> logOn = RunningServer.logOn("admin", "admin");
        assertEquals(200, logOn.statusCode(), logOn.body());
        String token = RunningServer.token(logOn);

        HttpResponse<String> users = adminUsers(token);
        assertEquals(200, users.statusCode(), users.body());
        assertTrue(users.body().contains("\"loginName\":\"admin\""), users.body());

        // The body posted here is the whole log-on response, sent back unchanged, with the same
        // token also in the Authorization header.
        HttpResponse<String> logOff = RunningServer.send(RunningServer.request("/api/v1/identity/logout")
                .header("Content-Type", "application/json").header("Authorization", "Bearer " + token)
                .POST(HttpRequest.BodyPublishers.ofString(logOn.body())));
        assertEquals(204, logOff.statusCode(), logOff.body());
        // The same token is refused straight after a 204 log-off, which shows the server itself
        // stops honouring it.
        assertEquals(401, adminUsers(token).statusCode());
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        // The token endpoint refuses the grant, and IdentityController answers with its
        // InvalidArgumentException, which the exception handler maps to 400.
        HttpResponse<String> logOn = RunningServer.logOn("admin", "not-the-password");
        assertEquals(400, logOn.statusCode(), logOn.body());
        assertTrue(logOn.body().contains("Invalid Username or Password"), logOn.body());
    }

    @Test
    void callWithoutTokenIsRefused() throws Exception {
        assertEquals(401, adminUsers(null).statusCode());
        // A well-formed bearer header with a value the server never issued is also answered with
        // 401, not 400.
        assertEquals(401, adminUsers("no-such-token").statusCode());
    }
}
