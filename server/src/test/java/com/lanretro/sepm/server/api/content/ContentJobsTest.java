/*
 * Checks that the route for the latest antivirus definitions returns what the status job last
 * stored from the feed file. runStatusJob rewrites the DEFSTATS file, or deletes it, and calls
 * StatusTask.updateStatus directly inside the running server, so there is no wait for the
 * schedule. latest then reads the route. A well-formed feed sets the revision and date, and each
 * malformed feed after it must leave them as they were.
 */
package com.lanretro.sepm.server.api.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.dashboard.StatusTO;
import com.lanretro.sepm.server.module.dashboard.StatusTask;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The latest antivirus definitions revision the vendor published, as the status job stores it from the feed. */
class ContentJobsTest {

    private static JSONObject latest(String token) throws Exception {
        HttpResponse<String> latest = RunningServer.send(RunningServer.request("/api/v1/content/avdef/latest")
                .header("Authorization", "Bearer " + token));
        assertEquals(200, latest.statusCode(), latest.body());
        return new JSONObject(latest.body());
    }

    /** One run of the hourly status job, on the feed file as given (none when null). */
    private static void runStatusJob(String feed) throws Exception {
        // The old file is removed first, so a null feed really means there is no file at all.
        Files.deleteIfExists(RunningServer.DEFSTATS.toPath());
        if (feed != null) {
            Files.writeString(RunningServer.DEFSTATS.toPath(), feed);
        }
        StatusTask task = RunningServer.rootContext().getBean(StatusTask.class);
        // The job runs on the calling thread, so the route can be read straight afterwards.
        task.updateStatus(RunningServer.rootContext().getBean(StatusTO.class));
    }

    @Test
    void answersTheLatestAvDefinitionsRevisionThatTheStatusJobStored() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        try {
            // The extver text has three space-separated tokens: a date, the word rev. and the
            // revision, 5 here.
            runStatusJob("<?xml version=\"1.0\"?><defstats><lu3_extver>08/14/2024 rev. 5</lu3_extver></defstats>");
            JSONObject info = latest(token);
            assertEquals("AV_DEFS", info.getString("contentName"));
            assertEquals(5, info.getInt("revision"));
            // The expected date is that day's midnight in this JVM's default time zone, compared
            // as epoch milliseconds.
            long date = new SimpleDateFormat("MM/dd/yyyy").parse("08/14/2024").getTime();
            assertEquals(date, info.getLong("date"));

            // Not XML, not three tokens, no feed at all: nothing is stored.
            for (String malformed : new String[]{"<defstats><lu3_extver>08/20/2024 rev. 9</lu3_extver>",
                    "<defstats><lu3_extver>08/20/2024 rev. 9 b</lu3_extver></defstats>", null}) {
                runStatusJob(malformed);
                info = latest(token);
                // The message shows which feed broke the check; String.valueOf turns the null case
                // into "null".
                assertEquals(5, info.getInt("revision"), String.valueOf(malformed));
                assertEquals(date, info.getLong("date"));
            }
        } finally {
            // Removes the feed even when an assertion fails, so that later status runs do not read
            // it.
            Files.deleteIfExists(RunningServer.DEFSTATS.toPath());
        }

        // Without a bearer token the route answers 401.
        assertEquals(401, RunningServer.send(RunningServer.request("/api/v1/content/avdef/latest")).statusCode());
    }
}
