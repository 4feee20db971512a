/*
 * Walks the domains routes using the Default domain: list, name lookup, update and read-back, then
 * creation, and the refusals that guard the only active domain. The update writes a random company
 * name, so the read-back proves this run's change. The same random value is then used as a new
 * domain name, so that create does not collide with a taken name.
 */
package com.lanretro.sepm.server.api.domains;

import static com.lanretro.sepm.server.RunningServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Domains through the running program; creation and deletion go through the console stand-in. */
class DomainJobsTest {

    private static final String DEFAULT_DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";

    /**
     * Builds the JSON body that both update and create send. The idle value of 30 days is what the
     * read-back expects as deleteOldClientsDays.
     */
    private static String entry(String name, String company) {
        return "{\"domainName\":\"" + name + "\",\"companyName\":\"" + company + "\",\"maxClientIdleTimeInDays\":30,"
                + "\"maxNpvdiClientIdleTimeInDays\":30}";
    }

    @Test
    void domainsAreListedReadUpdatedAndTheLastActiveOneIsKept() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String base = "/api/v1/domains";
        String unique = "dom-" + UUID.randomUUID().toString().substring(0, 8);

        HttpResponse<String> list = call(token, "GET", base, null);
        assertEquals(200, list.statusCode(), list.body());
        assertTrue(list.body().contains("\"id\":\"" + DEFAULT_DOMAIN + "\""), list.body());
        HttpResponse<String> name = call(token, "GET", base + "/name/" + DEFAULT_DOMAIN, null);
        assertEquals(200, name.statusCode(), name.body());
        // The name route answers with name/value pairs; the check matches the exact domainName
        // entry.
        assertTrue(name.body().contains("{\"name\":\"domainName\",\"value\":\"Default\"}"), name.body());

        HttpResponse<String> updated = call(token, "PUT", base + "/" + DEFAULT_DOMAIN, entry("Default", unique));
        assertEquals(200, updated.statusCode(), updated.body());
        JSONObject domain = new JSONObject(call(token, "GET", base + "/" + DEFAULT_DOMAIN, null).body());
        assertEquals(unique, domain.getString("companyName"));
        // maxClientIdleTimeInDays is read back under the name deleteOldClientsDays.
        assertEquals(30, domain.getInt("deleteOldClientsDays"));

        // A new name goes to the console; a taken one is refused before it.
        assertEquals(200, call(token, "POST", base, entry(unique, "")).statusCode());
        // Only the name differs from the accepted create above; Default is already taken, so this
        // create is refused with 400.
        assertEquals(400, call(token, "POST", base, entry("Default", "")).statusCode());

        // The only active domain can be neither disabled nor deleted.
        HttpResponse<String> disable = call(token, "POST", base + "/" + DEFAULT_DOMAIN + "?action=disable", null);
        assertEquals(400, disable.statusCode(), disable.body());
        assertTrue(disable.body().contains("only active domain"), disable.body());
        // Deleting DEFAULT_DOMAIN is refused for the same reason as disabling it.
        assertEquals(400, call(token, "DELETE", base + "/" + DEFAULT_DOMAIN, null).statusCode());
        // An id that matches no domain reads as 410.
        assertEquals(410, call(token, "GET", base + "/0123456789ABCDEF0123456789ABCDEF", null).statusCode());
    }
}
