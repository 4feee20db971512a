/*
 * Exercises the commandservice SOAP endpoint: tests insert computer and client rows, log on as
 * admin, queue scan and PowerEraser commands, and check both the reply and the SEM_JOB and COMMAND
 * rows each command leaves. The command id is taken from the reply with a pattern for 32
 * upper-case hex characters, then used as the key for database reads and the status call. The
 * remediation test gets its computer id from clientservice's host-name lookup, so ids from the two
 * services must agree.
 */
package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** CommandService: a command queued for a computer, its per-computer failures and its status. */
class CommandServiceJobsTest {
    /**
     * Every inserted row belongs to this domain id.
     */
    private static final String DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";

    private static String guid() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static HttpResponse<String> call(String token, String body) throws Exception {
        // The namespace differs from clientservice's; the body's s: prefix is bound to it.
        return RunningServer.soap(token, "commandservice", "http://command.client.webservice.sepm.lanretro.com/", body);
    }

    @Test
    void queuesAScanAndReportsItsStatus() throws Exception {
        // unknown has no row anywhere, so it is the computer that must fail on its own.
        String computer = guid(), hardwareKey = guid(), unknown = guid();
        JdbcTemplate db = new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class));
        // Computer and client rows share the hardware key, which the COMMAND row checked below is
        // expected to carry.
        db.update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME) VALUES (?, ?, ?, 'cmdclient')", computer, DOMAIN, hardwareKey);
        db.update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID, COMPUTER_ID) VALUES (?, ?, ?, ?, ?)",
                guid(), hardwareKey, DOMAIN, "8C1B1F2E0A3208012E1D6A5C3F7B9D04", computer);
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        // Two ids as repeated computerGUIDList elements in one call; the reply reports a result
        // for each input.
        HttpResponse<String> scan = call(token, "<s:runClientCommandScan><computerGUIDList>" + computer + "</computerGUIDList><computerGUIDList>"
                + unknown + "</computerGUIDList><scanType>ScanNow_Full</scanType></s:runClientCommandScan>");
        assertEquals(200, scan.statusCode(), scan.body());
        // The unknown computer is a per-item failure (code 4); the known one gets the command.
        assertTrue(scan.body().contains("<input>" + unknown + "</input><errorCode>4</errorCode>"), scan.body());
        // Accepts only 32 upper-case hex characters, the same form guid() produces.
        Matcher id = Pattern.compile("<commandId>([0-9A-F]{32})</commandId>").matcher(scan.body());
        assertTrue(id.find(), scan.body());
        String commandId = id.group(1);
        // The scan type becomes the job's command name.
        assertEquals("ScanNow_Full", db.queryForObject("SELECT COMMAND_NAME FROM SEM_JOB WHERE COMMAND_ID = ?", String.class, commandId));
        // The COMMAND row is keyed by the client's hardware key, not by the computer id.
        assertEquals(hardwareKey, db.queryForObject("SELECT HARDWARE_KEY FROM COMMAND WHERE COMMAND_ID = ?", String.class, commandId));

        // Status details come ten per page from offset 1, sorted by Begintime.
        HttpResponse<String> status = call(token, "<s:getCommandStatusDetails><commandID>" + commandId + "</commandID><pagingOptions><pageSize>10</pageSize>"
                + "<sortColumn>Begintime</sortColumn></pagingOptions><context><offSet>1</offSet></context></s:getCommandStatusDetails>");
        assertEquals(200, status.statusCode(), status.body());
        // A total of 1 shows that only the known computer got the command; the unknown id adds no
        // status row.
        assertTrue(status.body().contains("<computerId>" + computer + "</computerId>") && status.body().contains("<hardwareKey>" + hardwareKey + "</hardwareKey>")
                && status.body().contains("<totalNumberOfResults>1</totalNumberOfResults>"), status.body());

        // An unsupported scan type fails the whole call with a fault, unlike the unknown computer,
        // which was only a per-item error code.
        HttpResponse<String> badType = call(token, "<s:runClientCommandScan><computerGUIDList>" + computer
                + "</computerGUIDList><scanType>ScanNow_Deep</scanType></s:runClientCommandScan>");
        assertEquals(500, badType.statusCode());
        assertTrue(badType.body().contains("InvalidArgumentServiceException"), badType.body());
    }

    @Test
    void queuesAPowerEraserRootkitScanWhoseRestartOptionsLeaveOutTheDefaultedFields() throws Exception {
        // Fresh ids per run, so the rows match no earlier command.
        String computer = guid(), hardwareKey = guid();
        JdbcTemplate db = new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class));
        db.update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME) VALUES (?, ?, ?, 'rkclient')", computer, DOMAIN, hardwareKey);
        db.update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID, COMPUTER_ID) VALUES (?, ?, ?, ?, ?)",
                guid(), hardwareKey, DOMAIN, "8C1B1F2E0A3208012E1D6A5C3F7B9D04", computer);
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // Only the restart method (0, restart by the client) and the schedule (now, today, 0) are given.
        HttpResponse<String> queued = call(token, "<s:runClientCommandPowerEraser><command><commandType>ScanWithRootkit</commandType>"
                + "<restartOptions><restartMethod>0</restartMethod><scheduleDay>0</scheduleDay><scheduleTime>0</scheduleTime><scheduleType>0</scheduleType>"
                + "</restartOptions><targetObjectIds>" + computer + "</targetObjectIds><targetObjectType>COMPUTER</targetObjectType></command></s:runClientCommandPowerEraser>");
        Matcher commandId = Pattern.compile("<commandId>([0-9A-F]{32})</commandId>").matcher(queued.body());
        // Success means a command id in the reply and no errorCode element anywhere in it.
        assertTrue(commandId.find() && !queued.body().contains("<errorCode>"), queued.body());
        // The ScanWithRootkit type is stored under the job name ScanNow_PowerEraserRootkit.
        assertEquals("ScanNow_PowerEraserRootkit", db.queryForObject("SELECT COMMAND_NAME FROM SEM_JOB WHERE COMMAND_ID = ?", String.class, commandId.group(1)));
    }

    @Test
    void queuesPowerEraserRemoveAndRestoreOfADetectionForTheIdClientServiceGives() throws Exception {
        // scanId ties the commands below to the alert row; the name is unique per run so the
        // host-name lookup finds this computer.
        String computer = guid(), hardwareKey = guid(), scanId = guid(), name = "pe" + computer.substring(0, 10).toLowerCase();
        JdbcTemplate db = new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class));
        db.update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME) VALUES (?, ?, ?, ?)", computer, DOMAIN, hardwareKey, name);
        db.update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID, COMPUTER_ID) VALUES (?, ?, ?, ?, ?)",
                guid(), hardwareKey, DOMAIN, "8C1B1F2E0A3208012E1D6A5C3F7B9D04", computer);
        // A detection of a PowerEraser scan, as the agent reports it.
        db.update("INSERT INTO ALERTS (IDX, COMPUTER_ID, DOMAIN_ID, FILE_PATH, SOURCE, SCAN_ID, ACTUAL_ACTION_ID) VALUES (?, ?, ?, 'C:\\bad.exe', 'PowerEraser', ?, 4)",
                guid(), computer, DOMAIN, scanId);
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // The id comes from the clientservice reply, not from the local variable, so the commands
        // use the id that the other service gives out.
        Matcher found = Pattern.compile("<computerId>([0-9A-F]{32})</computerId>").matcher(RunningServer.soap(token, "clientservice",
                "http://client.webservice.sepm.lanretro.com/", "<s:getComputersByHostName><computerHostNames>" + name + "</computerHostNames>"
                + "<pagingOptions><pageSize>10</pageSize></pagingOptions><context><offSet>1</offSet></context></s:getComputersByHostName>").body());
        assertTrue(found.find());
        String id = found.group(1);

        // Each pair holds the commandType sent and the job name expected for it; both commands
        // target the same detection.
        for (String[] type : new String[][] {{"Remove", "ScanNow_PowerEraserRemediation"}, {"Restore", "ScanNow_PowerEraserUndo"}}) {
            // The scan list names the detection by the file path and scan GUID of the inserted
            // alert row.
            HttpResponse<String> queued = call(token, "<s:runClientCommandPowerEraser><command><commandType>" + type[0] + "</commandType>"
                    + "<remediateActionPayload><scanList><scans><filePath>C:\\bad.exe</filePath><scanGUID>" + scanId + "</scanGUID></scans>"
                    + "</scanList></remediateActionPayload><targetObjectIds>" + id + "</targetObjectIds><targetObjectType>COMPUTER</targetObjectType>"
                    + "</command></s:runClientCommandPowerEraser>");
            Matcher commandId = Pattern.compile("<commandId>([0-9A-F]{32})</commandId>").matcher(queued.body());
            assertTrue(commandId.find() && !queued.body().contains("<errorCode>"), queued.body());
            assertEquals(type[1], db.queryForObject("SELECT COMMAND_NAME FROM SEM_JOB WHERE COMMAND_ID = ?", String.class, commandId.group(1)));
            // Both commands reach the client through its hardware key, as the scan did.
            assertEquals(hardwareKey, db.queryForObject("SELECT HARDWARE_KEY FROM COMMAND WHERE COMMAND_ID = ?", String.class, commandId.group(1)));
        }
    }
}
