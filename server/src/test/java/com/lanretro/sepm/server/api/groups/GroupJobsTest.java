/*
 * Drives the group REST endpoints end to end as the admin user. It covers creating, renaming,
 * listing and deleting groups, browsing locations and their policies, assigning a policy to a
 * location, and reading and patching location settings. Most tests make their own group under My
 * Company with createGroup, which other test classes in the package also call, and name it with
 * System.nanoTime so that tests and runs do not collide. A few steps bypass the API through a
 * JdbcTemplate on the server's DataSource, either to seed rows or to change log settings.
 * firstLocation turns a group's location links into an id.
 */
package com.lanretro.sepm.server.api.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Groups, their locations, policies and settings through the running program. */
class GroupJobsTest {

    /**
     * These are the fixed ids of the root group and the default group that the server's data must
     * already hold; ExternalGroupJobsTest and other tests in this class rely on them.
     */
    static final String MY_COMPANY = "8C1B1F2E0A3208012E1D6A5C3F7B9D03";
    static final String DEFAULT_GROUP = "8C1B1F2E0A3208012E1D6A5C3F7B9D04";
    /**
     * Set once by logOn before any test runs, and used by call.
     */
    private static String token;

    @BeforeAll
    static void logOn() throws Exception {
        token = RunningServer.token(RunningServer.logOn("admin", "admin"));
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return RunningServer.call(token, method, path, body);
    }

    /** Creates a group under My Company and answers its id. */
    static String createGroup(String token, String name, boolean inherits) throws Exception {
        // Posting to the parent's id creates the child group; the server must answer 201 with a
        // Location header whose last path segment is the new id.
        HttpResponse<String> created = RunningServer.call(token, "POST", "/api/v1/groups/" + MY_COMPANY,
                new JSONObject().put("name", name).put("description", "made by a test").put("inherits", inherits).toString());
        assertEquals(201, created.statusCode(), created.body());
        String location = created.headers().firstValue("Location").orElseThrow();
        return location.substring(location.lastIndexOf('/') + 1);
    }

    /** The id of the group's first location. */
    private static String firstLocation(String groupId) throws Exception {
        HttpResponse<String> locations = call("GET", "/api/v1/groups/" + groupId + "/locations", null);
        assertEquals(200, locations.statusCode(), locations.body());
        // The locations call answers with a JSON array of link strings, and the last segment of
        // the first link is taken as the id; a group with no locations makes getString(0) throw.
        String link = new JSONArray(locations.body()).getString(0);
        return link.substring(link.lastIndexOf('/') + 1);
    }

    @Test
    void groupsAreCreatedReadRenamedListedAndDeleted() throws Exception {
        String name = "Test group " + System.nanoTime();
        // inherits is true here, and the rename below sets it to false, which the detail view
        // reports as policyInheritanceEnabled.
        String id = createGroup(token, name, true);
        HttpResponse<String> detail = call("GET", "/api/v1/groups/" + id, null);
        assertEquals(200, detail.statusCode(), detail.body());
        assertEquals(name, new JSONObject(detail.body()).getString("name"));
        // A second group with the same name under the same parent is refused with 409.
        assertEquals(409, call("POST", "/api/v1/groups/" + MY_COMPANY, new JSONObject().put("name", name).toString()).statusCode());

        HttpResponse<String> patched = call("PATCH", "/api/v1/groups/" + id,
                new JSONObject().put("name", name + " renamed").put("description", "new").put("inherits", false).toString());
        assertEquals(200, patched.statusCode(), patched.body());
        JSONObject renamed = new JSONObject(call("GET", "/api/v1/groups/" + id, null).body());
        assertEquals(name + " renamed", renamed.getString("name"));
        assertEquals(false, renamed.getBoolean("policyInheritanceEnabled"));
        // fullPathName is the parent path joined to the name with a backslash and then
        // URL-encoded. Finding exactly one element proves the rename reached the path lookup, and
        // finding zero after the delete proves the group was removed.
        String byPath = "/api/v1/groups?fullPathName=" + URLEncoder.encode("My Company\\" + name + " renamed", StandardCharsets.UTF_8);
        assertEquals(1, new JSONObject(call("GET", byPath, null).body()).getInt("totalElements"));

        assertEquals(204, call("DELETE", "/api/v1/groups/" + id, null).statusCode());
        assertEquals(0, new JSONObject(call("GET", byPath, null).body()).getInt("totalElements"));
        // The default group may not be deleted, whatever the letter case of its id.
        assertEquals(409, call("DELETE", "/api/v1/groups/" + DEFAULT_GROUP, null).statusCode());
        assertEquals(409, call("DELETE", "/api/v1/groups/" + DEFAULT_GROUP.toLowerCase(), null).statusCode());
    }

    @Test
    void updatesKeepEarlierAdminEventsWhenTheLogHasNoSizeLimit() throws Exception {
        String id = createGroup(token, "Logged group " + System.nanoTime(), true);
        JdbcTemplate db = new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
        // Counts rows with event id 8197 in either of the two admin log tables with a USN above
        // the bound; both tables are unioned because the log may have switched from one to the
        // other during the updates.
        String events = "SELECT COUNT(*) FROM (SELECT EVENT_ID, USN FROM SERVER_ADMIN_LOG_1 UNION ALL"
                + " SELECT EVENT_ID, USN FROM SERVER_ADMIN_LOG_2) WHERE EVENT_ID = 8197 AND USN > ?";
        // SEQ_NUM read before the updates serves as the lower bound, so only the events from this
        // test's three PATCH calls are counted, giving the expected 3.
        long usn = db.queryForObject("SELECT SEQ_NUM FROM SE_GLOBAL", Long.class);
        // A maximum size of 0 sets no size limit: the log switches only when it expires.
        db.update("UPDATE LOG_CONFIG SET MAXIMUM_SIZE = 0 WHERE LOG_TYPE = 102");
        // The finally block puts MAXIMUM_SIZE back to 10000 even when an assertion fails, so the
        // changed log setting does not carry over into other tests.
        try {
            for (int i = 0; i < 3; i++) {
                assertEquals(200, call("PATCH", "/api/v1/groups/" + id, new JSONObject().put("description", "update " + i).toString()).statusCode());
            }
            assertEquals(3, db.queryForObject(events, Integer.class, usn));
        } finally {
            db.update("UPDATE LOG_CONFIG SET MAXIMUM_SIZE = 10000 WHERE LOG_TYPE = 102");
        }
    }

    @Test
    void listPathAndTreeViewsCarryTimesCreatorAndCounts() throws Exception {
        String name = "Counted group " + System.nanoTime();
        String id = createGroup(token, name, true);
        // %032X turns the nanosecond clock into a 32-digit upper-case hex string, which serves as
        // both the client id and the hardware key.
        String key = String.format("%032X", System.nanoTime());
        // This single client row in the new group is what must make numberOfPhysicalComputers
        // equal 1 in both views below.
        new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class)).update("INSERT INTO SEM_CLIENT"
                + " (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID) VALUES (?, ?, '8C1B1F2E0A3208012E1D6A5C3F7B9D01', ?)", key, key, id);

        String byPath = "/api/v1/groups?fullPathName=" + URLEncoder.encode("My Company\\" + name, StandardCharsets.UTF_8);
        JSONObject fromPath = new JSONObject(call("GET", byPath, null).body()).getJSONArray("content").getJSONObject(0);
        JSONObject listed = null;
        // Scans the whole page and keeps the entry whose id matches; if none matches, listed stays
        // null and the checks below fail on it.
        for (Object each : new JSONObject(call("GET", "/api/v1/groups?pageSize=1000", null).body()).getJSONArray("content")) {
            listed = id.equals(((JSONObject) each).getString("id")) ? (JSONObject) each : listed;
        }
        // The same field checks run on the group as found by path and as found in the list, so
        // both views must carry the times, the creator, the count and the domain.
        for (JSONObject group : new JSONObject[] {fromPath, listed}) {
            assertTrue(group.getLong("created") > 0 && group.getLong("lastModified") > 0 && group.getLong("policyDate") > 0, group.toString());
            assertFalse(group.getString("createdBy").isEmpty(), group.toString());
            assertEquals(1, group.getInt("numberOfPhysicalComputers"), group.toString());
            assertEquals("Default", group.getJSONObject("domain").getString("name"), group.toString());
        }
        HttpResponse<String> tree = call("GET", "/api/v1/groups?mode=TREE", null);
        assertEquals(200, tree.statusCode(), tree.body());
        assertTrue(tree.body().contains("\"id\":\"" + id + "\""), tree.body());
    }

    @Test
    void locationsTheirPoliciesXmlAndComputersAreBrowsed() throws Exception {
        String id = createGroup(token, "Settings group " + System.nanoTime(), false);
        HttpResponse<String> named = call("GET", "/api/v1/groups/" + id + "/locations?hasName=true", null);
        // With hasName=true, each link is prefixed by the location's name, and a new group's
        // location is called Default.
        assertTrue(named.body().contains("Default: /sepm/api/v1/groups/" + id + "/locations/"), named.body());
        String location = firstLocation(id);
        String base = "/api/v1/groups/" + id + "/locations/" + location;

        JSONObject summary = new JSONArray(call("GET", "/api/v1/groups/" + id + "/locations/summary", null).body()).getJSONObject(0);
        assertEquals(location, summary.getString("id"));
        assertEquals("Default", summary.getString("name"));
        assertTrue(call("GET", base + "/policies", null).body().contains(base + "/policies/av"));
        assertTrue(call("GET", base + "/quarantine", null).body().contains(base + "/quarantine/av"));
        // Policies that other tests assign to the parent may be copied into a new group: only the form is checked.
        HttpResponse<String> policies = call("GET", base + "/policies/summary", null);
        assertEquals(200, policies.statusCode(), policies.body());
        // Parsing is the only check here: it throws unless the body is a JSON array.
        new JSONArray(policies.body());
        HttpResponse<String> xml = call("GET", base + "/xml", null);
        assertEquals(200, xml.statusCode(), xml.body());
        // The location XML comes wrapped in JSON under location_rules_xml and must hold a
        // SemLocationConfig target.
        assertTrue(new JSONObject(xml.body()).getString("location_rules_xml").contains("TargetType=\"SemLocationConfig\""), xml.body());
        HttpResponse<String> computers = call("GET", "/api/v1/groups/" + id + "/computers", null);
        assertEquals(0, new JSONObject(computers.body()).getInt("totalElements"), computers.body());

        // No AV policy is applied to the location, and an unknown location is not found.
        assertEquals(410, call("GET", base + "/policies/av", null).statusCode());
        // An id of the right form that names no location also reads as 410, the same status as a
        // missing policy.
        assertEquals(410, call("GET", "/api/v1/groups/" + id + "/locations/0123456789ABCDEF0123456789ABCDEF/policies", null).statusCode());
    }

    @Test
    void policyIsAssignedToALocation() throws Exception {
        String id = createGroup(token, "Exceptions group " + System.nanoTime(), false);
        String location = firstLocation(id);
        String name = "Exceptions policy " + System.nanoTime();
        // An exceptions policy is created from nothing more than a name, a description and the
        // enabled flag.
        HttpResponse<String> policy = call("POST", "/api/v1/policies/exceptions",
                new JSONObject().put("name", name).put("desc", "test").put("enabled", true).toString());
        assertEquals(201, policy.statusCode(), policy.body());
        String policyLink = policy.headers().firstValue("Location").orElseThrow();
        String policyId = policyLink.substring(policyLink.lastIndexOf('/') + 1);

        String base = "/api/v1/groups/" + id + "/locations/" + location + "/policies";
        HttpResponse<String> assigned = call("PUT", base + "/exceptions", new JSONObject().put("id", policyId).toString());
        assertEquals(200, assigned.statusCode(), assigned.body());
        // Reading the assignment back gives the bare policy id.
        assertEquals(policyId, call("GET", base + "/exceptions", null).body());
        // The location's policy summary lists the assigned policy by its name.
        assertTrue(call("GET", base + "/summary", null).body().contains("\"name\":\"" + name + "\""));

        // An AV policy is location specific and may not be assigned to the group as a whole.
        assertEquals(400, call("PUT", "/api/v1/groups/" + id + "/policies/av", new JSONObject().put("id", policyId).toString()).statusCode());
    }

    @Test
    void settingsAreReadAndPatched() throws Exception {
        String id = createGroup(token, "Test group " + System.nanoTime(), false);
        String location = firstLocation(id);
        String settings = "/api/v1/groups/" + id + "/locations/" + location + "/settings";
        // The two patches each touch one section, so the reads below check that the second patch
        // left the first section's values in place.
        String pull = "{\"configuration\":{\"communication_settings\":{\"mode\":\"PULL\",\"pull_mode_heartbeat_freq_in_seconds\":600}}}";
        String log = "{\"configuration\":{\"client_log\":{\"max_upload\":8,\"system_maxsize\":128,\"security_TTL\":9,\"packet_upload\":true}}}";
        assertEquals(200, call("PATCH", settings, log).statusCode());
        HttpResponse<String> patched = call("PATCH", settings, pull);
        assertEquals(200, patched.statusCode(), patched.body());

        HttpResponse<String> read = call("GET", settings, null);
        assertEquals(200, read.statusCode(), read.body());
        JSONObject configuration = new JSONObject(read.body()).getJSONObject("configuration");
        assertEquals("PULL", configuration.getJSONObject("communication_settings").getString("mode"));
        assertEquals(600, configuration.getJSONObject("communication_settings").getInt("pull_mode_heartbeat_freq_in_seconds"));
        // The tamper protection action and the live update description were never patched, so they
        // keep the values the server already had.
        assertEquals("BLOCK", configuration.getJSONObject("general_settings").getJSONObject("tamper_protection").getString("action"));
        JSONObject clientLog = configuration.getJSONObject("client_log");
        // The fields are joined into one string so that a single assertion reports all five;
        // system_TTL was not in the patch, yet it must read 65535.
        assertEquals("8 128 9 true 65535", clientLog.getInt("max_upload") + " " + clientLog.getInt("system_maxsize") + " "
                + clientLog.getInt("security_TTL") + " " + clientLog.getBoolean("packet_upload") + " " + clientLog.getInt("system_TTL"), clientLog.toString());
        assertEquals("LiveUpdate Content policy", configuration.getJSONObject("live_update_content_settings").getString("description"));
        // The group-level communication view reports the mode that was patched on the location.
        HttpResponse<String> communication = call("GET", "/api/v1/groups/" + id + "/communication", null);
        assertEquals("PULL", new JSONObject(communication.body()).getJSONObject("configuration").getString("mode"), communication.body());
        assertEquals(200, call("GET", "/api/v1/groups/" + id + "/external-communication", null).statusCode());

        // Each proxy port is read back where it was written, and an HTTPS port over 5 digits is refused.
        String proxy = "{\"configuration\":{\"external_communication_settings\":{\"proxy\":{\"http_mode\":2,\"http_port\":3128,\"https_port\":";
        // The proxy prefix is completed with an HTTPS port: 3129 is accepted, while the six-digit
        // 123456 is refused with the error message checked below.
        assertEquals(200, call("PATCH", settings, proxy + "3129}}}}").statusCode());
        HttpResponse<String> tooLong = call("PATCH", settings, proxy + "123456}}}}");
        assertEquals(400, tooLong.statusCode(), tooLong.body());
        assertEquals("The proxy port is not valid.", new JSONObject(tooLong.body()).getString("errorMessage"));
        JSONObject readProxy = new JSONObject(call("GET", settings, null).body()).getJSONObject("configuration")
                .getJSONObject("external_communication_settings").getJSONObject("proxy");
        // The refused patch changed nothing, so the ports read back are still those of the
        // accepted patch.
        assertEquals("3128 3129", readProxy.getInt("http_port") + " " + readProxy.getInt("https_port"), readProxy.toString());
        // A five-digit HTTP port is valid, and a proxy sent without a user name keeps the stored one.
        String ec = "{\"configuration\":{\"external_communication_settings\":{\"proxy\":";
        assertEquals(200, call("PATCH", settings, ec + "{\"http_user_name\":\"jdoe\"}}}}").statusCode());
        // This patch sends only http_port and no user name, so the user name stored by the
        // previous patch must survive.
        HttpResponse<String> fiveDigits = call("PATCH", settings, ec + "{\"http_port\":10080}}}}");
        assertEquals(200, fiveDigits.statusCode(), fiveDigits.body());
        readProxy = new JSONObject(call("GET", settings, null).body()).getJSONObject("configuration")
                .getJSONObject("external_communication_settings").getJSONObject("proxy");
        assertEquals("10080 jdoe", readProxy.getInt("http_port") + " " + readProxy.getString("http_user_name"), readProxy.toString());

        // The default group inherits its policy, so its settings are locked.
        HttpResponse<String> locked = call("PATCH", "/api/v1/groups/" + DEFAULT_GROUP + "/locations/" + location + "/settings", pull);
        // The path reuses the location id from the new group, and the write on the default group
        // is answered with 423.
        assertEquals(423, locked.statusCode(), locked.body());
    }
}
