/*
 * Answers license queries by running MyBatis statements through the session from the superclass.
 * Numeric license types are mapped to their raw database form before querying. Missing scalar
 * results become 0 or false, but retrieveNextRenewalDeadline and retrieveFurthestLicenseDates pass
 * null through. Seat and meter queries return arrays that may be empty. The three license-list
 * queries return null when nothing matches; otherwise each row gets its numeric type and an
 * expired flag set by buildLicenseArray.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.InvalidStateException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class LicenseDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements LicenseDAO {

    /**
     * Each statement id is this package name plus a suffix, so the mapper XML namespace must equal
     * this package name.
     */
    private static final String NAMESPACE = LicenseDAOImpl.class.getPackage().getName();
    private static Logger logger = LoggerFactory.getLogger(LicenseDAOImpl.class.getName());

    @Override
    public int retrieveLicenseDaysRemaining(int licenseType) {
        String rawLicenseType = null;
        rawLicenseType = LicenseHelper.getRawLicenseType(licenseType);
        // selectOne yields null when the query finds no row, and that case is reported as 0 days
        // below.
        Integer licenseDaysRemaining = (Integer) getSqlSession().selectOne(NAMESPACE + ".retrieveLicenseDaysRemainingSql", rawLicenseType);

        if (licenseDaysRemaining == null) {
            return 0;
        }

        return licenseDaysRemaining;
    }

    @Override
    public int retrieveDaysRemainingToLicenseEnd(int licenseType) {
        int result = 0;
        String rawLicenseType = LicenseHelper.getRawLicenseType(licenseType);
        // Same null-to-zero rule as retrieveLicenseDaysRemaining, but this method reads a
        // different statement.
        Integer licenseDaysRemainingToEnd = (Integer) getSqlSession().selectOne(NAMESPACE + ".retrieveLicenseDaysRemainingToEndSql", rawLicenseType);
        if (licenseDaysRemainingToEnd != null) {
            result = licenseDaysRemainingToEnd;
        }
        return result;
    }

    @Override
    public MeterTO[] retrieveMeterCounts(int clientProductType) {
        // An empty result list gives a zero-length array here, never null, unlike the license-list
        // methods further down.
        List<MeterTO> myList = getSqlSession().selectList(NAMESPACE + ".retrieveMeterSql", clientProductType);
        MeterTO[] arrMeters = new MeterTO[myList.size()];
        return myList.toArray(arrMeters);
    }

    @Override
    public int retrieveOverDeployedClientsCount() {
        Integer overDeployedClients = (Integer) getSqlSession().selectOne(NAMESPACE + ".retrieveOverDeployedClientsCountSql");
        if (overDeployedClients == null) {
            return 0;
        }
        return overDeployedClients;
    }

    @Override
    public int retriveUnexpiredTotalSeatCount() {
        // The statement id is used exactly as spelled here and must match the mapper entry
        // character for character.
        Integer unexpiredSeats = (Integer) getSqlSession().selectOne(NAMESPACE + ".retriveUnexipredTotalSeatCount");
        if (unexpiredSeats == null) {
            return 0;
        }
        return unexpiredSeats;
    }

    @Override
    public LicenseTO retrieveFurthestLicenseDates(int licenseType) {
        String rawLicenseType = LicenseHelper.getRawLicenseType(licenseType);
        // Returns null when no license of this type has a row.
        LicenseTO furthestLicense = (LicenseTO) getSqlSession().selectOne(NAMESPACE + ".retriveFurthestLicenseDatesByType", rawLicenseType);
        return furthestLicense;
    }

    @Override
    public PurchasedSeatCountTO[] retrievePurchasedSeats() {
        List<PurchasedSeatCountTO> myList = getSqlSession().selectList(NAMESPACE + ".retrievePurchasedSeatsSql");
        PurchasedSeatCountTO[] arr = new PurchasedSeatCountTO[myList.size()];
        return myList.toArray(arr);
    }

    @Override
    public UsedSeatCountTO[] retrieveUsedSeats() {
        List<UsedSeatCountTO> myList = getSqlSession().selectList(NAMESPACE + ".retrieveUsedSeatsSql");
        UsedSeatCountTO[] arr = new UsedSeatCountTO[myList.size()];
        return myList.toArray(arr);
    }

    @Override
    public boolean retrieveHasExpiredLicenses() {
        // The literal 0 is passed as the statement parameter. A count of 1 or more means true, and
        // a null count means false.
        Long expiredLicenseCount = getSqlSession().selectOne(NAMESPACE + ".retrieveHasExpiredLicensesSql", 0);
        if (expiredLicenseCount == null) {
            return false;
        }
        return (expiredLicenseCount > 0);
    }

    @Override
    public long retrieveAboutToExpireCount() {
        Long count = getSqlSession().selectOne(NAMESPACE + ".retrieveAboutToExpireLicensesSql");
        if (count == null) {
            return 0;
        }
        return count;
    }

    @Override
    public String retrieveNextRenewalDeadline(String dbLicenseType) {
        // Returns null when the query finds no row.
        String deadline = (String) getSqlSession().selectOne(NAMESPACE + ".retrieveNextRenewalDeadlineSql", dbLicenseType);
        return deadline;
    }

    @Override
    public LicenseTO[] retrieveLicenses() {
        List<LicenseTO> list = getSqlSession().selectList(NAMESPACE + ".retrieveLicensesSql");
        int size = list.size();
        // No rows yields null rather than an empty array, so callers must check for null before
        // using the result.
        if (size == 0) {
            return null;
        }

        return buildLicenseArray(list);
    }

    @Override
    public LicenseTO[] retrieveTrialLicense() {
        List<LicenseTO> list = getSqlSession().selectList(NAMESPACE + ".retrieveTrialLicenseSql");
        if (list.size() == 0) {
            return null;
        }

        return buildLicenseArray(list);
    }

    @Override
    public LicenseTO[] retrieveUpgradeLicense() {
        List<LicenseTO> list = getSqlSession().selectList(NAMESPACE + ".retrieveUpgradeLicenseSql");
        if (list.size() == 0) {
            return null;
        }

        return buildLicenseArray(list);
    }

    /**
     * Fills in the fields that the SQL does not supply: the numeric license type, decoded from the
     * raw type string, and whether the license has expired.
     */
    private LicenseTO[] buildLicenseArray(List<LicenseTO> list) {
        int size = list.size();
        LicenseTO[] arr = new LicenseTO[size];
        // The clock is read once, so every license in the batch is compared against the same
        // instant.
        long myTime = System.currentTimeMillis();
        try {
            for (int i = 0; i < size; i++) {
                LicenseTO license = list.get(i);
                String rawLicenseType = license.getRawLicenseType();
                int licenseType = LicenseHelper.getLicenseType(rawLicenseType);
                license.setLicenseType(licenseType);
                // The expiration date string is parsed as epoch milliseconds. A date below the
                // current time marks the license expired. A non-numeric value throws
                // NumberFormatException, which this catch does not handle.
                license.setExpired(Long.parseLong(license.getExpirationDate())  < myTime);
                arr[i] = license;
            }
        } catch (InvalidStateException ex) {
            logger.error("Exception while retrieving license type." + ex.getMessage(), ex);
        }
        return arr;
    }
}
