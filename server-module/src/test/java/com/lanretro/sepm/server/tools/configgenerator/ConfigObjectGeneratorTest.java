/*
 * Runs the config object generator on the schema files from the test classpath and checks the
 * generated sources in a temporary folder. It checks the pinned constant numbers, that a hand-kept
 * class is listed but not written, and, when the checked-in tree is present, that it matches the
 * output.
 */
package com.lanretro.sepm.server.tools.configgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the generator on the shipped Schemas/*.xsd into a temporary folder.
 */
class ConfigObjectGeneratorTest {

    private static final String PKG = "com/lanretro/sepm/server/module/common/data/configobject/";

    @Test
    void generatesMissingClassesWithPinnedNumbersOnly(@TempDir Path out) throws Exception {
        // Schemas/Server/schema.xsd: two parent steps give Schemas, the third gives the folder
        // that holds it, which becomes the base directory.
        File xsd = new File(getClass().getResource("/Schemas/Server/schema.xsd").toURI());
        // The generator reads its base and output folders from these system properties; they are
        // cleared in finally so later tests in the JVM do not see them.
        System.setProperty("CROSS_PLATFORM_BASE", xsd.getParentFile().getParentFile().getParent());
        System.setProperty("OUTPUT_DIR", out.toString());
        try {
            ConfigObjectGenerator.generateConfigObjects(Arrays.asList("schema", "rpc", "hi", "table"));
        } finally {
            System.clearProperty("CROSS_PLATFORM_BASE");
            System.clearProperty("OUTPUT_DIR");
        }
        Path schema = out.resolve(PKG + "schema");
        String constants = Files.readString(schema.resolve("SchemaConstants.java"));
        // (?s) lets . match across lines; " +?=" allows any run of spaces before the equals sign.
        assertTrue(constants.matches("(?s).*COMMAND_PARAMETER +?= 2;.*OBJ_REFERENCE +?= 3;.*"));
        assertTrue(constants.matches("(?s).*\\bSEM_CLIENT_GROUP +?= 170;.*"));
        assertTrue(constants.matches("(?s).*\\bHOST_NAME +?= 718;.*"));
        assertTrue(Files.readString(schema.resolve("SchemaObjectManager.java")).contains("new com.lanretro.sepm.server.module.common.data.configobject.schema.HostName(init)"));
        // HostName is hand-kept (generate="false"): numbered and managed, but not written.
        assertFalse(Files.exists(schema.resolve("HostName.java")));
        assertTrue(Files.exists(out.resolve(PKG + "table/SemTable.java")));
        assertTrue(Files.readString(out.resolve(PKG + "hi/HiConstants.java")).matches("(?s).*OBJ_REFERENCE +?= 262145;.*"));

        // The checked-in generated classes are this output (module directory as working directory).
        Path tree = Path.of("src/main/java").resolve(PKG);
        // Runs only when the working directory is the module directory; elsewhere the comparison
        // is skipped.
        if (Files.isDirectory(tree)) {
            for (String name : new String[] { "schema/SemClientGroup.java", "schema/SchemaObjectManager.java", "rpc/RpcConstants.java", "hi/HiObjectManager.java", "table/SemClient.java" }) {
                // Whole-file text equality, with the file name as the failure message.
                assertEquals(Files.readString(tree.resolve(name)), Files.readString(out.resolve(PKG + name)), name);
            }
        }
    }
}
