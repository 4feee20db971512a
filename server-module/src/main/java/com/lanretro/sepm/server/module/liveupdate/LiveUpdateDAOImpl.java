/*
 * Builds a LiveUpdateTO for the local site from the site's LuConfig. It first reads the internal
 * content servers and the server type, then, only when a download schedule exists, the run state,
 * proxy NTLM credentials, schedule and a catalog version. getLiveUpdateDetails calls the helper
 * methods in a fixed order on one TO and sets databaseConfigFine to true only after all of them
 * finish, so a DAOException or a missing LuConfig, schedule or serverId leaves it false. A missing
 * local site yields null instead of a TO. getLuDownloadedContentArray separately follows the
 * global object pool's reference to load the downloaded content array.
 */
package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.admin.server.ServerDAOImpl;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CentralLuServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.GlobalObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentCategory;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentCategoryGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSourceInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadSchedule;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContentArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContentPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuRegistration;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuServerRegistration;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuSesmContentCatalog;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ProxyServerConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

/**
 * This <tt>LiveUpdateDAOImpl</> class is DAO Implementation for the module <tt>LiveUpdate</tt> which implements <tt>LiveUpdateDAO</tt>
 * This class makes use of <tt>LuDownloadSchedule</tt> data of the top level object <i>SemSite</i> to obtain the 
 * <tt>LiveUpdate</tt> related configuration details 
 */
@Repository
public class LiveUpdateDAOImpl implements LiveUpdateDAO {

    /**
     * Logger instance for logging
     */
    private static Logger logger = LoggerFactory.getLogger(LiveUpdateDAOImpl.class.getName());
    /**
     * <code>ServerDAO</code> instance.
     */
    @Autowired
    ServerDAO serverDAO;
    /**
     * <code>DatabaseConfigManager</code> instance.
     */
    @Autowired
    DatabaseConfigManager dbConfigMgr;
    
    /**
     * Server ID, injected from SCM properties
     */
    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    /**
     * Retrieves the Live Update details for a given domain.
     *
     * @param domainId ID of the domain.
     * @return <tt>LiveUpdateTO</tt>
     */
    @Override
    public LiveUpdateTO getLiveUpdateDetails(String domainId) {
        LiveUpdateTO liveUpdateTO = new LiveUpdateTO();
        // setting the default value, so that exception caught code does not need to worry on this
        liveUpdateTO.setDatabaseConfigFine(false);
        try {
            // Every value read here hangs off the local site; when it is null the method returns
            // null, which callers handle differently from a TO whose databaseConfigFine flag is
            // false.
            SemSite semSite = serverDAO.getLocalSite();

            if (semSite != null) {
                String siteId = semSite.getId();
                liveUpdateTO.setSiteId(siteId);
                LuConfig luConfig = semSite.getOptLuConfig();

                // Both LuConfig and the injected serverId are required; without either, the TO
                // carries only the site ID and databaseConfigFine stays false.
                if (luConfig != null && serverId != null) {
                    LuContentSourceInfo servers = luConfig.getOptLuContentSourceInfo();
                    if (servers != null) {
                        List<LiveUpdateInternalServerTO> serversTO = new ArrayList<LiveUpdateInternalServerTO>();
                        // Central servers are copied in index order; a count of zero still sets an
                        // empty list, so the internal servers list is non-null whenever content
                        // source info exists.
                        int centralLiveUpdateServerCount = servers.getCentralLuServerCount();
                        for (int i = 0; i < centralLiveUpdateServerCount; i++) {
                            CentralLuServer cls = servers.getCentralLuServer(i);
                            LiveUpdateInternalServerTO serverTO = new LiveUpdateInternalServerTO();
                            serverTO.setPassword(cls.getOptPassword());
                            serverTO.setServerName(cls.getName());
                            serverTO.setUrl(cls.getURL());
                            serverTO.setUserName(cls.getOptUserName());

                            serversTO.add(serverTO);
                        }
                        liveUpdateTO.setInternalServers(serversTO);

                        // Only codes 0 and 1 are mapped to a server type constant; null or any
                        // other value leaves the TO's server type unset.
                        Integer serverType = servers.getOptLiveUpdateServerType();

                        if (serverType != null) {
                            switch (serverType) {
                                case 0:
                                    liveUpdateTO.setLiveUpdateServerType(LiveUpdateTO.LiveUpdateServerType.SYMANTEC);
                                    break;
                                case 1:
                                    liveUpdateTO.setLiveUpdateServerType(LiveUpdateTO.LiveUpdateServerType.INTERNAL);
                                    break;
                            }
                        }
                    }

                    // Everything below depends on a download schedule; without one, state,
                    // credentials and schedule are never loaded and databaseConfigFine stays false
                    // even though the servers were filled in.
                    LuDownloadSchedule luDownloadSchedule = luConfig.getOptLuDownloadSchedule();

                 	if (luDownloadSchedule != null) {
                		GUID semSiteGUID = new GUID(siteId);
                        SemSiteState semSiteState = serverDAO.getSemSiteState(semSiteGUID);
                        LuState luState = null;

                        if (semSiteState != null) {
                            luState = semSiteState.getOptLuState();
                            
                            // A site state without an LuState falls back to the default state for
                            // this server. The state in use is then copied into the TO.
                            if (luState == null) { //if state info absent, going ahead to use default
                                luState = ServerDAOImpl.getDefaultLiveUpdateState(serverId);
                            }
                        } else { //going ahead to use default
                            // A missing site state is handled like a site state without LuState,
                            // so both cases end up using the default state for serverId.
                            luState = ServerDAOImpl.getDefaultLiveUpdateState(serverId);
                        }
                        // This must run before the schedule is copied: both set the TO's start
                        // time, and the schedule's optional start time, written later, replaces
                        // the one taken from LuState.
                        populateLiveUpdateStateInfo(luState, liveUpdateTO);
                        /*
                         * Check for the NTLM proxy authentication.
                         */
                        populateNTMLAuthenticationInfo(semSite.getServerArray(), serverId, liveUpdateTO);

                        populateLiveUpdateDonwloadSchedule(luDownloadSchedule, liveUpdateTO);
                        // Recorded separately from the server ID copied out of LuState by
                        // populateLiveUpdateStateInfo.
                        liveUpdateTO.setLocalServerId(serverId);

                        // Catalog errors are caught inside populateNewestServerMonikers, so a
                        // failed lookup leaves version "0" and does not stop the flag below from
                        // being set.
                        populateNewestServerMonikers(domainId, liveUpdateTO);
                        // Reached only when every step above finished without a DAOException;
                        // LiveUpdateManagerImpl.runLiveUpdate checks this flag before starting a
                        // run.
                        liveUpdateTO.setDatabaseConfigFine(true);
                    }
                }
            } else {
                liveUpdateTO = null;
            }
        } catch (DAOException daoException) {
            // A DAOException returns the partly filled TO with databaseConfigFine still false,
            // rather than returning null or rethrowing.
            logger.warn("Exception occurred while accessing Live update task related information from the database", daoException);
        }
        return liveUpdateTO;
    }

    /**
     * Walks SemConfigRoot to the global object pool, then its downloaded content pool, then that
     * pool's object reference, and loads the top-level object the reference targets. A null at any
     * link, or a DAOException, gives null, which isLatestContentAvailable treats as no content.
     */
    @Override
    public LuDownloadedContentArray getLuDownloadedContentArray() {
        LuDownloadedContentArray luDownloadedContentArray = null;

        try {
            // get the SemConfigRoot object
            SemConfigRoot semConfigRoot = dbConfigMgr.getSemConfigRootObject();

            GlobalObjectPool globalPool = semConfigRoot.getOptGlobalObjectPool();
            if (globalPool != null) {
                LuDownloadedContentPool contentPool = globalPool.getOptLuDownloadedContentPool();
                if (contentPool != null) {
                    ObjReference objRef = contentPool.getObjReference();
                    if (objRef != null) {
                        GUID guid = new GUID(objRef.getTargetId());
                        // The result is cast directly, so the object stored under the target GUID
                        // must be an LuDownloadedContentArray.
                        luDownloadedContentArray = (LuDownloadedContentArray) dbConfigMgr.getTopLevelObject(guid, "LuDownloadedContentArray", null);
                    }
                }
            }
        } catch (DAOException daoException) {
            logger.error("Exception occurred while accessing Live update Download Content Array related information from the database", daoException);
        }
        return luDownloadedContentArray;
    }

    /**
     * This method just populates the LiveUpdateTO with the information in LuState
     *
     * @param luState
     * @param liveUpdateTO
     */
    private static void populateLiveUpdateStateInfo(LuState luState, LiveUpdateTO liveUpdateTO) {
        // luState must be non-null; status and result integers are converted through the TO's enum
        // lookup methods, and the three times are copied unchanged.
        liveUpdateTO.setServerId(luState.getServerID());
        liveUpdateTO.setStatus(LiveUpdateTO.LiveUpdateStatus.getStatusFromInteger(luState.getStatus()));
        liveUpdateTO.setResult(LiveUpdateTO.LiveUpdateResult.getResultFromInteger(luState.getResult()));
        liveUpdateTO.setLastUpdateTime(luState.getLastUpdateTime());
        liveUpdateTO.setNextStartTime(luState.getNextStartTime());
        liveUpdateTO.setStartTime(luState.getStartTime());
    }

    /**
     * This method just populates the LiveUpdateTO with the information in LuDownloadSchedule
     *
     * @param luDownloadSchedule
     * @param liveUpdateTO
     */
    private static void populateLiveUpdateDonwloadSchedule(LuDownloadSchedule luDownloadSchedule, LiveUpdateTO liveUpdateTO) {
        // Only the frequency is converted through an enum lookup; every other schedule field is
        // copied as is, including a start time that overwrites the one from LuState.
        liveUpdateTO.setEnabled(luDownloadSchedule.getDefEnabled());
        liveUpdateTO.setFrequency(LiveUpdateTO.LiveUpdateFrequency.getFrequencyFromInteger(luDownloadSchedule.getDefFrequency()));
        liveUpdateTO.setFrequencyInterval(luDownloadSchedule.getDefFrequencyInterval());
        liveUpdateTO.setSpecifyTimeRange(luDownloadSchedule.getOptSpecifyTimeRange());
        liveUpdateTO.setStartTime(luDownloadSchedule.getOptStartTime());
        liveUpdateTO.setEndTime(luDownloadSchedule.getOptEndTime());
        liveUpdateTO.setAllowRetry(luDownloadSchedule.getDefAllowRetry());
        liveUpdateTO.setRetryWindow(luDownloadSchedule.getDefRetryWindow());
        liveUpdateTO.setRetryInterval(luDownloadSchedule.getDefRetryInterval());
        liveUpdateTO.setIsChangedByConsole(luDownloadSchedule.getDefIsChangedByConsole());
        liveUpdateTO.setIdleDetection(luDownloadSchedule.getDefIdleDetection());
    }

    /**
     * This method just populates the LiveUpdateTO with the NTML proxy authentication
     * User name and password information
     */
    private static void populateNTMLAuthenticationInfo(ServerArray serverArray, String serverId, LiveUpdateTO liveUpdateTO) {
        // Starts as false; only the first SemServer whose ID equals serverId is examined, and the
        // loop breaks after it whether or not it has a proxy config. If no server matches, no
        // credentials are set.
        liveUpdateTO.setNeedNtlmAuthentication(false);
        ProxyServerConfig proxyServerConfig = null;
        for (int j = 0, count = serverArray.getSemServerCount(); j < count; j++) {
            SemServer server = serverArray.getSemServer(j);
            if (!serverId.equals(server.getId())) {
                continue;
            }
            boolean useHttpProxy = false;
            proxyServerConfig = server.getOptProxyServerConfig();
            if (proxyServerConfig != null) {
                Integer httpProxyUsage = proxyServerConfig.getOptUsage();
                // Only the custom usage value counts as using the HTTP proxy; a null or any other
                // usage leaves useHttpProxy false.
                if (httpProxyUsage != null && httpProxyUsage.equals(ProxyServerConfig.USE_CUSTOM)) {
                    useHttpProxy = true;
                }
                Boolean needAuthentication = proxyServerConfig.getOptNeedAuthentication();
                // When the optional flag is null, the default value is used instead.
                if (needAuthentication == null) {
                    needAuthentication = proxyServerConfig.getDefNeedAuthentication();
                }
                if (useHttpProxy && needAuthentication) {
                    // Credentials are copied only for the NTLM authentication type, with the user
                    // name passed through StringUtil.userAtDomainFormat before it is stored.
                    if (ProxyServerConfig.NTLM.equals(proxyServerConfig.getOptProxyAuthenticationType())) {
                        liveUpdateTO.setUserName(StringUtil.userAtDomainFormat(proxyServerConfig.getOptProxyUserName()));
                        liveUpdateTO.setPassword(proxyServerConfig.getOptProxyPassword());
                        // The flag becomes true only when both the stored user name and password
                        // are non-blank; blank values are still left on the TO.
                        if (StringUtils.isBlank(liveUpdateTO.getUserName()) || StringUtils.isBlank(liveUpdateTO.getPassword())) {
                            liveUpdateTO.setNeedNtlmAuthentication(false);
                        } else {
                            liveUpdateTO.setNeedNtlmAuthentication(true);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * This method will retrieve the <tt>LuSesmContentCatalog</tt> using <tt>ServerDAO</tt> for the given
     * domainId and populates the current server version
     *
     * @param liveUpdateTO
     */
    private void populateNewestServerMonikers(String domainId, LiveUpdateTO liveUpdateTO) {
        //initializing the currentServerVersion to zero, to which pull when it is not available
        liveUpdateTO.setCurrentServerVersion("0");

        try {
            // Searches the domain's catalog for the group named PRODUCT_UPDATES, then the category
            // SESM_CONTENT_CATALOG, both matched without case, then a registration whose moniker
            // equals the fixed string exactly. The version of that registration is stored; with no
            // match the version stays "0".
            LuSesmContentCatalog luSesmContentCatalog = serverDAO.getLuSesmContentCatalog(new GUID(domainId));
            if (luSesmContentCatalog != null) {
                for (LuContentCategoryGroup luContentCategoryGroup : luSesmContentCatalog.getLuContentCategoryGroup()) {
                    if ("PRODUCT_UPDATES".equalsIgnoreCase(luContentCategoryGroup.getName())) {
                        for (Transportable category : luContentCategoryGroup.getLuContentCategory()) {
                            LuContentCategory lucontentCategory = (LuContentCategory) category;
                            if ("SESM_CONTENT_CATALOG".equalsIgnoreCase(lucontentCategory.getName())) {
                                for (Transportable registration : lucontentCategory.getLuRegistration()) {
                                    LuRegistration luRegistration = (LuRegistration) registration;
                                    LuServerRegistration luServerRegistration = luRegistration.getLuServerRegistration();
                                    if ("{2A75E5CB-0AB4-F6D4-00BE-15396E8F5C44}".equals(luServerRegistration.getMoniker())) {
                                        liveUpdateTO.setCurrentServerVersion(luServerRegistration.getVersion());
                                        // Returns on the first match, so any later registration
                                        // with the same moniker is ignored.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (DAOException daoException) {
            // A catalog read failure is logged without the exception and not rethrown, so
            // getLiveUpdateDetails still marks the configuration as fine.
            liveUpdateTO.setCurrentServerVersion("0");
            logger.warn(" Could not acess LuSesmContentCatalog related information");
        }
    }
}
