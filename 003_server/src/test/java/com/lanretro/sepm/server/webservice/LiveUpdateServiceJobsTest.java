package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** LiveUpdateService: the content versions, and a LiveUpdate run started for the local site. */
class LiveUpdateServiceJobsTest {

    private static HttpResponse<String> call(String token, String body) throws Exception {
        return RunningServer.soap(token, "liveupdateservice", "http://liveupdate.webservice.sepm.lanretro.com/", body);
    }

    @Test
    void reportsContentVersionsAndStartsLiveUpdate() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        // The vendor's definitions file cannot be reached here; the local state is still answered.
        HttpResponse<String> versions = call(token, "<s:getLiveUpdateContentVersion/>");
        assertEquals(200, versions.statusCode(), versions.body());
        assertTrue(versions.body().contains("<serverAvDefsContentPresent>false</serverAvDefsContentPresent>"), versions.body());

        // 1 = STARTED: the site's LiveUpdate settings are read and the task is locked and running.
        HttpResponse<String> run = call(token, "<s:runLiveUpdate/>");
        assertEquals(200, run.statusCode(), run.body());
        assertTrue(run.body().contains("<return>1</return>"), run.body());
    }
}
