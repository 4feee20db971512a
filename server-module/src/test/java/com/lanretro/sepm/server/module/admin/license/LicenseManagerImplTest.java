/*
 * Exercises the refusal paths of LicenseManagerImpl. Importing a licence file that does not verify
 * fails with a fixed message key. A serial-number lookup with a malformed or empty number fails
 * with a localized format message followed by the number. An admin context is set only by the
 * lookup test and is cleared after every test, so it cannot carry over into another test.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The licence checks stay in force: the licensing library (its refusing stand-in here) verifies no
 * licence, so an import and a serial-number lookup end in the program's own error messages before
 * any licence reaches the server.
 */
class LicenseManagerImplTest {

    private final LicenseManagerImpl licenseManager = new LicenseManagerImpl();

    @AfterEach
    void clearAdmin() {
        // Runs after each test, including the import test, which sets no context.
        AdminRightsContextHolder.clearContext();
    }

    @Test
    void importOfAnUnverifiedLicenceIsRefused() {
        // A well-formed file with a single licence element and key, so the refusal cannot come
        // from malformed XML.
        String licenceFile = "<licenses><license name=\"scs_content\" version=\"1\">"
                + "<key>0123456789</key></license></licenses>";

        ServiceException e = assertThrows(ServiceException.class, () -> licenseManager.importLicenses(
                new ByteArrayInputStream(licenceFile.getBytes(StandardCharsets.UTF_8)), "token"));

        // The expected message is the bare key, not text resolved through the resource bundle as
        // in the lookup test.
        assertEquals("error.license.parse.slic.generalError", e.getMessage());
    }

    @Test
    void serialNumbersAreRefusedBeforeTheEntitlementLookup() {
        AdministratorTO systemAdmin = new AdministratorTO();
        // The test treats admin type 1 as a system administrator before calling
        // getLicenseEntitlements.
        systemAdmin.setAdminType(1);
        AdminRightsContextHolder.setContext(systemAdmin);

        InvalidArgumentServiceException invalid = assertThrows(InvalidArgumentServiceException.class,
                () -> licenseManager.getLicenseEntitlements(Collections.singletonList("M1234567890"), "token"));
        // The expected text is the bundle message, then ": ", then the serial exactly as passed,
        // giving "<invalid-format text>: M1234567890".
        assertEquals(ServerUtil.getResourceBundle().getMessage("error.license.format.invalid") + ": M1234567890",
                invalid.getMessage());

        InvalidArgumentServiceException empty = assertThrows(InvalidArgumentServiceException.class,
                () -> licenseManager.getLicenseEntitlements(Collections.singletonList(""), "token"));
        // With an empty serial the suffix is empty, so the expected message ends in ": ".
        assertEquals(ServerUtil.getResourceBundle().getMessage("error.license.format.empty") + ": ",
                empty.getMessage());
    }
}
