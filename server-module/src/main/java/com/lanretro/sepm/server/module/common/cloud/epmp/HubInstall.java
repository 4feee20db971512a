package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.util.ZipUtil;
import com.lanretro.sepm.server.module.common.windowscommand.LaunchService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Install SEP Cloud Hub on windows boxes If there is a new version of the hub
 * then upgrade the hub.
 * 
 *
 */
@Component
public class HubInstall {

	private static final String HUB_MSI_INSTALLER = "Symantec Endpoint Protection Cloud.msi";
	protected static final String HUB_BRIDGE_SERVICE = "SepBridgeSrv"; // Windows Service names
	protected static final String HUB_BRIDGE_UPLOADER_SERVICE = "SepBridgeUploaderSrv";
	public static final int ERROR_SUCCESS = 0; // Windows return codes
	public static final int ERROR_READ_FAULT = 30;
	public static final int ERROR_ALREADY_EXISTS = 183;
	public static final int ERROR_UNKNOWN_PRODUCT = 1605;
	public static final int SERVICE_ACCOUNT_STATE_NOT_RETRIEVED = -99; // Windows Service states
	public static final int SERVICE_ACCOUNT_STATE_NOT_INSTALLED = 0;
	public static final int SERVICE_ACCOUNT_STATE_STOPPED = 1;
	public static final int SERVICE_ACCOUNT_STATE_RUNNING = 2;
	public static final int SERVICE_ACCOUNT_STATE_UNKNOWN = -1;
	public static final String CLOUD_ENVIRONMENT_DEV = "DEV"; // Cloud environments
	public static final String CLOUD_ENVIRONMENT_STAGE = "STAGE";
	public static final String CLOUD_ENVIRONMENT_LOAD = "LOAD";
	public static final String CLOUD_ENVIRONMENT_PROD = "PROD";
	public static final String DEFAULT_CLOUD_ENV = CLOUD_ENVIRONMENT_PROD;
	public static final String HUB_LOG_LEVEL_ERROR = "ERROR";
	public static final String HUB_LOG_LEVEL_WARN = "WARN";
	public static final String HUB_LOG_LEVEL_INFO = "INFO";
	public static final String HUB_LOG_LEVEL_DEBUG = "DEBUG";
	public static final String HUB_LOG_LEVEL_TRACE = "TRACE";
	public static final String DEFAULT_HUB_LOG_LEVEL = HUB_LOG_LEVEL_WARN;

	private static Logger logger = LoggerFactory.getLogger(HubInstall.class.getName());

	@Autowired
	private CloudManager cloudManager;

	@Autowired
	private HubStatusDAO hubStatusDao;

	@Autowired
	private LaunchService launchService;

	@Value("#{serverConfigProperties['scm.agent.root']}")
	private String dataRoot;

	@Value("#{serverConfigProperties['scm.block.hub.auto.install'] ?: 'false'}")
	private String blockAutoInstallHub;

	@Value("#{serverConfigProperties['scm.server.id']}")
	private String serverId;

	@Value("#{serverConfigProperties['scm.epmp.cloud.env']}")
	private String epmpCloudEnv;
	
	private String packageFileName = "";
	private String bridgeServiceInstallLogFileName = "BRIDGE_INSTALL.log";

	/**
	 * Process Hub installation, uninstallation or could be doing nothing if already
	 * installed.
	 * 
	 * @return the resulting hub agent status
	 */
	public CloudManager.HubAgentName processHub(HubStatusTO prevStatus, int maxRetryCount, int currentSequence,
			AtomicInteger newSequence, AtomicInteger exitCode, AtomicInteger runCount, HubInstallTask hubInstallTask) {

		CloudManager.HubAgentName hubAgentName = CloudManager.HubAgentName.NONE;
		int retCode = ERROR_SUCCESS;

		int bridgeAccountState = getServiceState(HUB_BRIDGE_SERVICE);
		int bridgeUploaderAccountState = getServiceState(HUB_BRIDGE_UPLOADER_SERVICE);
		logger.debug("processHub>> bridgeState: {}, bridgeUploaderState: {}", bridgeAccountState, bridgeUploaderAccountState);
		String localSiteId = cloudManager.getLocalSiteId();
		boolean isMasterSite = cloudManager.isMasterSite(localSiteId);
		logger.debug("processHub>> Is current SEPM Site Id: " + localSiteId + " isMasterSite ?: " + isMasterSite);

		// Check if the SEPM Site is enrolled for cloud services.
		if (cloudManager.isEnrolled() && isMasterSite) {
			logger.debug("processHub>> SEPM Site is enrolled for cloud services.");

			// If any of the services are not installed then mark the transaction as re-install.
			if (bridgeAccountState == SERVICE_ACCOUNT_STATE_NOT_INSTALLED || bridgeUploaderAccountState == SERVICE_ACCOUNT_STATE_NOT_INSTALLED) {
				// A missing service marks this run as a re-install, and the stored agent statuses
				// are set inactive.
				hubAgentName = CloudManager.HubAgentName.UNINSTALL;
				hubInstallTask.updateHubAgentStatusesAsInActive();
			}

			// Check if hub installation is required.
			if (isHubInstallRequired(bridgeAccountState, bridgeUploaderAccountState, currentSequence, newSequence)) {
				try {
					// Reset the retry to zero in case of a new installer.
					// Also before the necessary services are installed, the transaction must not be blocked.
					if (!prevStatus.getAgentName().contentEquals(hubAgentName.name()) || currentSequence < newSequence.intValue()) {
						runCount.set(0);
					}
					// Retry install up to maxRetryCount times.
					if (runCount.intValue() <= maxRetryCount) {
						// Perform hub installation.
						runCount.incrementAndGet();
						// PENDING is recorded before the installer runs, so an install that never
						// returns leaves PENDING as the stored status.
						hubAgentName = CloudManager.HubAgentName.PENDING; // Hub installation pending status.
						// exitCode is only set at the end of processHub, so the PENDING write
						// stores the exit code left by the previous call; the INSTALL write
						// stores this install's result.
						hubInstallTask.updateHubDeploymentStatus(prevStatus, hubAgentName, newSequence.toString(), exitCode.intValue(), runCount.intValue());
						retCode = unzipPackageAndInstall(); // Install the cloudhub.
						// Hub install is in progress.
						hubAgentName = CloudManager.HubAgentName.INSTALL;
						hubInstallTask.updateHubDeploymentStatus(prevStatus, hubAgentName, newSequence.toString(), retCode, runCount.intValue());
					} else {
						// Retry limit reached; no further install is attempted.
						if (hubAgentName != CloudManager.HubAgentName.UNINSTALL) {
							logger.info("processHub>> Max Install retry count reached.");
							hubAgentName = CloudManager.HubAgentName.NONE;
						}
					}
				} catch (IOException ex) {
					logger.error("processHub>> Exception: {}", ex);
					retCode = ERROR_READ_FAULT;
				}
			}
			// Check if the current server is reporting hub server, and if not, then
			// make sure hub modules are stopped on this server.
			try {
				if (cloudManager.isReportingHubServer(serverId)) {

					// Start bridge service, if it is installed but not running.
					if (bridgeAccountState != SERVICE_ACCOUNT_STATE_NOT_INSTALLED && bridgeAccountState != SERVICE_ACCOUNT_STATE_RUNNING) {
						logger.info("processHub>> Reporting server is {}. Starting bridge service...", serverId);
						startOrStopService("StartBridge", "-startBridge");
					}

					// Start uploader service, if it is installed but not running.
					if (bridgeUploaderAccountState != SERVICE_ACCOUNT_STATE_NOT_INSTALLED && bridgeUploaderAccountState != SERVICE_ACCOUNT_STATE_RUNNING) {
						logger.info("processHub>> Reporting server is {}. Starting uploader service...", serverId);
						startOrStopService("StartUploader", "-startUploader");
					}
				} else {
					// Current server is not reporting server. Ensure that hub modules are not running.
					String logMsg = serverId + " is not the reporting server.";
					shutdownBridgeServices(bridgeAccountState, bridgeUploaderAccountState, logMsg);
				}
			} catch (RootException e1) {
				logger.error("processHub>> Exception while getting the server name. Exception: {}", e1.getMessage());
			}
		} else if (currentSequence > 0) {
			// Current Site is not enrolled for cloud services. Stop hub modules running on this site, if any.
			String logMsg = "This site (serverId: " + serverId + ") is not enrolled for cloud services.";
			shutdownBridgeServices(bridgeAccountState, bridgeUploaderAccountState, logMsg);
		}
		// This stays ERROR_SUCCESS unless an install was attempted in this call.
		exitCode.set(retCode);
		return hubAgentName;
	}

	/**
	 * Stop Bridge and Uploader Services.
	 */
	public void shutdownBridgeServices() {
		// Stop bridge service.
		startOrStopService("StopBridge", "-stopBridge");

		// Stop uploader service.
		startOrStopService("StopUploader", "-stopUploader");
	}

	/**
	 * Stop Bridge and Uploader Services if they are not in stopped or uninstalled state.
	 */
	private void shutdownBridgeServices(int bridgeAccountState, int bridgeUploaderAccountState, String logMsg) {
		// Stop bridge service, if required.
		if (bridgeAccountState != SERVICE_ACCOUNT_STATE_NOT_INSTALLED && bridgeAccountState != SERVICE_ACCOUNT_STATE_STOPPED) {
			logger.warn("shutdownBridgeServices>> " + logMsg + " Stopping bridge service...");
			startOrStopService("StopBridge", "-stopBridge");
		}
		// Stop uploader service, if required.
		if (bridgeUploaderAccountState != SERVICE_ACCOUNT_STATE_NOT_INSTALLED && bridgeUploaderAccountState != SERVICE_ACCOUNT_STATE_STOPPED) {
			logger.warn("shutdownBridgeServices>> " + logMsg + " Stopping uploader service...");
			startOrStopService("StopUploader", "-stopUploader");
		}
	}

	/**
	 * Compare the current and new package sequence numbers and make decision about
	 * whether bridge installation is required or not.
	 * 
	 * @return true if the hub must be installed
	 */
	private boolean isHubInstallRequired(int bridgeAccountState, int bridgeUploaderAccountState, int currentSequence, AtomicInteger newSequence) {
		boolean ret = false;
		// newSequence is reset first, so a missing package or a bad name leaves 0 for the caller.
		newSequence.set(0);
		try {
			setPackageName();
			if (packageFileName != null && !packageFileName.isEmpty()) {
				// All digits in the file name are joined into one number, so "hub_v2_build34.zip"
				// gives 234. A name with no digits, or one too large for an int, throws
				// NumberFormatException, which is caught below, so newSequence stays 0.
				newSequence.set(Integer.parseInt(packageFileName.replaceAll("\\D", "")));
				// Any value other than a case-insensitive "true" counts as not blocked.
				boolean reInstallationBlocked = Boolean.valueOf(blockAutoInstallHub);
				logger.debug("isHubInstallRequired>> Current Sequence: " + currentSequence + ", New Sequence: " + newSequence +
						", bridgeAccountState: " + bridgeAccountState + ", bridgeUploaderAccountState: " + bridgeUploaderAccountState +
						", reInstallationBlocked: " + reInstallationBlocked);
				boolean bridgeInstalled = bridgeAccountState == SERVICE_ACCOUNT_STATE_RUNNING || bridgeAccountState == SERVICE_ACCOUNT_STATE_STOPPED;
				boolean uploaderInstalled = bridgeUploaderAccountState == SERVICE_ACCOUNT_STATE_RUNNING || bridgeUploaderAccountState == SERVICE_ACCOUNT_STATE_STOPPED;
				boolean bridgeAndUploaderNotInstalled = !bridgeInstalled || !uploaderInstalled;
				// SEPM reboot case
				if (currentSequence == 0 && bridgeAndUploaderNotInstalled) {
					ret = true;
					// SEPM upgrade case
				} else if (currentSequence < newSequence.intValue()) {
					// An upgrade to an installed hub always runs. When a service is missing, the
					// block flag decides.
					if (bridgeAndUploaderNotInstalled) {
						ret = !reInstallationBlocked;
					} else {
						ret = true;
					}
					// Not an SEPM (reboot or upgrade) case
				} else if (currentSequence == newSequence.intValue() && bridgeAndUploaderNotInstalled) {
					// Re-install the same package unless automatic installation is blocked.
					ret = !reInstallationBlocked;
				}
			} else {
				logger.error("isHubInstallRequired>> Unable to get SEPM API package file name.");
			}
		} catch (NumberFormatException ex) {
			logger.error("isHubInstallRequired>> Exception: " + ex.getMessage());
		}
		logger.debug("isHubInstallRequired>> Return: " + ret);
		return ret;
	}

	/**
	 * Get the latest package name so that we can upgrade the hub framework with the
	 * new installer.
	 */
	private void setPackageName() {

		String serverUpdateFolder = dataRoot + File.separator + "server_update";
		File folderPath = new File(serverUpdateFolder);
		packageFileName = "";

		// Check if server_update folder exists.
		if (folderPath.exists()) {
			ArrayList<String> zipFileList = new ArrayList<String>();

			// Get the list of files from the `data/server_update` folder.
			String[] listFolderContents = folderPath.list();
			if (listFolderContents != null && listFolderContents.length > 0) {

				// Copy only zip files to zipFileList.
				List<String> fileList = Arrays.asList(listFolderContents);
				for (String file : fileList) {
					if (file.endsWith(".zip")) {
						zipFileList.add(file);
					}
				}

				if (!zipFileList.isEmpty()) {
					// Sort the files in zipFileList and the last element will have
					// the latest package file name.
					Collections.sort(zipFileList);
					// The sort is by string order, not by number, so "pkg9.zip" sorts after
					// "pkg10.zip" and is the one picked. The field is reset at the start of each
					// call, so it stays empty if the folder has no zip.
					packageFileName = zipFileList.get(zipFileList.size() - 1);
				}
			}
		}
	}

	/**
	 * Unzip the cloud installation package and get the MSI file.
	 * 
	 * @return the installation return code
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private int unzipPackageAndInstall() throws FileNotFoundException, IOException {
		// Stays 30 when the unzip fails, so a failed extraction is never reported as success.
		int ret = ERROR_READ_FAULT;
		String serverUpdateFolder = dataRoot + File.separator + "server_update";
		// The timestamp suffix gives each attempt its own extraction folder. The finally block
		// removes it even when unzip or install throws.
		String destinationFolderforUnzippingFiles = serverUpdateFolder + File.separator + packageFileName + "_temp_" + System.currentTimeMillis();
		try {
			File fileToBeUnzipped = new File(serverUpdateFolder + File.separator + packageFileName);
			logger.info("unzipPackageAndInstall>> fileToBeUnzipped is: " + fileToBeUnzipped);
			if (new ZipUtil().unzip(fileToBeUnzipped.toString(), destinationFolderforUnzippingFiles) == ERROR_SUCCESS) {
				File hubInstaller = new File(destinationFolderforUnzippingFiles, HUB_MSI_INSTALLER);
				ret = installMsi(hubInstaller);
			}

		} finally {
			// Delete the extracted files folder.
			if (destinationFolderforUnzippingFiles != null && !destinationFolderforUnzippingFiles.isEmpty()) {
				ZipUtil.deleteDir(new File(destinationFolderforUnzippingFiles));
			}
		}
		return ret;
	}

	/**
	 * Install the cloud hub MSI installer via the launch service.
	 * 
	 * @param installer
	 *            - the MSI file
	 */
	private int installMsi(File installer) {

		int ret = ERROR_READ_FAULT;
		try {

			StringBuffer retMessage;
			List<String> arguments = new ArrayList<String>();
			if (installer.exists() && !installer.isDirectory()) {
				retMessage = new StringBuffer();

				// Validate the cloud environment and use 'PROD' as default if provided env is not valid.
				if (StringUtils.isEmpty(epmpCloudEnv)
						|| !(epmpCloudEnv.equalsIgnoreCase(CLOUD_ENVIRONMENT_STAGE) || epmpCloudEnv.equalsIgnoreCase(CLOUD_ENVIRONMENT_LOAD)
								|| epmpCloudEnv.equalsIgnoreCase(CLOUD_ENVIRONMENT_PROD) || epmpCloudEnv.equalsIgnoreCase(CLOUD_ENVIRONMENT_DEV))) {
					// The field itself is overwritten, so later calls also see the default. The
					// match ignores case, and a valid value is passed on in its original casing.
					epmpCloudEnv = DEFAULT_CLOUD_ENV;
				}

				// Set the hub log level based on the current log level of this class's logger.
				String hubLogLevel = DEFAULT_HUB_LOG_LEVEL;
				// Checked from most to least verbose, so the most verbose level enabled wins. If
				// no level is enabled, WARN stays.
				if (logger.isTraceEnabled()) {
					hubLogLevel = HUB_LOG_LEVEL_TRACE;
				} else if (logger.isDebugEnabled()) {
					hubLogLevel = HUB_LOG_LEVEL_DEBUG;
				} else if (logger.isInfoEnabled()) {
					hubLogLevel = HUB_LOG_LEVEL_INFO;
				} else if (logger.isWarnEnabled()) {
					hubLogLevel = HUB_LOG_LEVEL_WARN;
				} else if (logger.isErrorEnabled()) {
					hubLogLevel = HUB_LOG_LEVEL_ERROR;
				}
				logger.info("installMsi>> SEPM Cloud Hub framework installer path: "
						+ installer.getCanonicalPath() + ", cloud: " + epmpCloudEnv + ", loglevel: " + hubLogLevel);
				arguments.add(installer.getCanonicalPath());

				// Set MSI params
				String msiParams = String.format("|logFile=%s|SAEPCLOUDENV=%s|HUBLOGLEVEL=%s",
						bridgeServiceInstallLogFileName, epmpCloudEnv, hubLogLevel);
				arguments.add(msiParams);
				logger.info("installMsi>> SEPM Cloud Hub framework installer args: " + arguments);
				ret = launchService.execute("InstallSymantecMsi", arguments, retMessage);
				logger.warn("installMsi>> Installation returned message: " + ret + ", " + retMessage.toString());
				logger.warn("installMsi>> Installation " + (ret == ERROR_SUCCESS ? "succeeded." : "failed."));
			} else {
				logger.error("installMsi>> The specified Symantec Hub msi does not exist.");
			}

		} catch (Exception ex) {
			logger.error("installMsi>> Exception occurred during Symantec Hub installation: " + ex.getMessage());
		}

		return ret;
	}

	/**
	 * @param taskName
	 *            - name of the task to pass to LaunchService
	 * @param argument
	 *            - start/stop bridge/uploader service
	 * @return return code of the launch service, -100 on error
	 */
	private int startOrStopService(String taskName, String argument) {
		// -100 marks a launch failure, kept apart from the codes the launch service returns.
		int retCode = -100;
		try {
			List<String> args = new ArrayList<>();
			args.add(argument);
			logger.warn("startOrStopService>> '{}' service is invoked via launch service.", taskName);
			retCode = launchService.execute(taskName, args);
			logger.warn("startOrStopService>> return code is {}", retCode);
		} catch (IOException e1) {
			logger.error("startOrStopService>> '{}' service invoke via launch service throws error. IOException: {}", taskName, e1.getMessage());
		}
		return retCode;
	}

	/**
	 * Gets the Windows service state via the launch service.
	 * 
	 * @param serviceName
	 *            - bridge or uploader
	 * @return the service state, -99 if it could not be retrieved
	 */
	protected int getServiceState(String serviceName) {
		// -99 is returned for an empty or unknown name and for any exception. Callers treat -99 as
		// installed but not running when starting or stopping services, and as not installed when
		// deciding whether to install.
		int retCode = SERVICE_ACCOUNT_STATE_NOT_RETRIEVED;
		try {
			if (StringUtils.isEmpty(serviceName)) {
				logger.error(
						"getServiceState>> Invalid service name. Returning unknown service state (-99) serviceName: {}",
						serviceName);
			}else{
				List<String> args = new ArrayList<>();
				if (serviceName.equalsIgnoreCase(HUB_BRIDGE_SERVICE)) {
					args.add("-getBridgeSrvState");
					retCode = launchService.execute("GetBridgeSrvState", args);
					logger.debug("getServiceState>> Return code for service '{}' is: {}", HUB_BRIDGE_SERVICE, retCode);
				}else if (serviceName.equalsIgnoreCase(HUB_BRIDGE_UPLOADER_SERVICE)) {
					args.add("-getBridgeUploaderSrvState");
					retCode = launchService.execute("GetBridgeUploaderSrvState", args);
					logger.debug("getServiceState>> Return code for service '{}' is: {}", HUB_BRIDGE_UPLOADER_SERVICE, retCode);
				}else{
					logger.error("getServiceState>> Given service name is invalid. Returning unknown service state (-99). serviceName: {}", serviceName);
				}
			}
		} catch (Exception ex) {
			logger.error(
					"getServiceState>> Error while retrieving windows service state for service '{}'. Returning unknown service state(-99). Exception: {}",
					serviceName, ex.getMessage());
			ex.printStackTrace();
		}
		return retCode;
	}
}
