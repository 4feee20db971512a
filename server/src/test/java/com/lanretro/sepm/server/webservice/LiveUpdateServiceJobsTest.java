/*
 * Checks the liveupdateservice endpoint on the running server: content versions read from a
 * defstats file the test writes, a runLiveUpdate whose completion appears in the server system
 * log, and LaunchService's handling of a peer that closes without replying. The second test points
 * LaunchService's static port at a local socket and restores it afterwards, because the running
 * server shares that field with every later test.
 */
package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.common.windowscommand.LaunchService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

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
        // Declared outside the try so the reply survives the deletion in finally.
        HttpResponse<String> versions;
        try {
            versions = call(token, "<s:getLiveUpdateContentVersion/>");
        } finally {
            // Deleted in finally so later calls see no defstats file even if the SOAP call throws.
            Files.delete(RunningServer.DEFSTATS.toPath());
        }
        assertEquals(200, versions.statusCode(), versions.body());
        // No definitions are held on the server itself, yet the feed's definitions count as
        // present.
        assertTrue(versions.body().contains("<serverAvDefsContentPresent>false</serverAvDefsContentPresent>"), versions.body());
        assertTrue(versions.body().contains("<avDefsContentPresent>true</avDefsContentPresent>"), versions.body());
        // The extver text is split into a date in ISO form and a separate revision number, here 7.
        assertTrue(versions.body().contains("<latestAvDefsContentDate>2024-08-14</latestAvDefsContentDate>"), versions.body());
        assertTrue(versions.body().contains("<latestAvDefsContentRevision>7</latestAvDefsContentRevision>"), versions.body());

        // The launch-service stand-in (started with the server) runs LiveUpdate (return code 0), which the
        // finish event reports. 1 = STARTED: the site's LiveUpdate settings are read and the task is locked and running.
        HttpResponse<String> run = call(token, "<s:runLiveUpdate/>");
        assertEquals(200, run.statusCode(), run.body());
        assertTrue(run.body().contains("<return>1</return>"), run.body());
        // The server's own data source, so the log rows written by its background task are
        // visible.
        JdbcTemplate db = new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class));
        List<String> finished = List.of();
        // Polls up to 200 times at 100 ms, about 20 seconds in all, because the run finishes after
        // the SOAP reply; the loop stops as soon as a row appears.
        for (int i = 0; i < 200 && finished.isEmpty(); i++) {
            Thread.sleep(100);
            // Event 1808 rows with the plain "LiveUpdate finished." text are left out, so only the
            // row carrying the return code counts.
            finished = db.queryForList("SELECT EVENT_DESC FROM SERVER_SYSTEM_LOG_1 WHERE EVENT_ID = 1808 AND EVENT_DESC <> ?",
                    String.class, "LiveUpdate finished.");
        }
        // Exactly one such row, with return code 0.
        assertEquals(List.of("LiveUpdate completed successfully. LiveUpdate return code: 0"), finished);
    }

    @Test
    void launchServiceClosingWithoutAnAnswerFailsTheTask() throws Exception {
        LaunchService launchService = RunningServer.rootContext().getBean(LaunchService.class);
        // serverSocketPort is a private static field, so it is read and set by reflection with a
        // null receiver.
        Field port = LaunchService.class.getDeclaredField("serverSocketPort");
        port.setAccessible(true);
        int standInPort = port.getInt(null);
        // Port 0 picks any free port; backlog 1 and the loopback address keep the listener local
        // to this test.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Reads the request up to its ';' and closes without a return message.
            new Thread(() -> {
                try (Socket s = silent.accept(); InputStream in = s.getInputStream()) {
                    // Reads byte by byte until ';' or end of stream; the try-with-resources then
                    // closes the socket with no reply written.
                    for (int b = in.read(); b != -1 && b != ';'; b = in.read()) {
                    }
                } catch (IOException closed) {
                }
            }).start();
            port.setInt(null, silent.getLocalPort());
            // A peer that closes with no return message must give RETURN_CODE_FAIL rather than
            // hang or throw.
            assertEquals(LaunchService.RETURN_CODE_FAIL, launchService.execute(LaunchService.TASK_NAME_CLEAN_LU_HOSTS, List.of()));
        } finally {
            // Restored in finally so later tests reach the previous port even when the assertion
            // fails.
            port.setInt(null, standInPort);
        }
    }
}
