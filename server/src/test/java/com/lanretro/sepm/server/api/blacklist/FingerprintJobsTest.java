/*
 * Drives one fingerprint list through its whole life over HTTP: create it with one MD5 hash, find
 * it by name, refuse a duplicate name and a non-hex hash, replace its contents, then delete it.
 * Every later step uses the id returned by the create, so the steps must run in this order. A
 * random name suffix keeps repeated runs from colliding with lists that earlier runs left behind.
 */
package com.lanretro.sepm.server.api.blacklist;

import static com.lanretro.sepm.server.RunningServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** File-fingerprint (blacklist) lists through the running program. */
class FingerprintJobsTest {

    /**
     * Two distinct 32-character upper-case hex hashes. The update swaps A for B, so the read-back
     * can prove that the old entry is gone.
     */
    private static final String MD5_A = "0CC175B9C0F1B6A831C399E269772661";
    private static final String MD5_B = "92EB5FFEE6AE2FEC3AD71C777531578F";

    @Test
    void fingerprintListIsAddedFoundUpdatedAndDeleted() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // Eight characters of a random UUID give each run a fresh list name, so the 409 below can
        // only come from this run's own create.
        String name = "fp-" + UUID.randomUUID().toString().substring(0, 8);
        String base = "/api/v1/policy-objects/fingerprints";

        HttpResponse<String> added = call(token, "POST", base,
                "{\"name\":\"" + name + "\",\"description\":\"first\",\"hashType\":\"MD5\",\"data\":[\"" + MD5_A + "\"]}");
        assertEquals(200, added.statusCode(), added.body());
        String id = new JSONObject(added.body()).getString("id");

        HttpResponse<String> byName = call(token, "GET", base + "?name=" + URLEncoder.encode(name, StandardCharsets.UTF_8), null);
        assertEquals(200, byName.statusCode(), byName.body());
        assertEquals(id, new JSONObject(byName.body()).getString("id"));
        // A list made over the API must report its source as WEBSERVICE and must echo the hash it
        // was given.
        assertTrue(byName.body().contains("\"source\":\"WEBSERVICE\"") && byName.body().contains(MD5_A), byName.body());

        // The same name again is a conflict naming the existing list.
        HttpResponse<String> again = call(token, "POST", base, "{\"name\":\"" + name + "\",\"hashType\":\"MD5\",\"data\":[\"" + MD5_B + "\"]}");
        assertEquals(409, again.statusCode(), again.body());
        assertTrue(again.body().contains(id), again.body());
        // A hash that is not hex is refused with 400. The name gets a suffix so that the refusal
        // cannot be the name conflict just checked.
        assertEquals(400, call(token, "POST", base, "{\"name\":\"" + name + "-x\",\"hashType\":\"MD5\",\"data\":[\"nothex\"]}").statusCode());

        // The update posts to the id path and sends a full replacement with a domain id. The
        // read-back must then show the new description, only hash B and an empty groupIds array.
        HttpResponse<String> updated = call(token, "POST", base + "/" + id, "{\"name\":\"" + name + "\",\"description\":\"second\","
                + "\"hashType\":\"MD5\",\"data\":[\"" + MD5_B + "\"],\"domainId\":\"8C1B1F2E0A3208012E1D6A5C3F7B9D01\"}");
        assertEquals(200, updated.statusCode(), updated.body());
        HttpResponse<String> read = call(token, "GET", base + "/" + id, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("\"description\":\"second\"") && read.body().contains(MD5_B)
                && !read.body().contains(MD5_A) && read.body().contains("\"groupIds\":[]"), read.body());

        assertEquals(200, call(token, "DELETE", base + "/" + id, null).statusCode());
        // Once deleted, the same id reads as 410 Gone.
        assertEquals(410, call(token, "GET", base + "/" + id, null).statusCode());
    }
}
