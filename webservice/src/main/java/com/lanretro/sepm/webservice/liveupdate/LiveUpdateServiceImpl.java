/*
 * Serves a SOAP endpoint with two operations: reporting antivirus definition dates and revisions,
 * and starting a content update run. Both check URL permission first through the injected
 * PermissionManager and pass any failure to ExceptionTranslator. getLiveUpdateContentVersion reads
 * the dashboard system status and turns its two definition strings into a LiveUpdateAvDefStatus.
 * runLiveUpdate also requires site-management rights and full access to the local site, then runs
 * the update for the caller's domain and maps known state errors to coded ServiceExceptions.
 */
package com.lanretro.sepm.webservice.liveupdate;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.ContentRevisionUtil;
import com.lanretro.sepm.server.module.dashboard.DashboardManager;
import com.lanretro.sepm.server.module.dashboard.SystemStatusTO;
import com.lanretro.sepm.server.module.liveupdate.LiveUpdateManager;
import com.lanretro.sepm.webservice.common.constants.WebServiceConstants;
import com.lanretro.sepm.webservice.common.exception.ExceptionTranslator;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;
import com.lanretro.sepm.webservice.common.security.PermissionCheckHelper;

import java.util.Date;

import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@WebService(endpointInterface = "com.lanretro.sepm.webservice.liveupdate.LiveUpdateService",
            serviceName = "LiveUpdateService",
            targetNamespace = "http://liveupdate.webservice.sepm.lanretro.com/",
            portName = "LiveUpdateServicePort")
public class LiveUpdateServiceImpl implements LiveUpdateService {

	private static final ResourceBundleService rb = ServerUtil.getResourceBundle();
	/**
	 * The four managers below are filled in by Spring and are used only after permission checks
	 * have passed.
	 */
	private static Logger logger = LoggerFactory.getLogger(LiveUpdateServiceImpl.class.getName());

	@Autowired
	private DashboardManager dashboardManager;
	@Autowired
	private LiveUpdateManager liveUpdateManager;
	@Autowired
	private ServerManager serverManager;
	@Autowired
	private PermissionManager permissionManager;

	@Override
	@Auditable
	public LiveUpdateContentVersionResult getLiveUpdateContentVersion() throws InsufficientAccessServiceException, ServiceException {
		LiveUpdateContentVersionResult luContentVersionResult = new LiveUpdateContentVersionResult();

		try {
			// The permission check comes before the status read, so a caller without access gets
			// no status data.
			PermissionCheckHelper.checkUrlPermission(WebServiceConstants.LIVEUPDATE_SERVICE_NAME, permissionManager);
			SystemStatusTO systemStatus = dashboardManager.retrieveSystemStatus();
			luContentVersionResult.setLiveUpdateAvDefsStatus(createLiveUpdateAvDefStatus(systemStatus));
		} catch (Throwable t) {
			// If the translator returns without throwing, the method returns the result object
			// without any definition status set.
			ExceptionTranslator.translateAndThrowExceptionForNonArgumentMethod(t);
		}

		return luContentVersionResult;
	}

	@Override
	@Auditable
	public int runLiveUpdate() throws InsufficientAccessServiceException, ServiceException {
		// Starts as FAILED so that, if the translator returns instead of throwing, the reported
		// status is the failed one.
		LiveUpdateManager.LiveUpdateRunState liveUpdateRunState = LiveUpdateManager.LiveUpdateRunState.FAILED;
		try {
			PermissionCheckHelper.checkUrlPermission(WebServiceConstants.LIVEUPDATE_SERVICE_NAME, permissionManager);
			// Checks run in this order: URL access, site management, then full access to the local
			// site; any one failing stops the run before the manager is called.
			PermissionCheckHelper.checkManageSitesPermission(permissionManager);
			AdministratorTO administratorTO = PermissionCheckHelper.getAdministratorTO();
			checkLocalSitePermission(administratorTO);
			liveUpdateRunState = liveUpdateManager.runLiveUpdate(administratorTO.getDomainId());
		} catch (Throwable t) {
			// InvalidStateException carries a message key, compared here to choose the code:
			// configuration not available gives 1, license ended gives 2, any other key gives a
			// data-access error with code 1.
			if (t instanceof InvalidStateException) {
				logger.error(t.getMessage());
				if(t.getMessage().equals("error.liveupdate.configurationNotAvailable")){
					throw new ServiceException(rb.getMessage("error.liveupdate.configurationNotAvailable"), 1);
				} else if (t.getMessage().equals("error.license.ended")) {
					throw new ServiceException(rb.getMessage("error.license.ended"), 2);
				}
				else {
					throw new ServiceException(rb.getMessage("error.webservice.dataAccessError"), 1);
				}
			}
			ExceptionTranslator.translateAndThrowExceptionForNonArgumentMethod(t);
		}
		return liveUpdateRunState.getStatus();
	}

	/**
	 * Access is refused when the caller lacks full access to the local site and also when the
	 * local site cannot be read, since a RootException leaves hasSitePrivilege false.
	 */
	private void checkLocalSitePermission(AdministratorTO administratorTO) throws InsufficientAccessServiceException {
		boolean hasSitePrivilege = false;
		try {
			String localSiteId = serverManager.retrieveLocalSite().getId();
			hasSitePrivilege = permissionManager.isSiteFullAccess(administratorTO, localSiteId);
		} catch (RootException re) {
			logger.debug("Not able to retrieve local site information");
		}
		if (!hasSitePrivilege) {
			throw new InsufficientAccessServiceException(rb.getMessage("error.webservice.insufficientAccess"));
		}
	}

	/**
	 * Parses the two definition strings from the status, each with its own input date pattern, and
	 * writes both dates out as yyyy-MM-dd.
	 */
	private static LiveUpdateAvDefStatus createLiveUpdateAvDefStatus(SystemStatusTO systemStatusTO) {
		LiveUpdateAvDefStatus luStatus = new LiveUpdateAvDefStatus();

		Date dateOnMgr = ContentRevisionUtil.getDate(systemStatusTO.getLatestVirusDefsOnMgrStr(), "yyyy-MM-dd");
		int revisionOnMgr = ContentRevisionUtil.getRevision(systemStatusTO.getLatestVirusDefsOnMgrStr());
		// Cases where SEPM server contain AV definitions details.
		if (dateOnMgr != null && revisionOnMgr >= 0) {
			luStatus.setServerAvDefsContentPresent(true);

			String strDateOnMgr = DateTimeUtil.formatDate(dateOnMgr, "yyyy-MM-dd");
			logger.debug("Latest AV Defs date on SEPM server: " + strDateOnMgr);
			luStatus.setLatestServerAvDefsContentDate(strDateOnMgr);
			logger.debug("Latest AV Defs revision on SEPM server: " + revisionOnMgr);
			luStatus.setLatestServerAvDefsContentRevision(revisionOnMgr);
		} else { // Cases where SEPM server is empty.
			logger.debug("Latest AV Defs date and revision on SEPM server are empty");
			luStatus.setServerAvDefsContentPresent(false);
		}

		// Fill the download details for AV on Symantec server
		Date dateSymantecSrv = ContentRevisionUtil.getDate(systemStatusTO.getLatestVirusDefsSymcStr(), "M/dd/yyyy");
		int revisionOnSymantecSrv = ContentRevisionUtil.getRevision(systemStatusTO.getLatestVirusDefsSymcStr());
		if (dateSymantecSrv != null && revisionOnSymantecSrv >= 0) {
			String strDateOnSymantecSrv = DateTimeUtil.formatDate(dateSymantecSrv,"yyyy-MM-dd");
			logger.debug("Latest AV Defs date on Symantec server: " + strDateOnSymantecSrv);
			luStatus.setLatestAvDefsContentDate(strDateOnSymantecSrv);

			logger.debug("Latest AV Defs revision on Symantec server: "
					+ revisionOnSymantecSrv);
			luStatus.setLatestAvDefsContentRevision(revisionOnSymantecSrv);
			luStatus.setAvDefsContentPresent(true);
		} else {
			// Failure to parse this string is logged as an error, while an empty local value above
			// is only logged at debug level.
			logger.error("Unable to get Latest AV Defs revision on Symantec server");
			luStatus.setAvDefsContentPresent(false);
		}
		return luStatus;
	}

}
