/*
 * Runs ServerConfigurator.main against a temporary directory laid out as a server home, holding a
 * copy of the spring-security.xml resource from the test classpath. Turning the web UI on leaves
 * the shipped file unchanged byte for byte. Turning it off comments out the console's open pattern
 * and denies the console index. Turning it on again restores the original bytes.
 */
package com.lanretro.sepm.server.module.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ServerConfigurator -WEBUI on the shipped spring-security.xml, laid out as in a server home. */
class ServerConfiguratorTest {

    @Test
    void webUiOnKeepsTheShippedFileAndOffThenOnRestoresIt(@TempDir Path home) throws Exception {
        // The file must sit at this path under the home directory, the first argument to main, for
        // the configurator to edit it.
        Path file = home.resolve("instances/sepm-api/webapps/sepm/WEB-INF/classes/spring-security.xml");
        Files.createDirectories(file.getParent());
        byte[] shipped = getClass().getResourceAsStream("/spring-security.xml").readAllBytes();
        Files.write(file, shipped);

        ServerConfigurator.main(new String[] {home.toString(), "-WEBUI:ON"});
        // Switching on a file that is already on changes nothing.
        assertArrayEquals(shipped, Files.readAllBytes(file));

        ServerConfigurator.main(new String[] {home.toString(), "-WEBUI:OFF"});
        // Read as text so the assertion message shows the whole edited file when it fails.
        String off = Files.readString(file);
        assertTrue(off.contains("<!--sec:http pattern=\"/console/**\" security=\"none\"/-->")
                && off.contains("<sec:intercept-url pattern=\"/console/index**\" access=\"denyAll\" />"), off);

        ServerConfigurator.main(new String[] {home.toString(), "-WEBUI:ON"});
        // Off then on gives back the exact shipped bytes, not just an equivalent file.
        assertArrayEquals(shipped, Files.readAllBytes(file));
    }
}
