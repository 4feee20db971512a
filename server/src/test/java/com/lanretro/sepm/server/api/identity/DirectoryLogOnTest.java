/*
 * Starts an in-memory LDAP server from an LDIF file holding one account with a password. It then
 * sets up an administrator who authenticates against that server and checks the authenticate
 * endpoint: the directory password gives a token, while a wrong or empty password gives 400. Setup
 * mixes REST calls made with the admin token and direct SQL edits of the stored XML, and all of it
 * must finish before the first directory log-on. The directory server is shut down in the finally
 * block whatever the outcome.
 */
package com.lanretro.sepm.server.api.identity;

import static com.lanretro.sepm.server.RunningServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.stubs.ldap.LdapStandIn;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sql.DataSource;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;

/** An administrator with directory authentication logs on against the directory stand-in. */
class DirectoryLogOnTest {

    private static final String ACCOUNT = "uid=dora,ou=people,dc=example,dc=com";

    /**
     * Posts the user name and password as JSON built by string concatenation, so the values must
     * not contain quotes; no Authorization header is sent.
     */
    private static HttpResponse<String> logOn(String user, String password) throws Exception {
        return RunningServer.send(RunningServer.request("/api/v1/identity/authenticate").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}")));
    }

    @Test
    void directoryPasswordGivesATokenAndOthersAreRefused(@TempDir Path dir) throws Exception {
        // The LDIF holds the base entry, the people unit and the account in parent-before-child
        // order, so each entry loads under one that already exists.
        Path ldif = Files.writeString(dir.resolve("users.ldif"), "dn: dc=example,dc=com\nobjectClass: domain\ndc: example\n\n"
                + "dn: ou=people,dc=example,dc=com\nobjectClass: organizationalUnit\nou: people\n\n"
                + "dn: " + ACCOUNT + "\nobjectClass: inetOrgPerson\nuid: dora\ncn: Dora\nsn: Dora\nuserPassword: Dir-secret1\n");
        // The port the directory actually listens on is read back with getListenPort when the
        // directory server entry is written below.
        InMemoryDirectoryServer directory = LdapStandIn.start(ldif.toFile(), 0);
        try {
            String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
            // The local server's directory integration (PATCH) and the administrator (POST) through the REST API; the
            // directory server entry and the administrator's server and account, which no REST call sets, in the
            // stored objects, as the README shows.
            assertEquals(200, call(token, "PATCH", "/api/v1/admin/servers/A1B2C3D40A3208010000000000000001",
                    "{\"directory_server_integration\":{\"enable\":true}}").statusCode());
            // The administrator is created with a local password that the directory log-on does
            // not use; this endpoint answers 200 rather than 201.
            HttpResponse<String> created = call(token, "POST", "/api/v1/admin-users", "{\"loginName\":\"dora\",\"password\":\"unused\","
                    + "\"adminType\":1,\"authenticationMethod\":2,\"emailAddress\":\"dora@example.com\",\"lockAccount\":true,"
                    + "\"loginAttemptThreshold\":5,\"lockTimeThreshold\":15}");
            assertEquals(200, created.statusCode(), created.body());
            JdbcTemplate db = new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class));
            // The first replace turns a self-closing DirectoryServerIntegration element into an
            // open and close pair, so the second replace can insert the DirectoryServer entry,
            // passed as the parameter, just before the closing tag. CONTENT is converted from
            // UTF-8 bytes to text and back around the edits.
            db.update("UPDATE BASIC_METADATA SET CONTENT = STRINGTOUTF8(REGEXP_REPLACE(REGEXP_REPLACE(UTF8TOSTRING(CONTENT),"
                    + " '(<DirectoryServerIntegration [^>]*?) ?/>', '$1></DirectoryServerIntegration>'), '</DirectoryServerIntegration>',"
                    + " ? || '</DirectoryServerIntegration>')) WHERE TYPE = 'SemSite'", "<DirectoryServer _i=\"D1A2B3C40A3208010000000000000001\" _t=\"0\" _d=\"false\" _v=\"0\""
                    + " Name=\"example\""
                    + " ServerAddress=\"localhost\" Port=\"" + directory.getListenPort() + "\" Type=\"LDAP\"/>");
            // The pattern captures the new administrator's element up to its
            // DirectoryAuthentication tag, and the replacement appends the server name and the
            // account DN as attributes. The Server value must match the Name given to the
            // DirectoryServer entry above.
            db.update("UPDATE BASIC_METADATA SET CONTENT = STRINGTOUTF8(REGEXP_REPLACE(UTF8TOSTRING(CONTENT),"
                    + " '(<SemAdministrator [^>]* Name=\"dora\" .*?<DirectoryAuthentication)', ?)) WHERE TYPE = 'SysAdministratorArray'",
                    "$1 Server=\"example\" AccountName=\"" + ACCOUNT + "\"");

            HttpResponse<String> directoryLogOn = logOn("dora", "Dir-secret1");
            assertEquals(200, directoryLogOn.statusCode(), directoryLogOn.body());
            // A successful directory log-on returns JSON whose token must not be empty.
            assertFalse(new JSONObject(directoryLogOn.body()).getString("token").isEmpty());
            // A wrong password and an empty password are both refused with 400.
            assertEquals(400, logOn("dora", "Not-her-secret").statusCode());
            assertEquals(400, logOn("dora", "").statusCode());
        } finally {
            // shutDown(true) stops the listener and also closes any connections still open.
            directory.shutDown(true);
        }
    }
}
