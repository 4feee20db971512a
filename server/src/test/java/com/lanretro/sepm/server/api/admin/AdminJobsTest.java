/*
 * Drives administrator, site-server, database and TDAD-server jobs through the shared running
 * server. Each test logs on as the first-run admin and sends JSON over HTTP with the bearer token.
 * The in-memory database lasts for the whole run, so names get random suffixes and settings that a
 * test changes are restored. One test also changes a stored administrator through the DAO, to set
 * up a state the REST API does not offer.
 */
package com.lanretro.sepm.server.api.admin;

import static com.lanretro.sepm.server.RunningServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Administrators, site servers, the local database and the TDAD server through the running program. */
class AdminJobsTest {

    /** The local server of the first-run data, whose id is scm.server.id. */
    private static final String SERVER_ID = "A1B2C3D40A3208010000000000000001";
    /**
     * The domain id of the first-run data, needed to reach administrators through the DAO
     * directly.
     */
    private static final String DOMAIN_ID = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";

    @Test
    void administratorIsCreatedListedReadAndUpdated() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // The random eight-character suffix keeps the login name unique, since the in-memory
        // database is kept between tests in the same run.
        String name = "adm-" + UUID.randomUUID().toString().substring(0, 8);
        String base = "/api/v1/admin-users";
        String entry = "{\"loginName\":\"" + name + "\",\"password\":\"Secret123!\",\"adminType\":2,\"authenticationMethod\":0,"
                + "\"emailAddress\":\"" + name + "@example.com\",\"lockAccount\":true,\"loginAttemptThreshold\":5,\"lockTimeThreshold\":15}";

        HttpResponse<String> created = call(token, "POST", base, entry);
        assertEquals(200, created.statusCode(), created.body());
        // The id returned on creation is the key for the later read and update calls.
        String id = new JSONObject(created.body()).getString("id");
        HttpResponse<String> list = call(token, "GET", base, null);
        assertEquals(200, list.statusCode(), list.body());
        assertTrue(list.body().contains("\"loginName\":\"" + name + "\""), list.body());

        // Reading one administrator walks the group tree and its policy inheritance; a new
        // administrator's password runs for the default age rather than having expired.
        HttpResponse<String> read = call(token, "GET", base + "/" + id, null);
        assertEquals(200, read.statusCode(), read.body());
        JSONObject admin = new JSONObject(read.body());
        assertEquals(2, admin.getInt("adminType"));
        // A new administrator is enabled and has a positive time left before the password expires.
        assertTrue(admin.getBoolean("enabled") && admin.getLong("passwordExpiresIn") > 0, read.body());

        HttpResponse<String> updated = call(token, "PUT", base + "/" + id, "{\"fullName\":\"Renamed\",\"emailAddress\":\"r@example.com\","
                + "\"lockAccount\":true,\"loginAttemptThreshold\":3,\"lockTimeThreshold\":20}");
        assertEquals(200, updated.statusCode(), updated.body());
        // The email is sent as emailAddress but read back under the key email.
        admin = new JSONObject(call(token, "GET", base + "/" + id, null).body());
        assertEquals("Renamed", admin.getString("fullName"));
        assertEquals("r@example.com", admin.getString("email"));
        assertEquals(20, admin.getInt("lockTimeThreshold"));

        // Posting the same body again reuses the login name, which is refused with 400.
        HttpResponse<String> duplicate = call(token, "POST", base, entry);
        assertEquals(400, duplicate.statusCode(), duplicate.body());
    }

    @Test
    void disabledAdministratorStaysDisabledWhenEdited() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String name = "off-" + UUID.randomUUID().toString().substring(0, 8);
        HttpResponse<String> created = call(token, "POST", "/api/v1/admin-users", "{\"loginName\":\"" + name
                + "\",\"password\":\"Secret123!\",\"adminType\":2,\"authenticationMethod\":0,\"emailAddress\":\"" + name + "@example.com\","
                + "\"lockAccount\":true,\"loginAttemptThreshold\":5,\"lockTimeThreshold\":15}");
        assertEquals(200, created.statusCode(), created.body());
        String id = new JSONObject(created.body()).getString("id");
        AdministratorDAO admins = RunningServer.rootContext().getBean(AdministratorDAO.class);
        // The administrator is disabled through the DAO because the update body carries no enabled
        // field.
        AdminContext stored = admins.getNonSysAdministrator(new GUID(DOMAIN_ID), id, false);
        stored.getSemAdministrator().setOptEnable(Boolean.FALSE);
        admins.updateNonSysAdmin(stored, new GUID(DOMAIN_ID));

        // The PUT body leaves out enabled, so the stored disabled state must survive the update.
        assertEquals(200, call(token, "PUT", "/api/v1/admin-users/" + id, "{\"fullName\":\"Renamed\",\"emailAddress\":\"r@example.com\","
                + "\"lockAccount\":true,\"loginAttemptThreshold\":5,\"lockTimeThreshold\":15}").statusCode());
        JSONObject admin = new JSONObject(call(token, "GET", "/api/v1/admin-users/" + id, null).body());
        assertEquals("Renamed", admin.getString("fullName"));
        assertFalse(admin.getBoolean("enabled"), admin.toString());
    }

    @Test
    void siteServerIsListedAndPatchedAndLocalDatabaseIsDescribed() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String server = "/api/v1/admin/servers/" + SERVER_ID;

        assertEquals(200, call(token, "PATCH", server, "{\"directory_server_integration\":{\"enable\":false}}").statusCode());
        JSONArray servers = new JSONArray(call(token, "GET", "/api/v1/admin/servers", null).body());
        // The list is read at index 0, which assumes the local server is the only one or the first
        // one.
        assertEquals(SERVER_ID, servers.getJSONObject(0).getString("id"));
        assertEquals(false, servers.getJSONObject(0).getJSONObject("directory_server_integration").getBoolean("enable"));
        assertEquals(200, call(token, "PATCH", server, "{\"directory_server_integration\":{\"enable\":true}}").statusCode());
        // A well-formed but unknown server id gives 410, not 404.
        assertEquals(410, call(token, "PATCH", "/api/v1/admin/servers/0123456789ABCDEF0123456789ABCDEF",
                "{\"directory_server_integration\":{\"enable\":true}}").statusCode());

        HttpResponse<String> database = call(token, "GET", "/api/v1/admin/database", null);
        assertEquals(200, database.statusCode(), database.body());
        JSONObject db = new JSONObject(database.body());
        // The in-memory H2 database of the test run is reported as a local one installed by the
        // program.
        assertEquals("H2", db.getString("type"));
        assertEquals("localhost", db.getString("address"));
        assertTrue(db.getBoolean("installedBySepm"), database.body());
    }

    @Test
    void tdadServerIsSetReadAndDeleted() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String base = "/api/v1/admin/tdadserver";

        HttpResponse<String> set = call(token, "POST", base, "{\"name\":\"tdad\",\"address\":\"tdad.example\",\"port\":443,"
                + "\"protocol\":\"HTTPS\",\"httpsverifyca\":true,\"username\":\"u\",\"password\":\"p\",\"certificates\":[{\"name\":\"ca\",\"content\":\"PEM\"}]}");
        assertEquals(200, set.statusCode(), set.body());
        HttpResponse<String> read = call(token, "GET", base, null);
        assertEquals(200, read.statusCode(), read.body());
        JSONObject tdad = new JSONObject(read.body());
        assertEquals("tdad.example", tdad.getString("address"));
        assertEquals("HTTPS", tdad.getString("protocol"));
        // The password is stored but comes back as null, so it is never echoed in a read.
        assertTrue(tdad.getBoolean("httpsverifyca") && tdad.isNull("password"), read.body());
        assertEquals("ca", tdad.getJSONArray("certificates").getJSONObject(0).getString("name"));

        // The protocol must be exactly HTTP or HTTPS.
        assertEquals(400, call(token, "POST", base, "{\"name\":\"tdad\",\"protocol\":\"https\"}").statusCode());
        assertEquals(400, call(token, "POST", base, "{\"name\":\"tdad\",\"protocol\":null}").statusCode());
        // HTTPS with no certificate list is taken, with no certificates.
        HttpResponse<String> noCertificates = call(token, "POST", base, "{\"name\":\"tdad\",\"protocol\":\"HTTPS\",\"certificates\":null}");
        // An HTTPS server with null certificates is stored with an empty certificate list rather
        // than being refused.
        assertEquals(200, noCertificates.statusCode(), noCertificates.body());
        assertTrue(new JSONObject(call(token, "GET", base, null).body()).getJSONArray("certificates").isEmpty());
        // After the delete succeeds with 204, reading again gives 410 because no TDAD server is
        // set.
        assertEquals(204, call(token, "DELETE", base, null).statusCode());
        assertEquals(410, call(token, "GET", base, null).statusCode());
    }
}
