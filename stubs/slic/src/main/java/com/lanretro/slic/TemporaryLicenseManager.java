// Stand-in for the outside licensing library (com.lanretro.slic), which no registry serves.
// It always refuses: no licence file is ever found valid.
package com.lanretro.slic;

import java.io.File;

/**
 * Validates a product licence file for a product name and version.
 */
public class TemporaryLicenseManager {

    /** Never answers OK: this stand-in cannot verify a licence signature. */
    public LicenseValidationResult isLicenseValid(String productName, String version, File licenseFile) {
        return LicenseValidationResult.INVALID;
    }
}
