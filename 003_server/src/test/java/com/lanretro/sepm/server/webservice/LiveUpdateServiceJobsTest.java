package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** LiveUpdateService: the content versions (the dashboard's system status), and a LiveUpdate run started for the local site. */
class LiveUpdateServiceJobsTest {

    private static HttpResponse<String> call(String token, String body) throws Exception {
        return RunningServer.soap(token, "liveupdateservice", "http://liveupdate.webservice.sepm.lanretro.com/", body);
    }

    @Test
    void reportsContentVersionsAndStartsLiveUpdate() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        // The latest definitions come from the feed (its stand-in); this server holds none.
        Files.writeString(RunningServer.DEFSTATS.toPath(), "<defstats><lu3_extver>8/14/2024 rev. 7</lu3_extver></defstats>");
        HttpResponse<String> versions;
        try {
            versions = call(token, "<s:getLiveUpdateContentVersion/>");
        } finally {
            Files.delete(RunningServer.DEFSTATS.toPath());
        }
        assertEquals(200, versions.statusCode(), versions.body());
        assertTrue(versions.body().contains("<serverAvDefsContentPresent>false</serverAvDefsContentPresent>"), versions.body());
        assertTrue(versions.body().contains("<avDefsContentPresent>true</avDefsContentPresent>"), versions.body());
        assertTrue(versions.body().contains("<latestAvDefsContentDate>2024-08-14</latestAvDefsContentDate>"), versions.body());
        assertTrue(versions.body().contains("<latestAvDefsContentRevision>7</latestAvDefsContentRevision>"), versions.body());

        // 1 = STARTED: the site's LiveUpdate settings are read and the task is locked and running.
        HttpResponse<String> run = call(token, "<s:runLiveUpdate/>");
        assertEquals(200, run.statusCode(), run.body());
        assertTrue(run.body().contains("<return>1</return>"), run.body());
    }
}
