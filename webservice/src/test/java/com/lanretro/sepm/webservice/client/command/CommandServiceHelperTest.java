/*
 * Checks that validateEOCPayload accepts an EoCData payload holding a File element and rejects one
 * rooted at EoCParams, using the schema text loaded from the eoc.xsd resource beside
 * CommandServiceHelper.
 */
package com.lanretro.sepm.webservice.client.command;

import com.lanretro.sepm.core.common.util.ResourceUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Evidence of Compromise payloads are checked against the shipped schema, read the way the
 * eocSchema bean reads it.
 */
class CommandServiceHelperTest {

    @Test
    void eocPayloadIsCheckedAgainstTheShippedSchema() throws Exception {
        // The schema goes to the validator as a string of its contents, so the test reads the
        // resource itself.
        String eocSchema = ResourceUtil.getResourceFileContent(CommandServiceHelper.class, "eoc.xsd");

        // The Java escapes yield the path C:\Temp\a.exe, so a real Windows path must pass the
        // schema.
        assertDoesNotThrow(() -> CommandServiceHelper.validateEOCPayload(
                "<EoCData><File path=\"C:\\Temp\\a.exe\"/></EoCData>", eocSchema, null, null));

        // A schema mismatch must come back as InvalidArgumentServiceException rather than a raw
        // parser error.
        InvalidArgumentServiceException e = assertThrows(InvalidArgumentServiceException.class,
                () -> CommandServiceHelper.validateEOCPayload("<EoCParams/>", eocSchema, null, null));
        // The expected text comes from the same resource bundle, so the check holds in any locale
        // it resolves to.
        assertEquals(ServerUtil.getResourceBundle().getMessage("error.client.command.invalidEocData"), e.getMessage());
    }
}
