/*
 * Declares the cloud management contract. It covers enrollment state and records per domain, hub
 * agent install and running status per server, master-site queries, the unenrollment cleanup steps
 * and cloud event logging. It also holds the status enums, numeric event ids and tag names that
 * implementations share.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;

import java.util.List;
import java.util.logging.Level;

public interface CloudManager {

    /**
     * Enum listing the possible Hub running states.
     */
    public enum HubRunningState {
        /**
         * Each state carries a code separate from its ordinal: NONE is ordinal 0 but code 9, and
         * code 2 is unused. The code must therefore be read with getValue, not ordinal().
         */
        NONE(9),
        RUNNING(0),
        NOTRUNNING(1),
        ERROR(3),
        BRIDGE_NOTRUNNING(4),
        UPLOADER_NOTRUNNING(5);

        int value;

        private HubRunningState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    /**
     * Enum listing the possible Hub Install Status.
     */
    public enum HubInstallStatus {
        /**
         * Codes run 1 to 5 in declaration order, each one above its ordinal; INSTALLED has ordinal
         * 0 but value 1.
         */
        INSTALLED(1),
        NOTINSTALLED(2),
        ERROR(3),
        PENDING(4),
        UNKNOWN(5);

        int value;

        private HubInstallStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Enum listing the possible Hub Agents and senders.
     */
    public enum HubAgentName {
        /**
         * Carries no code, so only the name and ordinal identify a constant, and reordering the
         * constants changes the ordinals.
         */
        NONE,
        INSTALL,
        UNINSTALL,
        BRIDGE,
        ASSET_COLLECTOR,
        EVENT_COLLECTOR,
        ASSET_UPLOADER,
        EVENT_UPLOADER,
        INSTALL_BRIDGE,
        INSTALL_UPLOADER,
        PENDING
    }

    public static final String STATUS_CODE_TAG          = "StatusCode";
    public static final String ERROR_CODE_TAG            = "ErrorCode";
    /**
     * Event ids come in success/failure pairs, enroll then unenroll, with each success id one
     * below its failure id.
     */
    public static final int ENROLL_SUCCESS_EVENT_ID      = 289;
    public static final int ENROLL_FAILURE_EVENT_ID      = 290;
    public static final int UNENROLL_SUCCESS_EVENT_ID    = 291;
    public static final int UNENROLL_FAILURE_EVENT_ID    = 292;

    /**
     * Partner enrollment uses its own pair, continuing the sequence after the unenroll ids.
     */
    public static final int ENROLL_SUCCESS_PARTNER_EVENT_ID      = 293;
    public static final int ENROLL_FAILURE_PARTNER_EVENT_ID      = 294;


    // Default time after which a Hub Bridge agent is considered to be not running
    final static int INACTIVE_TIME_THRESHOLD_DEFAULT_VALUE = 30;
    /**
     * Overload without a domain; the GUID overload below asks about a single domain.
     */
    public boolean isEnrolled();

    public boolean isEnrolled(GUID domainId);

    public void saveEpmpCloudEnrollment(EpmpClientRegistrationTO res, String domainId) throws RootException;
    /**
     * Takes the same transfer object as saveEpmpCloudEnrollment but also declares the argument and
     * DAO exceptions that the DAO's OAuth2 methods throw.
     */
    public void saveEpmpClientRegistration(EpmpClientRegistrationTO res, String domainId) throws RootException, InvalidArgumentServiceException, DAOException;

    public void turnOnTelemetrySettings(String domainId) throws DAOException;

    public HubRunningState getHubAgentRunningStatus(String serverId);

    public HubStatusTO getHubBridgeAgentInstallStatus(String serverId);

    public HubStatusTO getHubUploaderAgentInstallStatus(String serverId);

    public HubStatusTO getHubInstallAgentStatus(String serverId);

    /**
     * Picks one server id from a list of hub statuses, such as the list getHubAgentRunningStatuses
     * returns.
     */
    public String getActiveHubServer(List<HubStatusTO> hubStatusList);

    public List<HubStatusTO> getHubAgentRunningStatuses();
    /**
     * Returns the cloud enrollment state for the local site
     * @param domainId
     */
    public int getCloudEnrollmentStateForLocalSite(GUID domainId);
    public EpmpClientRegistrationTO getCloudEnrollmentInfo(GUID domainId);
    public String getCustomerId(GUID domainId);
    public String getEpmpDomainId(GUID domainId);

    public void turnOnAutoPolicySyncSetting(GUID DomainId);
    /**
     * Returns the timestamp as a long, while EpmpClientRegistrationTO holds enrollmentTimestamp as
     * a String.
     */
    public long getEnrollmentTimeStamp(GUID domainId);
    
    public long getInactiveHubThresholdTime();
    
    public boolean getMasterStatus(String domainId) throws InvalidArgumentServiceException, DAOException;
    
    public boolean checkForMultiDomainEnrollment() throws DAOException,RootException;
    
    /**
	 * Performs the actions needed after unenrollment from the cloud.
	 * 
	 * @param domainId
	 * @throws RootException
	 * @throws ServiceException
	 */
	public void performUnEnrollmentActions(String domainId) throws ServiceException, RootException;
    
    /**
     * Written without the public modifier, but like every interface method it is public.
     */
    void saveAllEpmpCloudEnrollment(EpmpClientRegistrationTO res,
			String domainId) throws RootException, InvalidArgumentServiceException, DAOException;
	
	void unenrollPolicesFromCloudExternalCommunication(String domainId) throws DAOException;
	
	/**
	 * Unenrollment cleanup is split into separate steps, each taking a domain except
	 * removeMarkerFiles, which takes none.
	 */
	public void removeCloudEntriesAfterUnEnrollment(String domainId)  throws DAOException;
	public void updateEnrollmentStatus(String domainId, Integer status)  throws DAOException;
	public void removeEnrollmentIdAfterUnEnrollment(String domainId)  throws DAOException;
	public void untargetPolicesFromLocationsAtFirstCloudDownSync(String domainId, String[] locations)  throws DAOException;
	public void removeSsoRefreshTokensAfterUnEnrollment(String domainId)  throws DAOException;
	public void removeMarkerFiles()  throws DAOException;
	
	boolean isReportingHubServer(String domainId)  throws RootException;
	
	boolean canHubRun(String domainId)  throws RootException;
	
	boolean canHubRunByServerId(String serverId)  throws RootException;

	String getDbPasswd();
	
	void logCloudEvent(String message, Level sevLevel, Integer eventId);
	
	/**
	 * Two overloads: one takes a domain GUID, the other a site id string.
	 */
	boolean isMasterSite(GUID domainGuid);
	
	boolean isMasterSite(String siteId);

	String getMasterSiteId(GUID domainId);
	
	String getLocalSiteId();

}
