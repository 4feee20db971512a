/*
 * Checks licensing on a fresh manager through the shared running server. The test reads the
 * licence config, summary and list to confirm the trial that the first start created, then sends a
 * serial-number lookup and two file uploads that are refused. Last, it confirms the licence list
 * is unchanged. The two helpers send authenticated GETs and hand-built multipart uploads.
 */
package com.lanretro.sepm.server.api.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Licences through the running program: a fresh manager is a trial, the checks stay in force and imports are refused. */
class LicenseJobsTest {

    /**
     * A plain GET with only the bearer token and no content type, unlike RunningServer.call.
     */
    private static HttpResponse<String> get(String token, String path) throws Exception {
        return RunningServer.send(RunningServer.request(path).header("Authorization", "Bearer " + token));
    }

    private static HttpResponse<String> upload(String token, String fileName, String content) throws Exception {
        // The multipart body is built by hand with a fixed boundary, so the uploaded content must
        // not contain that boundary string.
        String boundary = "----licence";
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n";
        return RunningServer.send(RunningServer.request("/api/v1/licenses/add").header("Authorization", "Bearer " + token)
                .header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    @Test
    void freshManagerIsATrialAndImportsAreRefused() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> config = get(token, "/api/v1/licenses/config");
        assertEquals(200, config.statusCode(), config.body());
        assertTrue(config.body().contains("\"name\":\"purchaseURL\""), config.body());
        HttpResponse<String> summary = get(token, "/api/v1/licenses/summary");
        assertEquals(200, summary.statusCode(), summary.body());
        JSONObject licence = new JSONObject(summary.body());
        // The first start began a 60-day trial.
        assertEquals("TRIAL", licence.getString("license_type"));
        assertFalse(licence.getBoolean("ended"));
        long end = licence.getLong("service_end_date");
        long now = System.currentTimeMillis();
        // A day is 86400000 ms. The end must fall after now plus 59 days and no later than now
        // plus 60 days, which allows for time passed since the first start.
        assertTrue(end > now + 59 * 86400000L && end <= now + 60 * 86400000L, summary.body());
        assertEquals(end, licence.getLong("service_expiration_date"));
        HttpResponse<String> licences = get(token, "/api/v1/licenses");
        assertEquals(200, licences.statusCode(), licences.body());
        JSONArray list = new JSONArray(licences.body());
        assertEquals(1, list.length(), licences.body());
        // The only licence starts exactly 60 days, 5,184,000,000 ms, before its end.
        assertEquals(end - 60 * 86400000L, list.getJSONObject(0).getLong("startDate"));
        assertEquals(end, list.getJSONObject(0).getLong("endDate"));

        // Serial numbers and licence files are checked by the licensing library, which refuses them.
        assertEquals(400, get(token, "/api/v1/licenses/entitlements?serialNumbers=M1234567890").statusCode());
        // A .txt file is refused with 400. A .slf file gets past that check and the licensing
        // library's refusal surfaces as 500.
        assertEquals(400, upload(token, "licence.txt", "x").statusCode());
        String licenceXml = "<license product=\"p\"><feature name=\"scs_content\"/></license>";
        assertEquals(500, upload(token, "licence.slf", licenceXml).statusCode());
        // Comparing the whole body shows that neither refused import added or changed a licence.
        assertEquals(licences.body(), get(token, "/api/v1/licenses").body());
    }
}
