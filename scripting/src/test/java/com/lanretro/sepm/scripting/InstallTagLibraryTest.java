/*
 * Exercises the install tag library end to end. Each test writes a small Jelly script into a
 * temporary folder, runs it through a fresh JellyContext, and checks the variables the tags left
 * behind and the files they touched. Tags report results by writing into the variable named in
 * their rc, result or output attribute, and the tests read those names back from the returned
 * context. The two feature enabler tests also build the program's root Spring context on a private
 * in-memory H2 database and store it in the spring field first.
 */
package com.lanretro.sepm.scripting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.core.common.FrameworkConstants;
import com.lanretro.sepm.scripting.install.HttpPingServiceTag;
import com.lanretro.sepm.scripting.install.SepmFeatureEnablerTag;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.UiAddOnFeatureSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.XMLOutput;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs Jelly scripts through the real InstallTagLibrary, as an install script uses it.
 */
class InstallTagLibraryTest {

    @TempDir
    Path dir;

    /** The program's root context, as InstallScriptRunner hands it to the scripts. */
    private ApplicationContext spring;

    /**
     * Wraps the body in a jelly root that binds the core tags and the scripting prefix to the
     * install tag library; every call overwrites the same test.jelly file.
     */
    private JellyContext run(String body) throws Exception {
        File script = dir.resolve("test.jelly").toFile();
        Files.writeString(script.toPath(), "<j:jelly xmlns:j=\"jelly:core\" "
                + "xmlns:scripting=\"jelly:com.lanretro.sepm.scripting.InstallTagLibrary\">" + body + "</j:jelly>");
        JellyContext context = new JellyContext();
        // Scripts refer to the temporary folder as ${dir}; spring stays null except in the feature
        // enabler tests.
        context.setVariable("dir", dir.toString());
        context.setVariable(SepmFeatureEnablerTag.SPRING_APPLICATION_CONTEXT, spring);
        // Script output goes to a discarded StringWriter; the context is returned so the caller
        // can read what the tags set.
        context.runScript(script, XMLOutput.createXMLOutput(new StringWriter()));
        return context;
    }

    @Test
    void copiesZipsExtractsAndComparesVersions() throws Exception {
        Files.createDirectories(dir.resolve("app/META-INF"));
        Files.writeString(dir.resolve("app/META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nWar-Version: 14.3.2\n");
        Files.writeString(dir.resolve("a.txt"), "payload");

        // Order matters: the copy adds app/lib/b.txt before the war is zipped, which is how the
        // extract step produces out/lib/b.txt.
        JellyContext context = run(
                "<scripting:fileService action='COPY' source='${dir}/a.txt' target='${dir}/app/lib/b.txt' rc='copyRc'/>"
                + "<scripting:zipArchive action='CREATE' source='${dir}/app' archiveFile='${dir}/app.war' rc='zipRc' output='zipOut'/>"
                + "<scripting:zipArchive action='EXTRACT' archiveFile='${dir}/app.war' target='${dir}/out' rc='unzipRc' output='unzipOut'/>"
                + "<scripting:manifestPropertyGetter file='${dir}/app.war' name='War-Version' result='warVersion' defaultValue='0'/>"
                + "<scripting:manifestPropertyGetter file='${dir}/missing.war' name='War-Version' result='missingVersion'/>"
                + "<scripting:versionComparisonTag version1='${warVersion}' version2='14.3.10' result='older'/>"
                + "<scripting:versionComparisonTag version1='14.3.2' version2='14.3' result='longer'/>"
                + "<scripting:versionComparisonTag version1='14.3.2' version2='14.3.2' result='same'/>"
                + "<scripting:versionComparisonTag version1='14.3.2-beta' version2='14.3.1' result='suffixed'/>");

        // fileService reports success as the string true, while zipArchive reports the integer 0.
        assertEquals("true", context.getVariable("copyRc"));
        assertEquals(0, context.getVariable("zipRc"));
        assertEquals(0, context.getVariable("unzipRc"));
        assertEquals("payload", Files.readString(dir.resolve("out/lib/b.txt")));
        assertEquals("14.3.2", context.getVariable("warVersion"));
        // A missing archive yields -2 from a getter that has no defaultValue.
        assertEquals("-2", context.getVariable("missingVersion"));
        // Parts compare as numbers: 2 < 10 gives -1, where comparing 2 and 10 as text would give
        // the opposite.
        assertEquals(-1, context.getVariable("older"));
        // When the shared parts are equal, the version with an extra part is the greater one.
        assertEquals(1, context.getVariable("longer"));
        assertEquals(0, context.getVariable("same"));
        // The -beta suffix does not stop the comparison; the third part decides it, since 2 > 1.
        assertEquals(1, context.getVariable("suffixed"));
    }

    @Test
    void extractRejectsEntriesOutsideTheTarget() throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir.resolve("evil.zip").toFile()))) {
            // Resolved against the out target, this entry would land in dir itself, one level up.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write("x".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("kept.txt"));
            zip.write("y".getBytes(StandardCharsets.UTF_8));
        }

        JellyContext context = run(
                "<scripting:zipArchive action='EXTRACT' archiveFile='${dir}/evil.zip' target='${dir}/out' rc='rc' output='log'/>");

        // rc 1 reports the rejected entry, yet the safe entry after it is still extracted.
        assertEquals(1, context.getVariable("rc"));
        assertFalse(Files.exists(dir.resolve("escaped.txt")));
        assertEquals("y", Files.readString(dir.resolve("out/kept.txt")));
    }

    @Test
    void deleteEmptiesTheFolderAndFailedResponseLeavesTheFlag() throws Exception {
        Files.createDirectories(dir.resolve("cache/sub"));
        Files.writeString(dir.resolve("cache/sub/c.txt"), "c");
        Files.writeString(dir.resolve("old.txt"), "o");
        // The flag file is expected in instances/sepm-api below filePath; that folder is created
        // here before the script runs.
        Files.createDirectories(dir.resolve("instances/sepm-api"));

        JellyContext context = run(
                "<scripting:fileService action='DELETE' source='${dir}/cache' rc='deleteRc'/>"
                + "<scripting:fileService action='DELETE' source='${dir}/old.txt' rc='fileRc'/>"
                + "<scripting:fileService action='COPY' source='${dir}/absent.txt' target='${dir}/x.txt' rc='missingRc'/>"
                + "<scripting:handleResponseTag response='FAILED' filePath='${dir}'/>");

        // DELETE on a folder removes its contents, subfolders included, but keeps the folder
        // itself.
        assertEquals("true", context.getVariable("deleteRc"));
        assertTrue(Files.isDirectory(dir.resolve("cache")));
        assertEquals(0, dir.resolve("cache").toFile().list().length);
        assertEquals("true", context.getVariable("fileRc"));
        assertFalse(Files.exists(dir.resolve("old.txt")));
        // Copying an absent source reports the string false rather than throwing.
        assertEquals("false", context.getVariable("missingRc"));
        assertTrue(Files.exists(dir.resolve("instances/sepm-api/server-api.flg")));
    }

    @Test
    void pingAnswersThePlainHttpCode() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back for the script's
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 200 with no body, leaving only the status to report.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            JellyContext context = run("<scripting:httpPingService url='http://127.0.0.1:"
                    + server.getAddress().getPort() + "/' result='pingResult'/>");

            // The ping result is the status code as a string.
            assertEquals("200", context.getVariable("pingResult"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void ignoreSslCertificateKeepsTheJvmDefaults() {
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // The identity checks below show the JVM-wide HTTPS defaults are left as they were, so
        // other connections in the same JVM keep them.
        new HttpPingServiceTag().ignoreSSLcertificate();

        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
    }

    @Test
    void featureEnablerStoresTheFeatureSetWithItsItem() throws Exception {
        // Each feature test uses its own named in-memory H2 database, kept for the JVM's life by
        // DB_CLOSE_DELAY=-1, with NON_KEYWORDS letting those words serve as names. The property is
        // set before the root context is built and cleared in finally.
        System.setProperty("sepm.db.url", "jdbc:h2:mem:feature-enabler;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR");
        try (ClassPathXmlApplicationContext root = new ClassPathXmlApplicationContext(FrameworkConstants.SPRING_CONTEXT_LOCATION)) {
            // run hands this field to the tags, so it has to be set before the first script.
            spring = root;
            // The first run adds the feature set, the second replaces its items in place.
            assertEquals(0, run("<scripting:sepmFeatureEnabler visibility='true' rc='rc'/>").getVariable("rc"));
            assertEquals(0, run("<scripting:sepmFeatureEnabler visibility='true' rc='rc'/>").getVariable("rc"));

            TopLevelObject[] sets = root.getBean(DatabaseConfigManager.class).getTopLevelObjectsByType("UiAddOnFeatureSet", null);
            // One set holding one item after two runs shows the second run added no duplicate set
            // or item.
            assertEquals(1, sets.length);
            assertEquals(1, ((UiAddOnFeatureSet) sets[0]).getUiAddOnItemCount());
        } finally {
            System.clearProperty("sepm.db.url");
        }
    }

    @Test
    void featureEnablerDisablesTheItems() throws Exception {
        System.setProperty("sepm.db.url", "jdbc:h2:mem:feature-disabler;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR");
        try (ClassPathXmlApplicationContext root = new ClassPathXmlApplicationContext(FrameworkConstants.SPRING_CONTEXT_LOCATION)) {
            spring = root;
            assertEquals(0, run("<scripting:sepmFeatureEnabler visibility='true' rc='rc'/>").getVariable("rc"));
            // Turning visibility off keeps the feature set but leaves it with no items.
            assertEquals(0, run("<scripting:sepmFeatureEnabler visibility='false' rc='rc'/>").getVariable("rc"));

            TopLevelObject[] sets = root.getBean(DatabaseConfigManager.class).getTopLevelObjectsByType("UiAddOnFeatureSet", null);
            assertEquals(1, sets.length);
            assertEquals(0, ((UiAddOnFeatureSet) sets[0]).getUiAddOnItemCount());
        } finally {
            System.clearProperty("sepm.db.url");
        }
    }
}
