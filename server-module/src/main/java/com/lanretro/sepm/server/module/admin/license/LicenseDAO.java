/*
 * Declares the read-only license queries: remaining-day counts, seat and meter tallies, expiry
 * checks and license lists. Most are keyed by the numeric license type or take no key, and each
 * returns either a single value or an array of transfer objects.
 */
package com.lanretro.sepm.server.module.admin.license;

public interface LicenseDAO {

    int retrieveLicenseDaysRemaining(int licenseType);

    int retrieveDaysRemainingToLicenseEnd(int licenseType);

    int retrieveOverDeployedClientsCount();

    PurchasedSeatCountTO[] retrievePurchasedSeats();

    UsedSeatCountTO[] retrieveUsedSeats();

    MeterTO[] retrieveMeterCounts(int clientProductType);

    boolean retrieveHasExpiredLicenses();

    /**
     * Unlike the other type-keyed lookups, this one takes the database form of the license type as
     * a string rather than the numeric type.
     */
    String retrieveNextRenewalDeadline(String dbLicenseType);

    long retrieveAboutToExpireCount();

    LicenseTO[] retrieveLicenses();

    LicenseTO[] retrieveTrialLicense();

    LicenseTO[] retrieveUpgradeLicense();

    int retriveUnexpiredTotalSeatCount();

    LicenseTO retrieveFurthestLicenseDates(int licenseType);
}
