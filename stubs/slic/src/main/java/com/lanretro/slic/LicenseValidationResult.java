// Stand-in for the outside licensing library (com.lanretro.slic), which no registry serves.
// It always refuses: TemporaryLicenseManager never answers OK.
package com.lanretro.slic;

/**
 * Outcome of validating a product licence file.
 */
public enum LicenseValidationResult {
    OK,
    INVALID
}
