package com.lanretro.sepm.server.api.notifications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** External notifications posted through the running program. */
class NotificationJobsTest {

    @Test
    void externalNotificationIsStoredWithItsAlert() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String name = "ext-" + UUID.randomUUID().toString().substring(0, 8);
        HttpResponse<String> posted = RunningServer.send(RunningServer.request("/api/v1/events/notifications")
                .header("Authorization", "Bearer " + token).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"name\":\"" + name + "\",\"subject\":\"Disk alert\","
                        + "\"message\":\"Disk almost full\",\"hyperlink\":\"  https://example.com/alerts  \"}")));
        assertEquals(200, posted.statusCode(), posted.body());

        JdbcTemplate jdbc = new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
        Map<String, Object> row = jdbc.queryForMap("SELECT A.SUBJECT, A.HYPERLINK FROM NOTIFICATION N "
                + "JOIN NOTIFICATION_ALERT A ON A.NOTAG_IDX = N.NOTAG_IDX WHERE N.NAME = ?", name);
        assertEquals("Disk alert", row.get("SUBJECT"));
        // Only the hyperlink is trimmed.
        assertEquals("https://example.com/alerts", row.get("HYPERLINK"));
    }
}
