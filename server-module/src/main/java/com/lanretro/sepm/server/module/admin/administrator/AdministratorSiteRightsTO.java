/*
 * Carries one administrator's rights within a single site as a serializable transfer object, with
 * no logic beyond storing and returning values. A site-level right and a database right sit beside
 * two parallel groups: a flag and a global right for servers, plus a per-server map, and the same
 * shape for enforcer groups. The class never checks how a flag relates to its global value or its
 * map, so callers must set each group together.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.HashMap;

public class AdministratorSiteRightsTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    private String  siteId;
    private int     siteRight;
    private int     databaseRight;
    /**
     * Stored separately from globalServerRight; no setter changes one when the other is set, so
     * both must be set.
     */
    private boolean globalServerRightFlag;
    private int     globalServerRight; //global server right under a single site
    private HashMap<String, Integer> serverRightsMap; //Server Handle, Server Right Map
    private boolean globalEnforcerGrpRightFlag;
    private int     globalEnforcerGrpRight; //global Enforcer Group right under a single site
    private HashMap<String, Integer> enforcerGrpRightsMap; //Enforcer Group Handle, EnforcerGroup Right Map

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public int getSiteRight() {
        return siteRight;
    }

    public void setSiteRight(int siteRight) {
        this.siteRight = siteRight;
    }

    public int getDatabaseRight() {
        return databaseRight;
    }

    public void setDatabaseRight(int databaseRight) {
        this.databaseRight = databaseRight;
    }

    public boolean isGlobalServerRightFlag() {
        return globalServerRightFlag;
    }

    public void setGlobalServerRightFlag(boolean globalServerRightFlag) {
        this.globalServerRightFlag = globalServerRightFlag;
    }

    public int getGlobalServerRight() {
        return globalServerRight;
    }

    public void setGlobalServerRight(int globalServerRight) {
        this.globalServerRight = globalServerRight;
    }

    /**
     * Returns the stored map reference itself, so a caller's puts or removes change this object's
     * rights, and the result is null until the setter has run.
     */
    public HashMap<String, Integer> getServerRightsMap() {
        return serverRightsMap;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later changes the caller makes to
     * that map show up here.
     */
    public void setServerRightsMap(HashMap<String, Integer> serverRightsMap) {
        this.serverRightsMap = serverRightsMap;
    }

    public boolean isGlobalEnforcerGrpRightFlag() {
        return globalEnforcerGrpRightFlag;
    }

    public void setGlobalEnforcerGrpRightFlag(boolean globalEnforcerGrpRightFlag) {
        this.globalEnforcerGrpRightFlag = globalEnforcerGrpRightFlag;
    }

    public int getGlobalEnforcerGrpRight() {
        return globalEnforcerGrpRight;
    }

    public void setGlobalEnforcerGrpRight(int globalEnforcerGrpRight) {
        this.globalEnforcerGrpRight = globalEnforcerGrpRight;
    }

    /**
     * Same reference handling as the server map: the stored map is returned as is and may be null.
     */
    public HashMap<String, Integer> getEnforcerGrpRightsMap() {
        return enforcerGrpRightsMap;
    }

    public void setEnforcerGrpRightsMap(HashMap<String, Integer> enforcerGrpRightsMap) {
        this.enforcerGrpRightsMap = enforcerGrpRightsMap;
    }
}
