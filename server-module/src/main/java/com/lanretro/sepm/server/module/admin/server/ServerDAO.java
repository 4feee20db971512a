/*
 * Declares the data access contract for sites, servers and configuration objects. It covers
 * reading all sites, the local site or one site by GUID, site and server states, the TdadGlobal
 * object and the LiveUpdate content catalog, and writing back LiveUpdate state, servers and site
 * details. Every method can fail with DAOException; the TdadGlobal calls also report invalid
 * state, and its update rejects invalid arguments. Servers are looked up by String id, while sites
 * and site states use GUID.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuSesmContentCatalog;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocalSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadGlobal;
import com.lanretro.sepm.server.module.liveupdate.LiveUpdateTO;

public interface ServerDAO {
    SemSiteArray getAllSites() throws DAOException;
    SemSite getLocalSite() throws DAOException;
    SemSite getSite(GUID siteId) throws DAOException;
    SemSiteState getSemSiteState(GUID guid) throws DAOException;
    TdadGlobal getTdadGlobal() throws DAOException, InvalidStateException;
    void updateTdadGlobal(TdadGlobal tdadGlobal) throws DAOException, InvalidArgumentException, InvalidStateException;

    /**
     * This form loads the site state from the transfer object's site id; the next form writes into
     * a site state the caller has already loaded.
     */
    void updateLuState(LiveUpdateTO liveUpdateTo) throws DAOException;
    void updateLuState(SemSiteState siteState, GUID guid, LiveUpdateTO liveUpdateTo) throws DAOException;
    LuSesmContentCatalog getLuSesmContentCatalog(GUID guid) throws DAOException;
    /**
     * Replaces the server with the matching id inside the local site's server array, then saves
     * the site.
     */
    void updateServer(SemServer server, String serverId) throws DAOException;

    ServerArray getServers() throws DAOException;
    SemServer getSemServer(String serverId) throws DAOException;
    SemServerState getSemServerState(String serverId) throws DAOException;

    void updateCasServerDetails(SemSite sem) throws DAOException;
    void updateTdadServerDetails(SemSite sem) throws DAOException;
    SemLocalSettings getSemLocalSettings() throws DAOException;
}
