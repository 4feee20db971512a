/*
 * Serves the license summary as a SOAP web service. It first checks that the caller may use
 * "LicenseService", then reads a LicenseStatusTO from the injected license manager and copies its
 * seat counts, flags, license type and renewal deadline into a LicenseSummaryInfo. Date strings
 * are converted to UTC only when they are not blank, and createLicenseInfo maps the per-license
 * records one to one. Every Throwable raised on this path goes to ExceptionTranslator.
 */
package com.lanretro.sepm.webservice.admin.license;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.admin.license.LicenseStatusTO;
import com.lanretro.sepm.server.module.admin.license.LicenseTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.webservice.common.exception.ExceptionTranslator;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;
import com.lanretro.sepm.webservice.common.security.PermissionCheckHelper;

import javax.jws.WebService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@WebService(endpointInterface = "com.lanretro.sepm.webservice.admin.license.LicenseService", serviceName = "LicenseService", targetNamespace = "http://license.admin.webservice.sepm.lanretro.com/", portName = "LicenseServicePort")
public class LicenseServiceImpl implements LicenseService {
    @Autowired
    LicenseManager licenseMgr;
    
    @Autowired
    private PermissionManager permissionManager;

	public LicenseServiceImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @throws InsufficientAccessServiceException 
	 * 
	 * @see com.lanretro.sepm.webservice.admin.license.LicenseService#getLicenseSummaryInfo()
	 */
    @Override
    @Auditable(severity = 1)
	public LicenseSummaryInfo getLicenseSummaryInfo()
			throws InsufficientAccessServiceException, ServiceException {
		LicenseSummaryInfo info = new LicenseSummaryInfo();
		LicenseStatusTO status = null;
		try {
            // The permission check runs before any license data is read, so a denied caller causes
            // no lookup; its exception goes through the same catch as other failures.
            PermissionCheckHelper.checkUrlPermission("LicenseService", permissionManager);
			// The result is used without a null check, so a null status throws
			// NullPointerException at the next line, and the translator handles it.
			status = licenseMgr.getLicenseSummary();
			info.setUsedSEPSeats(status.getUsedSEPSeats());
			info.setUsedSNACSeats(status.getUsedSNACSeats());
			info.setExpiredLicenses(status.isExpiredLicenses());
			info.setPurchasedSEPSeats(status.getPurchasedSEPSeats());
			info.setPurchasedSNACSeats(status.getPurchasedSNACSeats());
			info.setLicenseType(status.getLicenseType());
			info.setAnyLicenseAboutToExpire(status.isAboutToExpire());
			info.setLicenseOverDeployed(status.isOverDeployed());
			String deadline = status.getNextRenewalDeadline();
			// A null or blank deadline leaves nextRenewalDeadline null instead of passing an empty
			// string to the UTC conversion.
			if (!StringUtils.isBlank(deadline)) {
			    info.setNextRenewalDeadline(DateTimeUtil.convertToUTC(deadline));
			}
			// A null licenses array becomes null here, and setLicenseInfoList ignores null, so the
			// summary's list stays unset.
			info.setLicenseInfoList(createLicenseInfo(status.getLicenses()));
		} catch (Throwable t) {
            // Catching Throwable sends runtime errors as well as checked service exceptions
            // through one translation path.
            ExceptionTranslator.translateAndThrowExceptionForNonArgumentMethod(t);
		}
		return info;
	}
	
	/**
	 * Builds one LicenseInfo per LicenseTO at the same index, so a null array gives null and an
	 * empty array gives an empty array. A null element would throw NullPointerException.
	 */
	private static LicenseInfo[] createLicenseInfo(LicenseTO[] arrTO) {
		LicenseInfo[] arrInfo = null;
		if (arrTO != null) {
			arrInfo = new LicenseInfo[arrTO.length];
			for (int i=0; i<arrTO.length; i++) {
				LicenseTO myTO = arrTO[i];
				LicenseInfo myInfo = new LicenseInfo();
				myInfo.setProductType(myTO.getProductType());
				myInfo.setExpired(myTO.isExpired());
				myInfo.setLicenseType(myTO.getLicenseType());
				String expireDate = myTO.getExpirationDate();
                // Same blank guard as the renewal deadline: a license without an expiration date
                // keeps a null expirationDate.
                if (!StringUtils.isBlank(expireDate)) {
                    myInfo.setExpirationDate(DateTimeUtil.convertToUTC(expireDate));
                }
				myInfo.setPurchasedSeats(myTO.getPurchasedSeats());
				arrInfo[i] = myInfo;
			}
		}
		return arrInfo;
	}
	
}
