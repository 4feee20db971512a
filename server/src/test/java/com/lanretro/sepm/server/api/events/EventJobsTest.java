/*
 * Inserts one unacknowledged critical event straight into the database, then drives the events
 * REST endpoints as the admin user. The list must show the event with its id and time.
 * Acknowledging it must drop it from the list, and acknowledging an unknown id must be refused
 * with 400. The row has to exist before the first GET, so the insert comes first.
 */
package com.lanretro.sepm.server.api.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Critical events: listing the unacknowledged ones and acknowledging one. */
class EventJobsTest {

    /**
     * Sends one authenticated request with no body and passes the method string through, so the
     * same helper serves both the GET and the POST calls below.
     */
    private static HttpResponse<String> call(String token, String method, String path) throws Exception {
        return RunningServer.send(RunningServer.request(path).header("Authorization", "Bearer " + token)
                .method(method, HttpRequest.BodyPublishers.noBody()));
    }

    @Test
    void listsAndAcknowledgesCriticalEvents() throws Exception {
        // A random UUID with its dashes removed and upper-cased gives a 32-character hex id that
        // no other run shares, so the contains checks cannot match a stale row.
        String eventId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class)).update(
                "INSERT INTO CRITICAL_EVENTS (EVENT_ID, EVENT_TYPE, SUBJECT, MESSAGE, EVENT_DATETIME) VALUES (?, ?, ?, ?, ?)",
                eventId, "LICENSE", "Licence expired " + eventId, "The licence has expired.", "2024-08-14 10:00:00");
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> events = call(token, "GET", "/api/v1/events/critical");
        assertEquals(200, events.statusCode(), events.body());
        assertTrue(events.body().contains("\"eventId\":\"" + eventId + "\""), events.body());
        assertTrue(events.body().contains("\"eventDateTime\":\"2024-08-14 10:00:00\""), events.body());

        assertEquals(200, call(token, "POST", "/api/v1/events/acknowledge/" + eventId).statusCode());
        assertFalse(call(token, "GET", "/api/v1/events/critical").body().contains(eventId));

        assertEquals(400, call(token, "POST", "/api/v1/events/acknowledge/no-such-event").statusCode());
    }
}
