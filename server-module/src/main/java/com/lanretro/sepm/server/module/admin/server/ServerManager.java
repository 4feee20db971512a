package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadServer;

import java.util.List;

/**
 * Service-level view of sites and servers. Most methods report failures as RootException;
 * isRSASupported and getSemServerName declare none, and getDatabase throws DAOException.
 */
public interface ServerManager {

    /**
     * Retrieve all sites
     * @return List<SiteTO> - List of SiteTOs
     * @throws com.lanretro.sepm.core.exception.RootException
     */
    List<SiteTO> retrieveSites() throws RootException;

    /**
     * Retrieves Local sites' related info
     * @return SiteTO - Site
     * @throws com.lanretro.sepm.core.exception.RootException
     */
    SiteTO retrieveLocalSite() throws RootException;

    /**
     * Retrieves the tdad Server Details
     * @return TdadServer - Server settings
     * @throws com.lanretro.sepm.core.exception.RootException
     */
    TdadServer retrieveTdadServerDetails() throws RootException;

    /**
     * Updates the tdad Server Details
     * @param tdadServer
     * @throws com.lanretro.sepm.core.exception.RootException
     */
    void updateTdadServerDetails(TdadServer tdadServer) throws RootException;

    /**
     * Deletes the tdad Server Details
     * @throws com.lanretro.sepm.core.exception.RootException
     */
    void deleteTdadServerDetails() throws RootException;

    /**
     * Retrieves local site name
     * @return String - site name
     * @throws com.lanretro.sepm.core.exception.RootException
     */
    String getLocalSiteName() throws RootException;

    /**
     * Checks whether the server has RSA supported
     * @return boolean
     */
    boolean isRSASupported();

    /**
     * Directory servers are returned as plain strings; this interface fixes no element format.
     */
    List<String> retrieveDirectoryServers() throws RootException;

    /**
     * Proxy setting for one server, returned inside a ServerTO rather than as a ProxySettingsTO.
     */
    ServerTO retrieveServerProxySetting(String serverId) throws RootException;

    /**
     * Takes the local server id and returns a ProxySettingsTO, whose password is masked in
     * toString.
     */
    ProxySettingsTO retrieveCloudProxySetting(String localServerId) throws RootException;

    /**
     * Updates the Server
     *
     * @param semServer server details
     * @param serverId for reference
     */
    void updateServer(SemServer semServer, String serverId) throws RootException;

    /**
     * Gets the Servers
     *
     * @return List<ServerTO> - Server array
     * @throws com.lanretro.sepm.core.exception.RootException
     */
    List<ServerTO> getServers() throws RootException;

    /**
     * Gets the SemServer
     * @param id
     * @return semserver
     * @throws RootException
     */
    SemServer getServer(String id) throws RootException;

    /**
     * Gets the SemServerState
     * @param serverId
     * @return semserverstate
     * @throws RootException
     */
    SemServerState getServerState(String serverId) throws RootException;

    /**
     * Gets the Semserver name given the server id
     * @param serverId
     * @return server name
     */
    String getSemServerName(String serverId);

    /**
     * Gets the database object
     * @param serverId
     * @return database
     * @throws DAOException
     */
    DatabaseTO getDatabase(String serverId) throws DAOException;

    /**
     * Get the local database object
     * @return database
     * @throws RootException
     */
    DatabaseTO getLocalDatabase() throws RootException;

}
