/*
 * Implements the server data access contract on top of DatabaseConfigManager, which loads and
 * saves configuration objects. Reads fetch the whole config root, fetch the local site through the
 * site id held in the local settings, or fetch a top-level object by GUID and type name. Writes
 * change an in-memory object and pass it to updateTopLevelObject; sites and the config root are
 * saved with a null GUID, while site states are saved under a GUID. getTdadGlobal creates and
 * saves a default object the first time it finds none, so a read can also write to the database.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.GlobalObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuSesmContentCatalog;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuSesmContentCatalogPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocalSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadGlobal;
import com.lanretro.sepm.server.module.liveupdate.LiveUpdateTO;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class ServerDAOImpl implements ServerDAO {

    /**
     * Used only for the message logged when a TdadGlobal is created.
     */
    private static Logger logger = LoggerFactory.getLogger(ServerDAOImpl.class.getName());

    /**
     * Injected by Spring; all database access in this class goes through this manager.
     */
    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    @Override
    public SemSiteArray getAllSites() throws DAOException{
        // retrieve entire Config Root obj.
        return dbConfigMgr.getSemConfigRootObject().getSemSiteArray();
    }

    @Override
    public SemSite getLocalSite() throws DAOException{
        SemLocalSettings semLocalSettings = dbConfigMgr.getSemLocalSettings();
        // The local site is found in two steps: the site id string from the local settings is
        // wrapped as a GUID, and the site object is then loaded by that GUID.
        GUID siteGuid = new GUID(semLocalSettings.getSiteId());
        return dbConfigMgr.getSemSiteObject(siteGuid);
    }

    @Override
    public SemSite getSite(GUID siteId) throws DAOException{
        return dbConfigMgr.getSemSiteObject(siteId);
    }

    @Override
    public SemSiteState getSemSiteState(GUID guid) throws DAOException{
        // The result is cast to SemSiteState, so an object of another type stored under this GUID
        // raises ClassCastException.
        return (SemSiteState) dbConfigMgr.getTopLevelObject(guid, "SemSiteState", null, false);
    }

    @Override
    public void updateLuState(SemSiteState siteState, GUID guid, LiveUpdateTO liveUpdateTo)throws DAOException{
        // Unlike the other overload, this one does not fill in a default LuState, so the site
        // state passed in must already hold one, or the next line throws a NullPointerException.
        LuState luState =siteState.getOptLuState();
        luState.setLastUpdateTime(liveUpdateTo.getLastUpdateTime());
        luState.setStatus(liveUpdateTo.getStatus().getStatus());
        luState.setOptLastRunServerVersion(liveUpdateTo.getCurrentServerVersion());
        siteState.setOptLuState(luState);
        dbConfigMgr.updateTopLevelObject(siteState,guid);
    }

    @Override
    public void updateLuState(LiveUpdateTO liveUpdateTo) throws DAOException{
        GUID semSiteGuid = new GUID(liveUpdateTo.getSiteId());
        // When no site state exists for the site id, the update is skipped without an error.
        SemSiteState siteState = getSemSiteState(semSiteGuid);
        if (siteState != null) {
            LuState luState = siteState.getOptLuState();
            // A site with no LuState yet gets the default for the local server. Only the last
            // update time, status and version are overwritten, so the result stays SUCCESS and the
            // start and next start times stay at 0.
            if (luState == null) {
                luState = getDefaultLiveUpdateState(liveUpdateTo.getLocalServerId());
            }
            luState.setLastUpdateTime(liveUpdateTo.getLastUpdateTime());
            luState.setStatus(liveUpdateTo.getStatus().getStatus());
            luState.setOptLastRunServerVersion(liveUpdateTo.getCurrentServerVersion());
            siteState.setOptLuState(luState);
            dbConfigMgr.updateTopLevelObject(siteState,semSiteGuid);
        }
    }

    @Override
    public LuSesmContentCatalog getLuSesmContentCatalog(GUID domainId) throws DAOException{
        // Returns null when the global object pool, its catalog pool or the pool's reference is
        // missing; each level is checked in turn.
        LuSesmContentCatalog luSesmContentCatalog = null;
        // retrieve entire Config Root obj.
        SemConfigRoot semConfigRoot = dbConfigMgr.getSemConfigRootObject();

        GlobalObjectPool globalObjPool = semConfigRoot.getOptGlobalObjectPool();
        if(globalObjPool != null){

            LuSesmContentCatalogPool luSesmContentCatalogPool =
                    globalObjPool.getOptLuSesmContentCatalogPool();

            if(luSesmContentCatalogPool!= null ){
                ObjReference objReference = luSesmContentCatalogPool.getObjReference();
                if(objReference != null) {
                    GUID guid = new GUID(objReference.getTargetId());
                    // The reference holds only the target id, and the catalog itself is a separate
                    // top-level object loaded by that GUID.
                    luSesmContentCatalog = (LuSesmContentCatalog) dbConfigMgr.getTopLevelObject(
                            guid, "LuSesmContentCatalog", null);
                }
            }
        }

        return luSesmContentCatalog;
    }

    /**
     * Builds an LuState that is not running, has a successful result and has all three times at 0;
     * it is static and does no database work.
     */
    public static LuState getDefaultLiveUpdateState(String serverId){
        LuState luState =new LuState();
        luState.setServerID(serverId);
        luState.setStatus(LiveUpdateTO.LiveUpdateStatus.NOT_RUNNING.getStatus());
        luState.setResult(LiveUpdateTO.LiveUpdateResult.SUCCESS.getResult());
        luState.setLastUpdateTime(0L);
        luState.setNextStartTime(0L);
        luState.setStartTime(0L);
        return luState;
    }

    @Override
    @Transactional
    public void updateServer(SemServer semServer, String serverId)throws DAOException{
        SemSite sem = getLocalSite();
        ServerArray serverArray = sem.getServerArray();
        int semServerCount = serverArray.getSemServerCount();
        // The loop stops at the first matching id. If no id matches, nothing is replaced, but the
        // site is still marked dirty and saved. The serverId must not be null, because equals is
        // called on it.
        for (int i = 0; i < semServerCount; i++) {
            SemServer server = serverArray.getSemServer(i);
            if (serverId.equals(server.getId())) {
                // Found the server, replace it in the array
                serverArray.setChild(i, semServer);
                break;
            }
        }
        sem.setDirty();
        dbConfigMgr.updateTopLevelObject(sem, null);
    }

    @Override
    public ServerArray getServers()throws DAOException{
        SemSite semSite=getLocalSite();
        return semSite.getServerArray();
    }

    @Override
    public SemServer getSemServer(String serverId)throws DAOException{
        SemServer semServer;
        SemSite semSite=getLocalSite();
        ServerArray serverArray=semSite.getServerArray();
        // A linear search over the local site's servers that returns the first server whose id
        // matches, or null when none does.
        for (int i = 0; i < serverArray.getSemServerCount(); i++) {
            semServer = serverArray.getSemServer(i);
            if (serverId.equals(semServer.getId())) {
                return semServer;
            }
        }
        return null;
    }

    @Override
    public SemServerState getSemServerState(String serverId)throws DAOException{
        // The server state is loaded by the server id wrapped as a GUID, not through the site's
        // server array.
        return dbConfigMgr.getSemServerState(new GUID(serverId));
    }

    @Override
    @Transactional
    public void updateCasServerDetails(SemSite sem) throws DAOException{
        // This method and updateTdadServerDetails save the given site the same way; neither one
        // changes the site here.
        dbConfigMgr.updateTopLevelObject(sem, null);
    }

    @Override
    @Transactional
    public void updateTdadServerDetails(SemSite sem) throws DAOException{
        dbConfigMgr.updateTopLevelObject(sem, null);
    }

    @Override
    public TdadGlobal getTdadGlobal() throws DAOException, InvalidStateException{
        // A missing config root raises InvalidStateException with a message key instead of
        // returning null.
        SemConfigRoot semConfigRoot = dbConfigMgr.getSemConfigRootObject();
        if (null == semConfigRoot)
            throw new InvalidStateException("error.null.SemConfigRoot");

        TdadGlobal tdadGlobal = semConfigRoot.getOptTdadGlobal();
        if (null == tdadGlobal) {
            // Create a default TdadGlobal
            final String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            logger.debug("TdadGlobal does not exist, creating (" + id + ")");

            tdadGlobal = new TdadGlobal(true);
            // The new object's name is set to its own object type name.
            tdadGlobal.setName(tdadGlobal.getObjectTypeName());
            tdadGlobal.setId(id);

            // Commit to database
            semConfigRoot.setOptTdadGlobal(tdadGlobal);
            // Attaching the object to the root and saving the root stores it, so later calls find
            // it instead of creating another one with a new id.
            dbConfigMgr.updateTopLevelObject(semConfigRoot, null);
        }

        return tdadGlobal;
    }

    @Override
    public void updateTdadGlobal(TdadGlobal tdadGlobal) throws DAOException, InvalidArgumentException, InvalidStateException {
        // A null argument is rejected before anything is read from the database.
        if (null == tdadGlobal)
            throw new InvalidArgumentException("error.null.Parameter");

        SemConfigRoot semConfigRoot = dbConfigMgr.getSemConfigRootObject();
        if (null == semConfigRoot)
            throw new InvalidStateException("error.null.SemConfigRoot");

        // Replaces any existing TdadGlobal on the root, then saves the whole root.
        semConfigRoot.setOptTdadGlobal(tdadGlobal);
        dbConfigMgr.updateTopLevelObject(semConfigRoot, null);
    }

    @Override
    public SemLocalSettings getSemLocalSettings() throws DAOException {
        // Passes the call straight to the manager; getLocalSite makes the same call to find the
        // site id.
        return dbConfigMgr.getSemLocalSettings();
    }
}
