/*
 * Reads site, server and database configuration objects through the injected ServerDAO, turns them
 * into transfer objects (SiteTO, ServerTO, ProxySettingsTO, DatabaseTO), and writes TDAD server
 * details and server changes back through the same DAO. Most lookups start from the local site, or
 * from the site reference array, where each ObjReference target id is wrapped in a GUID and passed
 * to getSite before the server array is walked. Two private converters build proxy settings: the
 * HTTP one derives a usage value from optEnable, optUsage and defUsage, while the HTTPS/cloud one
 * only returns settings when optUsage is USE_CUSTOM. getDatabase adds the newest
 * certificate/password pair list from local settings. When the JDBC URL in the servlet container's
 * ROOT.xml sets trustServerCertificate=false, it also performs a TLS handshake with the database
 * host and stores the peer certificate as PEM. The DAO is the only instance state, and most DAO
 * failures are rethrown as DAOException with a message key.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.common.util.XmlParser;
import com.lanretro.sepm.core.communication.SqlServerCertificateDumper;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CertificatePasswordPairList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Database;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DatabaseArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DatabaseUpdateHistory;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServerIntegration;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FtpProxyServerConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ProxyServerConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Reporting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocalSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadServer;
import com.lanretro.sepm.server.module.common.model.DirectoryServerIntegrationConfig;

import java.nio.file.Paths;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Service
public class ServerManagerImpl implements ServerManager {
    /**
     * Static, so every instance of the service writes to the same logger.
     */
    private static Logger logger = LoggerFactory.getLogger(ServerManagerImpl.class
            .getName());

    /**
     * Injected by Spring and used for every read and write in this class; it is the only
     * per-instance state.
     */
    @Autowired
    private ServerDAO serverDAO;

    /**
     * Element and attribute names that isTrustServerert looks for in ROOT.xml: the first Resource
     * child of the root element and its url attribute.
     */
    public static final String ROOT_RESOURCE = "Resource";
    public static final String ROOT_URL = "url";
    public static final String PATTERN_FIND_TRUSTSERVERCERT = "jdbc:sqlserver:.*trustServerCertificate=false.*";


    /**
     * Retrieve the Sites present in the database
     * @throws RootException
     * @return list of sites
     */
    public List<SiteTO> retrieveSites() throws RootException {
        // Loads the site reference array, then resolves and converts each site; the result is null
        // when the DAO returns no array.
        List<SiteTO> sites = null;
        try {
            sites = convertToSiteToList(serverDAO.getAllSites());
            return sites;
        } catch (RootException exception) {
            // Any RootException from loading or converting is rewrapped with the
            // "error.sites.retrieve" key.
            throw new DAOException("error.sites.retrieve",exception);
        }
    }

    /**
     * Returns null when the DAO finds no local site. The conversion includes servers with their
     * HTTP proxy and the reporting server, but not the database or enforcer groups.
     */
    public SiteTO retrieveLocalSite() throws RootException {
        SiteTO site = null;
        try {
            site = convertToSiteTo(serverDAO.getLocalSite());
            return site;
        } catch (RootException exception) {
            throw new DAOException("error.site.retrieve",exception);
        }

    }

    /**
     * Only the site fetch is guarded, and the TDAD server is returned as stored, null included.
     */
    public TdadServer retrieveTdadServerDetails() throws RootException {
        SemSite site = null;
        try {
            site = serverDAO.getLocalSite();
        } catch (RootException exception) {
            throw new DAOException("error.site.retrieve",exception);
        }
        return site.getOptTdadServer();
    }

    /**
     * Read-modify-write: the TDAD server replaces the one on the local site, and the whole site
     * object is persisted. Failures in both the fetch and the update are reported with the
     * retrieval key.
     */
    public void updateTdadServerDetails(TdadServer tdadServer) throws RootException {
        SemSite site = null;
        try {
            site = serverDAO.getLocalSite();
            site.setOptTdadServer(tdadServer);
            serverDAO.updateTdadServerDetails(site);
        } catch (RootException exception) {
            throw new DAOException("error.site.retrieve",exception);
        }
    }

    /**
     * Same path as the update, but it sets the TDAD server to null so that the persisted site
     * carries none.
     */
    public void deleteTdadServerDetails() throws RootException {
        SemSite site = null;
        try {
            site = serverDAO.getLocalSite();
            site.setOptTdadServer(null);
            serverDAO.updateTdadServerDetails(site);
        } catch (RootException exception) {
            throw new DAOException("error.site.retrieve",exception);
        }
    }

    /**
     * Delegates to retrieveLocalSite, so DAO failures surface as a DAOException with the
     * "error.site.retrieve" key.
     */
    @Override
    public String getLocalSiteName() throws RootException {
        SiteTO localSite = retrieveLocalSite();
        return localSite.getName();
    }

    /**
     * Checks if RSA is supported or not
     * @return boolean
     */
    @Override
    public boolean isRSASupported() {
        // Visits every site reference and loads each full site, returning true at the first server
        // whose optional flag is TRUE. A RootException is logged and reported as false, so callers
        // cannot tell a lookup failure from no support.
        try {
            SemSiteArray siteArray = serverDAO.getAllSites();
            int siteArrayObjReferenceCount = siteArray.getObjReferenceCount();
            for (int i = 0; i < siteArrayObjReferenceCount; i++) {
                ObjReference objReference = siteArray.getObjReference(i);
                SemSite semSite = serverDAO.getSite(new GUID(objReference.getTargetId()));
                ServerArray serverArray = semSite.getServerArray();
                for (int j = 0, serverArrayCount = serverArray.getSemServerCount(); j < serverArrayCount; j++) {
                    SemServer server = serverArray.getSemServer(j);
                    // The null check comes before the comparison because comparing a null Boolean
                    // with true would unbox it and throw.
                    if(server.getOptHasSecurId() != null && server.getOptHasSecurId() == true) {
                        return true;
                    }
                }
            }
        } catch (RootException exception) {
            logger.error("Could not retrieve the sem site information to determine the RSA SecurID Authentication support.");
            return false;
        }
        return false;
    }

    /**
     * Only the local site is scanned. Names come in server order, then directory order; duplicates
     * across servers are kept, and servers with no integration block add nothing.
     */
    public List<String> retrieveDirectoryServers() throws RootException{
        List<String> dirServersList = new ArrayList<String>();
        try {
            SemSite site = serverDAO.getLocalSite();
            ServerArray serverArray = site.getServerArray();
            for (int i = 0, semServerCount = serverArray.getSemServerCount(); i < semServerCount; i++) {
                SemServer server = serverArray.getSemServer(i);
                DirectoryServerIntegration directoryServers = server.getOptDirectoryServerIntegration();
                if (directoryServers != null) {
                 for (int j = 0, directoryServerCount = directoryServers.getDirectoryServerCount();
                      j < directoryServerCount; j++) {
                     DirectoryServer dirServer = directoryServers.getDirectoryServer(j);
                     dirServersList.add(dirServer.getName());
                    }
                }
            }

        } catch (RootException exception) {
            throw new DAOException("error.server.directoryServers.retrieve",exception);
        }
        return dirServersList;
    }

    /**
     * A blank id returns null without touching the DAO. Only servers in the local site are
     * searched, with a case-sensitive id comparison, and null is also returned when nothing
     * matches.
     */
    @Override
    public ServerTO retrieveServerProxySetting(String serverId) throws RootException {
        ServerTO server = null;
        if (StringUtils.isBlank(serverId)) return server;
        try {
            SemSite site = serverDAO.getLocalSite();
            ServerArray serverArray = site.getServerArray();
            int numServers = serverArray.getSemServerCount();
            for (int j = 0; j < numServers; j++) {
                SemServer semServer = serverArray.getSemServer(j);
                if(semServer.getId().equals(serverId)) {
                    server = new ServerTO();
                    server.setId(semServer.getId());
                    server.setName(semServer.getName());
                    //building http proxysetting object
                    ProxySettingsTO httpProxy = convertToHttpProxyTo(semServer.getOptProxyServerConfig());
                    server.setHttpProxy(httpProxy);

                    //building ftp proxy setting object
                    FtpProxyServerConfig ftpProxyConfig = semServer.getOptFtpProxyServerConfig();
                    ProxySettingsTO ftpProxy = null;
                    if (ftpProxyConfig != null) {
                        ftpProxy = new ProxySettingsTO();
                        ftpProxy.setServerAddress(ftpProxyConfig.getProxyServerAddress());
                        ftpProxy.setServerPort(ftpProxyConfig.getProxyServerPort());
                        ftpProxy.setUsage(getProxyUsage(ftpProxyConfig.getOptUsage()));
                    }
                    server.setFtpProxy(ftpProxy);
                    return server;
                }
            }
        } catch (RootException exception) {
            throw new DAOException("error.server.retrieve",exception);
        }
        return server;
    }

    /**
     * Blank id, no matching local server, or a proxy whose optUsage is not USE_CUSTOM all give
     * null. Only the first server with a matching id is used.
     */
    @Override
    public ProxySettingsTO retrieveCloudProxySetting(String serverId) throws RootException {
        ProxySettingsTO proxySettings = null;
        if (StringUtils.isBlank(serverId)) return proxySettings;
        try {
            SemSite site = serverDAO.getLocalSite();
            ServerArray serverArray = site.getServerArray();
            int numServers = serverArray.getSemServerCount();
            for (int j = 0; j < numServers; j++) {
                SemServer semServer = serverArray.getSemServer(j);
                if(semServer.getId().equals(serverId)) {
                    logger.debug("retrieveCloudProxySetting-> try to get proxy config:{}",serverId);
                    proxySettings = convertToHttpsProxyTo(semServer.getOptProxyServerConfig());
                    return proxySettings;
                }
            }
        } catch (RootException exception) {
            throw new DAOException("error.server.proxy.retrieve",exception);
        }
        return proxySettings;
    }

    /**
     * Update the server details
     * @param semServer
     * @param id
     * @throws RootException
     */
    @Override
    public void updateServer(SemServer semServer, String id) throws RootException {
        try {
            // Plain delegation; failures are rewrapped with the directory-server retrieval key
            // used elsewhere in this class.
            serverDAO.updateServer(semServer, id);
        } catch (RootException rootException) {
            throw new DAOException("error.server.directoryServers.retrieve",rootException);
        }
    }

    /**
     * Retrieve all the server details
     * @return
     * @throws RootException
     */
    @Override
    public List<ServerTO> getServers() throws RootException {
        // Not wrapped in try, so DAO exceptions reach the caller unchanged. Each ServerTO carries
        // only its id and the directory-integration enable flag.
        ServerArray serverArray = serverDAO.getServers();
        List<ServerTO> serverToList = new ArrayList<ServerTO>();
        for (int i = 0, semServerCount = serverArray.getSemServerCount(); i < semServerCount; i++) {
            SemServer server = serverArray.getSemServer(i);
            DirectoryServerIntegration directoryServerIntegration = server.
                    getOptDirectoryServerIntegration();
            // A server without an integration block gets an empty one, so the flag below falls
            // back to the schema default.
            if(directoryServerIntegration == null) directoryServerIntegration = new DirectoryServerIntegration();
            ServerTO serverTo = new ServerTO();
            DirectoryServerIntegrationConfig directoryServerIntegrationConfig = new DirectoryServerIntegrationConfig();
            // The stored optional value wins, and the default is used only when it is null.
            directoryServerIntegrationConfig.setEnable(directoryServerIntegration.getOptEnable() != null ? directoryServerIntegration.getOptEnable():directoryServerIntegration.getDefEnable());
            serverTo.setDirectoryServerIntegrationConfig(directoryServerIntegrationConfig);
            serverTo.setId(server.getId());
            serverToList.add(serverTo);
        }
        return serverToList;
    }

    @Override
    public SemServer getServer(String id) throws RootException {
        // Direct pass-through to the DAO, with no conversion or exception wrapping.
        return serverDAO.getSemServer(id);
    }

    @Override
    public SemServerState getServerState(String id) throws RootException {
        // Direct pass-through; the state object is returned as the DAO builds it.
        return serverDAO.getSemServerState(id);
    }

    /*
     -------------------------------------------------------------
                        Private Methods
     ------------------------------------------------------------
    */

    private static ProxySettingsTO.ProxyUsage getProxyUsage(Integer usage) {
        // Null input gives null. Codes 0, 1 and 2 map to the three enum values in order, and any
        // other code, such as 5, also becomes PROXY_SETTINGS_NOT_USED.
        ProxySettingsTO.ProxyUsage result = null;
        if (usage != null) {
            switch (usage) {
                case 0:
                    result = ProxySettingsTO.ProxyUsage.USE_IE_SETTINGS;
                    break;
                case 1:
                    result = ProxySettingsTO.ProxyUsage.USE_CUSTOM_SETTINGS;
                    break;
                case 2:
                    result = ProxySettingsTO.ProxyUsage.PROXY_SETTINGS_NOT_USED;
                    break;
                default:
                    result = ProxySettingsTO.ProxyUsage.PROXY_SETTINGS_NOT_USED;
            }
        }
        return result;
    }

    /**
     * Returns null when the server has no proxy config. Address, port and the optional credential
     * fields are copied unchanged.
     */
    private static ProxySettingsTO convertToHttpProxyTo(ProxyServerConfig proxyConfig) {
        /* The optEnable field takes precedence over the usage value when deciding the proxy usage. */
        ProxySettingsTO httpProxyTo = null;
        if (proxyConfig != null) {
            httpProxyTo = new ProxySettingsTO();
            httpProxyTo.setServerAddress(proxyConfig.getProxyServerAddress());
            httpProxyTo.setServerPort(proxyConfig.getProxyServerPort());
            // Kept as the result when optEnable is FALSE; TRUE replaces it with USE_CUSTOM.
            Integer httpProxyUsage = ProxyServerConfig.USE_IE_SETTINGS;
            if (proxyConfig.getOptEnable() != null) {
                // if optEnable not null, then detect it
                // Case 1: proxy enable true -> USE_CUSTOM_SETTINGS
                //         proxy enable false -> USE_IE_SETTINGS
                if (proxyConfig.getOptEnable()) {
                    httpProxyUsage = ProxyServerConfig.USE_CUSTOM;
                }
            }
            else {
                // Case 2: optEnable null, check optUsage value first;
                // Case3: if optional usage also null,directly set defUsage value;
                httpProxyUsage = proxyConfig.getOptUsage();
                if (httpProxyUsage == null) {
                    httpProxyUsage = proxyConfig.getDefUsage();
                }
            }

            logger.info("convertToHttpProxyTo>> Proxy Usage: " + httpProxyUsage.intValue());
            httpProxyTo.setUsage(getProxyUsage(httpProxyUsage));

            // Code 0 maps to BASIC and 1 to NTLM; any other code is logged and treated as BASIC. A
            // null code leaves the authentication type unset.
            Integer authenticationType = proxyConfig.getOptProxyAuthenticationType();
            if(authenticationType != null) {
                switch(authenticationType) {
                    case 0:
                        httpProxyTo.setAuthenticationType(ProxySettingsTO.AuthenticationType.BASIC);
                        break;
                    case 1:
                        httpProxyTo.setAuthenticationType(ProxySettingsTO.AuthenticationType.NTLM);
                        break;
                    default:
                        logger.info("convertToHttpProxyTo>> Use BASIC for unsupported auth type:"+authenticationType);
                        httpProxyTo.setAuthenticationType(ProxySettingsTO.AuthenticationType.BASIC);
                        break;
                }
            }
            // Credentials are copied even when authentication is not required, so callers must
            // check the need-authentication flag themselves.
            httpProxyTo.setNeedAuthentication(proxyConfig.getOptNeedAuthentication());
            httpProxyTo.setPassword(proxyConfig.getOptProxyPassword());
            httpProxyTo.setUserName(proxyConfig.getOptProxyUserName());
        }
        return httpProxyTo;
    }

    /**
     * Gated on optUsage alone: optEnable and defUsage are ignored, and a null optUsage yields
     * null. The usage field of the result is never set.
     */
    private static ProxySettingsTO convertToHttpsProxyTo(ProxyServerConfig proxyConfig){
        ProxySettingsTO httpProxyTo = null;
        if(proxyConfig == null || !ProxyServerConfig.USE_CUSTOM.equals(proxyConfig.getOptUsage()))
            return httpProxyTo;
        logger.debug("convertToHttpsProxyTo->got proxyConfig:{}",proxyConfig);
        httpProxyTo = new ProxySettingsTO();
        httpProxyTo.setServerAddress(proxyConfig.getProxyServerAddress());
        httpProxyTo.setServerPort(proxyConfig.getProxyServerPort());

        // Same code-to-type mapping as the HTTP converter: 0 is BASIC, 1 is NTLM, and anything
        // else falls back to BASIC.
        Integer authenticationType = proxyConfig.getOptProxyAuthenticationType();
        if(authenticationType != null) {
            switch(authenticationType) {
                case 0:
                    httpProxyTo.setAuthenticationType(ProxySettingsTO.AuthenticationType.BASIC);
                    break;
                case 1:
                    httpProxyTo.setAuthenticationType(ProxySettingsTO.AuthenticationType.NTLM);
                    break;
                default:
                    logger.info("convertToHttpsProxyTo>> Use BASIC for unsupported auth type:"+authenticationType);
                    httpProxyTo.setAuthenticationType(ProxySettingsTO.AuthenticationType.BASIC);
                    break;
            }
        }
        httpProxyTo.setNeedAuthentication(proxyConfig.getOptNeedAuthentication());
        httpProxyTo.setPassword(proxyConfig.getOptProxyPassword());
        httpProxyTo.setUserName(proxyConfig.getOptProxyUserName());
        return httpProxyTo;
    }

    /**
     * Null-tolerant: a null site gives null, and a missing server array leaves the servers list
     * unset rather than empty.
     */
    private static SiteTO convertToSiteTo(SemSite site) {
        SiteTO siteTo = null;
        if (site != null) {
            siteTo = new SiteTO();
            siteTo.setDescription(site.getOptDescription());
            siteTo.setId(site.getId());
            siteTo.setName(site.getName());

            ServerArray serverArray = site.getServerArray();
            if (serverArray != null) {
                int serverCount = serverArray.getSemServerCount();
                List<ServerTO> serverToList = new ArrayList<ServerTO>();
                for (int i = 0; i < serverCount; i++) {
                    SemServer server = serverArray.getSemServer(i);
                    ServerTO serverTo = new ServerTO();
                    serverTo.setId(server.getId());
                    serverTo.setName(server.getName());
                    serverTo.setDescription(server.getOptDescription());

                    //need to retrieve the http proxy details alone
                    serverTo.setHttpProxy(convertToHttpProxyTo(server.getOptProxyServerConfig()));
                    serverToList.add(serverTo);
                }
                siteTo.setServers(serverToList);
            }

            Reporting report = site.getOptReporting();
            // The reporting server is set only when the site has a reporting block.
            if (report != null) {
                siteTo.setReportingServer(report.getReportingServer());
            }
        }
        return siteTo;
    }

    /**
     * Resolves each site reference through the DAO and converts it. The server list built by
     * convertToSiteTo is then replaced by an id-and-name-only list, so proxy settings and
     * descriptions do not appear in this view.
     */
    private List<SiteTO> convertToSiteToList(SemSiteArray siteArray) throws RootException{
        List<SiteTO> sitesList = null;
        if(siteArray != null){
            int numSites = siteArray.getObjReferenceCount();
            sitesList = new ArrayList<SiteTO>();
            for(int i=0;i<numSites;i++){
                SemSite semSite  = null;
                // Each reference is looked up separately, so one DAO call is made per site.
                semSite = serverDAO.getSite(new GUID(siteArray.getObjReference(i).getTargetId()));
                SiteTO siteTo = convertToSiteTo(semSite);
                ServerArray serverArray = semSite.getServerArray();
                int numServers = serverArray.getSemServerCount();
                List<ServerTO> serversList = new ArrayList<ServerTO>();
                for(int j=0;j<numServers;j++){
                    SemServer semServer = serverArray.getSemServer(j);
                    ServerTO serverTo = new ServerTO();
                    serverTo.setId(semServer.getId());
                    serverTo.setName(semServer.getName());
                    serversList.add(serverTo);
                }
                // Overwrites the servers set by convertToSiteTo.
                siteTo.setServers(serversList);

                // Only the database id and name are copied here; getDatabase fills the full
                // details.
                DatabaseArray dbArray = semSite.getDatabaseArray();
                Database database = dbArray.getDatabase();
                DatabaseTO databaseTo = new DatabaseTO();
                databaseTo.setId(database.getId());
                databaseTo.setName(database.getName());
                siteTo.setDatabase(databaseTo);

                // Lists only the direct children of the tree's root group, not the root itself or
                // any deeper groups; null children are skipped.
                EnforcerGroupTree enforcerTree = semSite.getOptEnforcerGroupTree();
                if(enforcerTree != null){
                    EnforcerGroup enforcerGroups  = enforcerTree.getEnforcerGroup();
                    if(enforcerGroups != null){
                        List<EnforcerGroupTO> enforcerGroupToList = new ArrayList<EnforcerGroupTO>();
                        for(EnforcerGroup enforcer : enforcerGroups.getEnforcerGroup()){
                            if(enforcer != null){
                                EnforcerGroupTO enforcerGroupTo = new EnforcerGroupTO();
                                enforcerGroupTo.setId(enforcer.getId());
                                enforcerGroupTo.setName(enforcer.getName());
                                enforcerGroupToList.add(enforcerGroupTo);
                            }
                        }
                        siteTo.setEnforcerGroups(enforcerGroupToList);
                    }
                }

                sitesList.add(siteTo);
            }
        }
        return sitesList;
    }

   /**
    *  This method will return the name of the server, corresponding to the given id.
    */
    @Override
    public String getSemServerName(String id){
        // Searches every site, matching ids case-insensitively, and returns the first server name
        // found. A DAOException is logged, and both that case and a missing id give an empty
        // string rather than null.
        try {
            SemSiteArray siteArray = serverDAO.getAllSites();
            for (int i = 0; i < siteArray.getObjReferenceCount(); i++) {
                ObjReference objReference = siteArray.getObjReference(i);
                SemSite semSite = serverDAO.getSite(new GUID(objReference.getTargetId()));
                // Sites that cannot be resolved are skipped, so the search goes on through the
                // remaining references.
                if (semSite != null) {
                    ServerArray serverArray = semSite.getServerArray();
                    for (int j = 0; j < serverArray.getSemServerCount(); j++) {
                        SemServer server = serverArray.getSemServer(j);
                        if (server.getId().equalsIgnoreCase(id)) {
                            return server.getName();
                        }
                    }
                }
            }
        } catch (DAOException e1) {
            logger.error("getSemServerName>> Error occured while trying to get the server name:" + e1.getMessage());
        }
        logger.debug("getSemServerName>> Unable to find the serverName corresponding to the id" + id);
        return "";
    }

    /*
        Function to get the database configured for the SEPM site
        retrieved using the siteID
     */
    @Override
    public DatabaseTO getDatabase(String siteId) throws DAOException {
        // Returns null when the site id resolves to no site; otherwise it fills the full database
        // description from the site's database entry.
        SemSite semSite = serverDAO.getSite(new GUID(siteId));
        if(semSite == null) return null;
        DatabaseArray dbArray = semSite.getDatabaseArray();
        Database database = dbArray.getDatabase();
        DatabaseTO databaseTo = new DatabaseTO();
        databaseTo.setId(database.getId());
        databaseTo.setName(database.getName());
        databaseTo.setDescription(database.getOptDescription());
        // A missing embedded flag counts as false and a missing port as 0; the port is later used
        // for the TLS handshake.
        databaseTo.setInstalledBySepm(database.getOptDatabaseInstanceEmbedded() == null ? false : database.getOptDatabaseInstanceEmbedded());
        databaseTo.setAddress(database.getServerAddress());
        databaseTo.setType(database.getDatabaseProductName());
        databaseTo.setVersion(database.getDatabaseProductVersion());
        databaseTo.setPort(database.getOptDatabaseInstancePort() == null ? 0 : database.getOptDatabaseInstancePort());
        databaseTo.setDatabase(database.getDatabaseInstanceId());
        databaseTo.setDbUser(database.getDBOperatorUserName());
        // Password pairs come from the server's local settings, not from the site object.
        databaseTo.setDbPasswords(getCertificatePasswordPairList());
        // Without an address there is no host to contact, so the certificate step is skipped.
        if(databaseTo.getAddress()==null) return databaseTo;
        String addr = "";
        // Drops any instance suffix after a backslash, so "dbhost\\INSTANCE" becomes "dbhost" for
        // the handshake.
        if (databaseTo.getAddress().indexOf("\\") >= 0) {
            addr = databaseTo.getAddress().substring(0, databaseTo.getAddress().indexOf("\\"));
        } else {
            addr = databaseTo.getAddress();
        }
        // isTrustServerert returns false only when the ROOT.xml URL contains
        // trustServerCertificate=false, so the handshake runs only in that case.
        if (!isTrustServerert()) {
            try {
                logger.debug("getDatabase-> Performing TLS handshake with SQL Server ({}:{})...", addr,
                        databaseTo.getPort());
                SqlServerCertificateDumper certDumper = new SqlServerCertificateDumper();
                certDumper.doHandshake(addr, databaseTo.getPort());
                Certificate cert = certDumper.getPeerCertificate();
                // Wraps the DER bytes as one Base64 line between the PEM header and footer.
                String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getEncoder().encodeToString(cert.getEncoded())
                        + "\n-----END CERTIFICATE-----";
                logger.debug("getDatabase-> Got certificate from SQL Server: {}", pem);
                databaseTo.setDbTLSRootCertificate(pem);
            } catch (Exception ex) {
                logger.debug("getDatabase-> Failed to fetch certificate from SQL Server", ex);
                databaseTo.setDbTLSRootCertificate(null);
            }
        }
        return databaseTo;
    }

    /*
        Function to get the database configured for the
        current SEPM server
     */
    @Override
    public DatabaseTO getLocalDatabase() throws RootException {
        // Two lookups: the local site first, then the full database details by that site's id.
        SiteTO site = retrieveLocalSite();
        return getDatabase(site.getId());
    }

    // Picks the most recent database update history entry that carries a certificate password pair list
    private CertificatePasswordPairList getCertificatePasswordPairList() throws DAOException {
        SemLocalSettings localSetting = serverDAO.getSemLocalSettings();
        if(localSetting != null){
          if(localSetting.getDatabaseUpdateHistoryCount() !=0){
              DatabaseUpdateHistory latestHistoryWPass = null;
              for (DatabaseUpdateHistory h : localSetting.getDatabaseUpdateHistory()) {
                  if(h.getOptCertificatePasswordPairList() != null){
                      if(latestHistoryWPass!=null){
                          // A later lastModifyTime wins; for example, entries at 100 and 200 give
                          // the one at 200. With equal times, the entry whose description sorts
                          // higher by String.compareTo wins, so "b" beats "a".
                          if(latestHistoryWPass.getLastModifyTime() < h.getLastModifyTime()){
                              latestHistoryWPass = h;
                          }else if(latestHistoryWPass.getLastModifyTime() == h.getLastModifyTime() &&
                                   latestHistoryWPass.getOptDescription().compareTo(h.getOptDescription()) < 0) {
                              latestHistoryWPass = h;
                          }
                          logger.debug("getCertificatePasswordPairList-> got newer certificate pair list");
                      }else{
                          latestHistoryWPass = h;
                      }
                  }
              }

              // Null when no history entry carries a pair list, and also, in the branches below,
              // when there is no history or no local settings.
              if(latestHistoryWPass == null){
                return null;
              }else{
                return latestHistoryWPass.getOptCertificatePasswordPairList();
              }
          } else {
            logger.debug("CertificatePasswordPairList-> find no DatabaseUpdateHistory");
            return null;
          }
        } else {
            logger.debug("CertificatePasswordPairList-> find no DatabaseUpdateHistory");
            return null;
        }
    }

    private boolean isTrustServerert() {
        // Uses the catalina.home system property with double quotes removed; an unset property
        // gives an empty root, which leaves a relative conf path.
        String rootPath = System.getProperty("catalina.home", "").replace("\"", "");
        String rootXmlPath = Paths.get(rootPath, "conf", "Catalina", "localhost", "ROOT.xml").toString();
        XmlParser parser = new XmlParser();
        // ROOT.xml is re-read and parsed on every call, so each getDatabase call sees the file's
        // current URL.
        parser.readXmlFile(rootXmlPath);
        Document document = parser.getDocument();
        Element contextElement = document.getDocumentElement();
        Element resourceElement = XmlParser.getFirstChildElement(contextElement, ROOT_RESOURCE);
        String url = resourceElement.getAttribute(ROOT_URL);
        Pattern pat = Pattern.compile(PATTERN_FIND_TRUSTSERVERCERT, Pattern.CASE_INSENSITIVE);
        // Returns true when the URL does not match the trustServerCertificate=false pattern.
        return !pat.matcher(url).matches();
    }
}
