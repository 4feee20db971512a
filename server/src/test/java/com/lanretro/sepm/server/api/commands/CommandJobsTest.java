/*
 * Checks the command-queue routes against rows written straight into the database. addComputer
 * inserts a SEM_COMPUTER row and a SEM_CLIENT row in the default group, which gives the routes a
 * computer to target. The tests then post commands and read COMMAND_NAME from SEM_JOB and
 * HARDWARE_KEY from COMMAND, to confirm what was queued and for which computer. The file test
 * stores bytes through BinaryFileManager inside the running server and reads them back over HTTP.
 */
package com.lanretro.sepm.server.api.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.binaryfile.BinaryFileManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;

import java.io.ByteArrayInputStream;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.sql.DataSource;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Commands queued to endpoints, their status and cancellation, and the files endpoints upload. */
class CommandJobsTest {

    private static final String DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";
    private static final String DEFAULT_GROUP = "8C1B1F2E0A3208012E1D6A5C3F7B9D04";

    /**
     * Removes the dashes from a random UUID and upper-cases it, giving the 32-hex-character form
     * the ids here use.
     */
    private static String guid() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static JdbcTemplate db() throws Exception {
        // Makes a new JdbcTemplate on each call, over the running server's own DataSource, so rows
        // go to the same database the routes read.
        return new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
    }

    /** A computer in the default group, as an agent's registration leaves it; returns its hardware key. */
    private static String addComputer(String computerId) throws Exception {
        String hardwareKey = guid();
        db().update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME, TIME_STAMP) VALUES (?, ?, ?, ?, ?)",
                computerId, DOMAIN, hardwareKey, "CMD-" + computerId, System.currentTimeMillis());
        // The client row links the hardware key to DEFAULT_GROUP, the same group the group scan
        // below targets.
        db().update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID, COMPUTER_ID) VALUES (?, ?, ?, ?, ?)",
                guid(), hardwareKey, DOMAIN, DEFAULT_GROUP, computerId);
        return hardwareKey;
    }

    /**
     * Every command is sent with no body; its parameters travel in the query string.
     */
    private static HttpResponse<String> call(String token, String method, String path) throws Exception {
        return RunningServer.send(RunningServer.request(path).header("Authorization", "Bearer " + token)
                .method(method, HttpRequest.BodyPublishers.noBody()));
    }

    private static String token() throws Exception {
        return RunningServer.token(RunningServer.logOn("admin", "admin"));
    }

    @Test
    void queuesAScanForAComputer() throws Exception {
        String token = token();
        String computerId = guid(), hardwareKey = addComputer(computerId);

        // An active scan is queued as a ScanNow_Quick job. The response's commandID_computer is
        // the job id for the computer target.
        HttpResponse<String> scan = call(token, "POST", "/api/v1/command-queue/activescan?computer_ids=" + computerId);
        assertEquals(200, scan.statusCode(), scan.body());
        String commandId = new JSONObject(scan.body()).getString("commandID_computer");
        assertEquals("ScanNow_Quick",
                db().queryForObject("SELECT COMMAND_NAME FROM SEM_JOB WHERE COMMAND_ID = ?", String.class, commandId));
        // The per-target COMMAND row carries the hardware key from addComputer, which ties the job
        // to that computer.
        assertEquals(hardwareKey,
                db().queryForObject("SELECT HARDWARE_KEY FROM COMMAND WHERE COMMAND_ID = ?", String.class, commandId));

        // A command needs a target.
        assertEquals(400, call(token, "POST", "/api/v1/command-queue/activescan").statusCode());

        // A command for a group alone queues the group's command and no computer command.
        HttpResponse<String> groupScan = call(token, "POST", "/api/v1/command-queue/activescan?group_ids=" + DEFAULT_GROUP);
        assertEquals(200, groupScan.statusCode(), groupScan.body());
        JSONObject groupCommand = new JSONObject(groupScan.body());
        assertEquals("ScanNow_Quick", db().queryForObject("SELECT COMMAND_NAME FROM SEM_JOB WHERE COMMAND_ID = ?", String.class,
                groupCommand.getString("commandID_group")));
        // When only group_ids is given, the response holds commandID_group and no
        // commandID_computer.
        assertFalse(groupCommand.has("commandID_computer"), groupScan.body());
    }

    @Test
    void showsACommandsStatusAndCancelsIt() throws Exception {
        String token = token();
        String computerId = guid(), hardwareKey = addComputer(computerId);
        String commandId = new JSONObject(call(token, "POST", "/api/v1/command-queue/fullscan?computer_ids=" + computerId)
                .body()).getString("commandID_computer");

        HttpResponse<String> status = call(token, "GET", "/api/v1/command-queue/" + commandId);
        assertEquals(200, status.statusCode(), status.body());
        JSONObject page = new JSONObject(status.body());
        // The status comes back as a page; one computer was targeted, so there is exactly one
        // element.
        assertEquals(1, page.getInt("totalElements"));
        assertEquals(hardwareKey, page.getJSONArray("content").getJSONObject(0).getString("hardwareKey"));
        // A freshly queued command must show stateId 0.
        assertEquals(0, page.getJSONArray("content").getJSONObject(0).getInt("stateId"));

        HttpResponse<String> cancel = call(token, "POST", "/api/v1/command-queue/" + commandId + "/cancel");
        assertEquals(200, cancel.statusCode(), cancel.body());
        // Cancelling answers with a new command id, which must be a CancelScan job aimed at the
        // same hardware key.
        String cancelId = new JSONObject(cancel.body()).getString("commandID");
        assertEquals("CancelScan",
                db().queryForObject("SELECT COMMAND_NAME FROM SEM_JOB WHERE COMMAND_ID = ?", String.class, cancelId));
        assertEquals(hardwareKey,
                db().queryForObject("SELECT HARDWARE_KEY FROM COMMAND WHERE COMMAND_ID = ?", String.class, cancelId));

        // Only scans can be cancelled.
        String updateId = new JSONObject(call(token, "POST", "/api/v1/command-queue/updatecontent?computer_ids=" + computerId)
                .body()).getString("commandID_computer");
        // updatecontent is not a scan, so cancelling it is refused with 400.
        assertEquals(400, call(token, "POST", "/api/v1/command-queue/" + updateId + "/cancel").statusCode());
    }

    @Test
    void givesAnUploadedFilesDetailsAndContent() throws Exception {
        String token = token();
        String fileId = guid();
        byte[] content = "uploaded by an endpoint".getBytes(StandardCharsets.UTF_8);
        // addFile stores the content under the given GUID, with the type GetFile and its length.
        // It returns the checksum that the details route must repeat.
        String checksum = RunningServer.rootContext().getBean(BinaryFileManager.class)
                .addFile(new GUID(fileId), new ByteArrayInputStream(content), "GetFile", content.length);
        assertFalse(checksum.isEmpty());

        HttpResponse<String> details = call(token, "GET", "/api/v1/command-queue/file/" + fileId + "/details");
        assertEquals(200, details.statusCode(), details.body());
        JSONObject file = new JSONObject(details.body());
        assertEquals(fileId, file.getString("id"));
        assertEquals(checksum, file.getString("checksum"));
        assertEquals(content.length, file.getLong("fileSize"));

        // A byte-array body handler lets the content be compared byte for byte, with no string
        // decoding in between.
        HttpResponse<byte[]> bytes = java.net.http.HttpClient.newHttpClient().send(
                RunningServer.request("/api/v1/command-queue/file/" + fileId + "/content")
                        .header("Authorization", "Bearer " + token).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, bytes.statusCode());
        assertArrayEquals(content, bytes.body());

        // A fresh random id that was never stored reads as 410.
        assertEquals(410, call(token, "GET", "/api/v1/command-queue/file/" + guid() + "/details").statusCode());
    }
}
