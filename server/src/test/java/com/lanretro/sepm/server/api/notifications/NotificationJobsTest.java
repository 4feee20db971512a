/*
 * Posts external notifications with an administrator token and reads the stored rows through the
 * server's own DataSource. One test checks that a valid posting lands in NOTIFICATION, with its
 * subject and trimmed hyperlink in the joined NOTIFICATION_ALERT row. The other sends three
 * invalid bodies and checks each 400 error message, then checks that none of them left a
 * NOTIFICATION row. Each run uses a fresh random name, so earlier rows with other names never
 * match the queries.
 */
package com.lanretro.sepm.server.api.notifications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** External notifications posted through the running program. */
class NotificationJobsTest {

    @Test
    void externalNotificationIsStoredWithItsAlert() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // The random eight-character suffix keeps the name unique, so the SQL lookup below finds
        // only this posting's row.
        String name = "ext-" + UUID.randomUUID().toString().substring(0, 8);
        // The hyperlink is padded with spaces on both sides so the stored value can show the
        // trimming.
        HttpResponse<String> posted = RunningServer.send(RunningServer.request("/api/v1/events/notifications")
                .header("Authorization", "Bearer " + token).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"name\":\"" + name + "\",\"subject\":\"Disk alert\","
                        + "\"message\":\"Disk almost full\",\"hyperlink\":\"  https://example.com/alerts  \"}")));
        assertEquals(200, posted.statusCode(), posted.body());

        // The JdbcTemplate wraps the DataSource bean of the running server, so it reads the same
        // database the endpoint wrote to.
        JdbcTemplate jdbc = new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
        // queryForMap needs exactly one matching row; a missing alert row or a duplicate name
        // makes the test fail here.
        Map<String, Object> row = jdbc.queryForMap("SELECT A.SUBJECT, A.HYPERLINK FROM NOTIFICATION N "
                + "JOIN NOTIFICATION_ALERT A ON A.NOTAG_IDX = N.NOTAG_IDX WHERE N.NAME = ?", name);
        assertEquals("Disk alert", row.get("SUBJECT"));
        // Only the hyperlink is trimmed.
        assertEquals("https://example.com/alerts", row.get("HYPERLINK"));
    }

    @Test
    void invalidNotificationIsRefusedWithTheBundleMessage() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String name = "bad-" + UUID.randomUUID().toString().substring(0, 8);
        // Each case pairs a request body with the errorMessage expected in the 400 answer: an
        // empty subject, a name made 300 characters longer, and a body with no hyperlink key.
        String[][] cases = {
            {"{\"name\":\"" + name + "\",\"subject\":\"\",\"message\":\"m\",\"hyperlink\":\"h\"}", "The notification subject is required."},
            {"{\"name\":\"" + name + "x".repeat(300) + "\",\"subject\":\"s\",\"message\":\"m\",\"hyperlink\":\"h\"}", "The notification name is too long."},
            {"{\"name\":\"" + name + "\",\"subject\":\"s\",\"message\":\"m\"}", "The notification link is required."}};
        for (String[] each : cases) {
            HttpResponse<String> posted = RunningServer.call(token, "POST", "/api/v1/events/notifications", each[0]);
            assertEquals(400, posted.statusCode(), posted.body());
            assertEquals(each[1], new JSONObject(posted.body()).getString("errorMessage"));
        }
        JdbcTemplate jdbc = new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
        // The LIKE pattern name% also matches the overlong name, because that name starts with the
        // same prefix, so a count of zero covers all three refusals.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM NOTIFICATION WHERE NAME LIKE ?", Integer.class, name + "%"));
    }
}
