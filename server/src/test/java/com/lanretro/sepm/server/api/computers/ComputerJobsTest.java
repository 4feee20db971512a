/*
 * Covers the computers routes: listing by name pattern, moving between groups, single and bulk
 * deletes, enrolment with device ids as a background job, and the agent and device fields in the
 * listing. Each test inserts its own SEM_COMPUTER and SEM_CLIENT rows, plus SEM_AGENT rows where
 * needed, all with random ids and names. So no test depends on another's data. The multi-item
 * routes answer 207 with one result per item, in request order, and the tests read each item's
 * responseCode.
 */
package com.lanretro.sepm.server.api.computers;

import static com.lanretro.sepm.server.RunningServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;
import java.util.UUID;

import javax.sql.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Listing, moving and deleting computers, and enrolling them with device ids. */
class ComputerJobsTest {

    private static final String DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";
    private static final String MY_COMPANY = "8C1B1F2E0A3208012E1D6A5C3F7B9D03";
    private static final String DEFAULT_GROUP = "8C1B1F2E0A3208012E1D6A5C3F7B9D04";

    /**
     * An upper-case 32-hex-character id made from a random UUID.
     */
    private static String guid() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static JdbcTemplate db() throws Exception {
        return new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
    }

    /** A computer in the default group, as an agent's registration leaves it; returns its hardware key. */
    private static String addComputer(String name) throws Exception {
        // Only the hardware key is returned. The uniqueId needed for deletion is read from the
        // listing instead.
        String computerId = guid();
        String hardwareKey = guid();
        db().update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME, TIME_STAMP) VALUES (?, ?, ?, ?, ?)",
                computerId, DOMAIN, hardwareKey, name, System.currentTimeMillis());
        db().update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID, COMPUTER_ID) VALUES (?, ?, ?, ?, ?)",
                guid(), hardwareKey, DOMAIN, DEFAULT_GROUP, computerId);
        return hardwareKey;
    }

    private static String token() throws Exception {
        return RunningServer.token(RunningServer.logOn("admin", "admin"));
    }

    @Test
    void listsMovesAndDeletesComputers() throws Exception {
        String token = token();
        String name = "LIST-" + guid().substring(0, 8);
        String hardwareKey = addComputer(name);

        // The pattern drops the name's last character, lower-cases the rest and appends '*'. For
        // LIST-ABCD1234 the query is list-abcd123*, so the match must ignore case and treat '*' as
        // a wildcard.
        HttpResponse<String> list = call(token, "GET", "/api/v1/computers?computerName=" + name.substring(0, name.length() - 1).toLowerCase() + "*", null);
        assertEquals(200, list.statusCode(), list.body());
        JSONObject computer = new JSONObject(list.body()).getJSONArray("content").getJSONObject(0);
        assertEquals(hardwareKey, computer.getString("hardwareKey"));
        // The group name is the full path, with parent and child joined by a backslash.
        assertEquals("My Company\\Default Group", computer.getJSONObject("group").getString("name"));

        // Two items go in one PATCH: a real key moved to MY_COMPANY, and a made-up key that must
        // fail on its own with 400 while the first item succeeds.
        HttpResponse<String> move = call(token, "PATCH", "/api/v1/computers",
                "[{\"hardwareKey\":\"" + hardwareKey + "\",\"group\":{\"id\":\"" + MY_COMPANY + "\"}},"
                        + "{\"hardwareKey\":\"not-a-key\",\"group\":{\"id\":\"" + MY_COMPANY + "\"}}]");
        assertEquals(207, move.statusCode(), move.body());
        JSONArray results = new JSONArray(move.body());
        assertEquals("200 OK", results.getJSONObject(0).getString("responseCode"));
        assertEquals("400 BAD_REQUEST", results.getJSONObject(1).getString("responseCode"));
        // The database must show the move took effect, not just the response.
        assertEquals(MY_COMPANY, db().queryForObject("SELECT GROUP_ID FROM SEM_CLIENT WHERE HARDWARE_KEY = ?",
                String.class, hardwareKey));

        // The computer's own group, named in lower case, is the same group.
        HttpResponse<String> sameGroup = call(token, "PATCH", "/api/v1/computers",
                "[{\"hardwareKey\":\"" + hardwareKey + "\",\"group\":{\"id\":\"" + MY_COMPANY.toLowerCase() + "\"}}]");
        assertEquals(207, sameGroup.statusCode(), sameGroup.body());
        assertEquals("200 OK", new JSONArray(sameGroup.body()).getJSONObject(0).getString("responseCode"));
        // The stored id stays in upper case, so the lower-case request did not store a second
        // spelling of the group.
        assertEquals(MY_COMPANY, db().queryForObject("SELECT GROUP_ID FROM SEM_CLIENT WHERE HARDWARE_KEY = ?",
                String.class, hardwareKey));

        // The delete goes to the legacy console, which the stand-in acknowledges.
        assertEquals(204, call(token, "DELETE", "/api/v1/computers/" + computer.getString("uniqueId"), null).statusCode());
        // NAME is not an accepted sort value, so the listing is refused with 400.
        assertEquals(400, call(token, "GET", "/api/v1/computers?sort=NAME", null).statusCode());
        HttpResponse<String> pageSize = call(token, "GET", "/api/v1/computers?pageSize=0", null);
        assertEquals(400, pageSize.statusCode());
        // A pageSize of 0 is refused with this exact message, which makes 1 the smallest page.
        assertEquals("The page size must be at least 1.", new JSONObject(pageSize.body()).getString("errorMessage"));
    }

    @Test
    void reportsTheOsLanguageAsALanguageTag() throws Exception {
        String name = "LANG-" + guid().substring(0, 8);
        String hardwareKey = addComputer(name);
        // OS_LANGUAGE holds a number, and the listing must turn 17 into the language tag asserted
        // below.
        db().update("UPDATE SEM_COMPUTER SET OS_LANGUAGE = 17 WHERE HARDWARE_KEY = ?", hardwareKey);

        HttpResponse<String> list = call(token(), "GET", "/api/v1/computers?computerName=" + name, null);
        assertEquals(200, list.statusCode(), list.body());
        assertEquals("ja-JP", new JSONObject(list.body()).getJSONArray("content").getJSONObject(0).getString("oslanguage"));
    }

    @Test
    void bulkDeleteReportsAnUnknownComputerAsGone() throws Exception {
        // The hardware key is random and was never inserted, so the single item must come back as
        // 410 GONE inside a 207.
        HttpResponse<String> deleted = call(token(), "POST", "/api/v1/computers/delete",
                "[{\"hardwareKey\":\"" + guid() + "\",\"group\":{\"id\":\"" + DEFAULT_GROUP + "\"}}]");
        assertEquals(207, deleted.statusCode(), deleted.body());
        assertEquals("410 GONE", new JSONArray(deleted.body()).getJSONObject(0).getString("responseCode"));
    }

    @Test
    void enrollsComputersAndReportsTheJob() throws Exception {
        String token = token();
        String hardwareKey = addComputer("ENROLL-" + guid().substring(0, 8));

        // The first item names a real computer and the second a random key, so the job must count
        // one update and one failure.
        HttpResponse<String> enroll = call(token, "POST", "/api/v1/computers/enroll",
                "[{\"hardwareKey\":\"" + hardwareKey + "\",\"deviceId\":\"device-1\",\"devicePassword\":\"cGFzcw==\",\"publicKey\":\"key-1\"},"
                        + "{\"hardwareKey\":\"" + guid() + "\",\"deviceId\":\"device-2\",\"devicePassword\":\"cGFzcw==\",\"publicKey\":\"key-2\"}]");
        assertEquals(200, enroll.statusCode(), enroll.body());
        // Enrolment runs as a job. The response carries only the job id, which is polled below.
        String jobId = new JSONObject(enroll.body()).getString("jobID");

        JSONObject job = null;
        // Polls up to 50 times, 100 ms apart (about five seconds), and stops once the job reports
        // Completed. The assertion after the loop fails if it never does.
        for (int i = 0; i < 50; i++) {
            job = new JSONObject(call(token, "GET", "/api/v1/computers/enroll/" + jobId, null).body());
            if ("Completed".equals(job.getString("status"))) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals("Completed", job.getString("status"));
        // The counts come back as strings, not numbers.
        assertEquals("1", job.getString("updatedCount"));
        assertEquals("1", job.getString("failedCount"));
        // Only device-1's hardware key existed, so only its device id is stored on the computer.
        assertEquals("device-1", db().queryForObject("SELECT ATP_DEVICE_ID FROM SEM_COMPUTER WHERE HARDWARE_KEY = ?",
                String.class, hardwareKey));

        // An empty list is refused, and a job id that was never issued reads as 410.
        assertEquals(400, call(token, "POST", "/api/v1/computers/enroll", "[]").statusCode());
        assertEquals(410, call(token, "GET", "/api/v1/computers/enroll/" + guid(), null).statusCode());
    }

    @Test
    void listsAgentVersionAndDeviceDataAndChoosesGetFileByAgentVersion() throws Exception {
        String token = token();
        // Taken before the inserts, so that lastUpdate=since covers both new computers, whose
        // TIME_STAMP is set later.
        long since = System.currentTimeMillis();
        String[] keys = {guid(), guid()};
        String[] versions = {"14.3.558.0000", "12.1.671.4971"};
        for (int i = 0; i < 2; i++) {
            // Here the computer id and the hardware key are the same value, so the SEM_CLIENT and
            // SEM_AGENT rows can both use keys[i].
            db().update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME, OS_NAME, ATP_DEVICE_ID,"
                    + " ENCRYPTED_DEVICE_PASSWORD, PUBLIC_KEY, TIME_STAMP) VALUES (?, ?, ?, ?, 'Windows 11', 'device-9', 'cGFzcw==', 'key-9', ?)",
                    keys[i], DOMAIN, keys[i], "AGENT-" + keys[i].substring(0, 8), System.currentTimeMillis());
            db().update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID, COMPUTER_ID) VALUES (?, ?, ?, ?, ?)",
                    guid(), keys[i], DOMAIN, DEFAULT_GROUP, keys[i]);
            // Each computer gets an agent row with its own version: index 0 is a 14.x agent and
            // index 1 a 12.x agent.
            db().update("INSERT INTO SEM_AGENT (AGENT_ID, COMPUTER_ID, DOMAIN_ID, AGENT_VERSION) VALUES (?, ?, ?, ?)",
                    guid(), keys[i], DOMAIN, versions[i]);
        }
        // pageSize=1000 lets the new computer appear even when other rows fall in the same time
        // window. The loop below picks it out by hardware key.
        HttpResponse<String> list = call(token, "GET", "/api/v1/computers?verbose=false&pageSize=1000&lastUpdate=" + since, null);
        assertEquals(200, list.statusCode(), list.body());
        JSONObject newer = null;
        for (Object each : new JSONObject(list.body()).getJSONArray("content")) {
            // Keeps the last row whose key is keys[0]. If no row matches, newer stays null and the
            // next line throws.
            newer = keys[0].equals(((JSONObject) each).getString("hardwareKey")) ? (JSONObject) each : newer;
        }
        // Joins five fields into one string so that a single assertion checks them all: the agent
        // version from SEM_AGENT and the rest from SEM_COMPUTER.
        assertEquals("14.3.558.0000 Windows 11 device-9 cGFzcw== key-9", newer.getString("agentVersion") + " " + newer.getString("osName") + " "
                + newer.getString("atpDeviceId") + " " + newer.getString("encryptedDevicePassword") + " " + newer.getString("publicKey"));
        assertTrue(newer.getLong("lastUpdateTime") >= since, newer.toString());

        // "Get file" from both sources goes as Get_File2 to a 14 agent and as Get_File to an older one.
        HttpResponse<String> getFile = call(token, "POST", "/api/v1/command-queue/files?file_path=%5Ctemp%5Cx.exe&sha256=0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF&source=BOTH&computer_ids="
                + keys[0] + "," + keys[1], null);
        assertEquals(200, getFile.statusCode(), getFile.body());
        JSONObject commands = new JSONObject(getFile.body());
        String name = "SELECT COMMAND_NAME FROM SEM_JOB WHERE COMMAND_ID = ?";
        // commandID holds the job for the 14.x agent and commandIdForSep12Clients the job for the
        // older agent; each is checked by its COMMAND_NAME.
        assertEquals("Get_File2", db().queryForObject(name, String.class, commands.getString("commandID")));
        assertEquals("Get_File", db().queryForObject(name, String.class, commands.getString("commandIdForSep12Clients")));
    }
}
