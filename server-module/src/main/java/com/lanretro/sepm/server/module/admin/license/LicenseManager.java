/*
 * Declares the license service contract. It covers queries for the license state and installed
 * product types, day and over-deployment counts that may fail with DAOException, a LicenseStatusTO
 * summary, license listings by type and by serial number entitlement, a purchase link, and import
 * of a license file from a stream with its name. Implementations hold the logic; this interface
 * fixes only the signatures and checked exceptions.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceRootException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface LicenseManager {
    int getLicenseState();

    String getProductType();

    boolean isSBEProduct();

    boolean isEEProduct();

    boolean isProductLicenseInstalled(int productType);

    boolean isSNACOnlyProductLicense();

    boolean isPaidLicense();

    int retrieveLicenseDaysRemaining() throws DAOException;

    int retrieveOverDeployedClientsCount() throws DAOException;

    LicenseStatusTO getLicenseSummary() throws DAOException;

    boolean isEnforcementRequired();

    boolean isLicenseEndReached() throws DAOException;

    String getPurchaseURL() throws DAOException, AuthorizationException;

    List<LicenseTO> getAllLicenses() throws RootException, ServiceException;

    LicenseTO getLicenseSummaryByType(int licenseType) throws RootException, ServiceException;

    List<LicenseTO> getLicenseEntitlements(List<String> serialNumbers, String extraInfo) throws ServiceRootException, RootException;

    void importLicenses(InputStream input, String fileName) throws ServiceException, IOException;
}
