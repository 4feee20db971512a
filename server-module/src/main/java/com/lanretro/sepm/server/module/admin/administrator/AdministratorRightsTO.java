/*
 * Carries rights as a mutable bean: boolean flags for management areas, policy kinds and
 * individual commands, a set of rr strings, and two String-keyed maps. Every setter stores its
 * argument unchecked and every getter returns the stored value or reference. On a new instance
 * every boolean is false and every string and map is null. Nothing here keeps related flags
 * consistent with each other.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.HashMap;

public class AdministratorRightsTO implements BaseTO {
    /**
     * If instances go through Java serialization, this identifier is compared when a stored form
     * is read. Keeping it fixed while fields change lets older forms still load, and fields absent
     * from them keep their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All right flags default to false, so a freshly built instance has every right switched off
     * until a setter turns it on.
     */
    private boolean manageReports;
    private boolean manageRemoteCmds;
    private boolean manageGroups;
    private boolean manageSites;
    private boolean managePolicies;
    private boolean allowPolicyEditing;
    private boolean allowReadOnlyRunCommands;
    /**
     * The rr strings are opaque here, with no parsing, splitting or null check. Whatever text a
     * caller writes is what readers get back, and each starts as null.
     */
    private String rrComputers;
    private String rrIpAddresses;
    private String rrServerGroups;
    private String rrClientGroups;
    private String rrParentServers;
    private boolean scanCmd;
    private boolean enablePowerEraserCmd;
    private boolean updateContentCmd;
    private boolean restartClientCompsCmd;
    private boolean enableAutoProtectCmd;
    private boolean enableNetThreatProtectionCmd;
    /**
     * The enable and disable flags for the same command are separate fields with separate setters.
     * Setting one never clears the other, so both can be true at once.
     */
    private boolean disableNetThreatProtectionCmd;
    private boolean enableDownloadAdvisorCmd;
    private boolean disableDownloadAdvisorCmd;
    private boolean deleteFromQuarantineCmd;
    /**
     * Values are Integers with no range check. The setter keeps the caller's HashMap object and
     * the getter returns that same object, so both sides share one mutable map and a put by either
     * is seen by the other. The field is null until set.
     */
    private HashMap<String, Integer> groupRightsMap;
    /**
     * Holds AdministratorSiteRightsTO values per String key and is shared the same way as
     * groupRightsMap. The exact HashMap passed to setSiteRightsMap comes back from
     * getSiteRightsMap, and it is null on a new instance.
     */
    private HashMap<String, AdministratorSiteRightsTO> siteRightsMap;
    
    /**
     * These per-policy flags are stored apart from managePolicies. No accessor derives one from
     * another, so managePolicies can be false while, for example, manageAVPolicy is true.
     */
    private boolean manageAVPolicy;
    private boolean manageFirewallPolicy;
    private boolean manageIPPolicy;
    private boolean manageADCPolicy;
    private boolean manageLUPolicy;
    private boolean manageExceptionPolicy;
    private boolean manageHIPolicy;

    public AdministratorRightsTO() {
        super();
    }

    public String getRrComputers() {
        return this.rrComputers;
    }

    public boolean isManageReports() {
        return this.manageReports;
    }

    public void setManageReports(boolean manageReports) {
        this.manageReports = manageReports;
    }

    public boolean isManageRemoteCmds() {
        return this.manageRemoteCmds;
    }

    public void setManageRemoteCmds(boolean manageRemoteCmds) {
        this.manageRemoteCmds = manageRemoteCmds;
    }

    public boolean isManageGroups() {
        return this.manageGroups;
    }

    public void setManageGroups(boolean manageGroups) {
        this.manageGroups = manageGroups;
    }

    public boolean isManageSites() {
        return this.manageSites;
    }

    public void setManageSites(boolean manageSites) {
        this.manageSites = manageSites;
    }

    public boolean isManagePolicies() {
        return this.managePolicies;
    }

    public void setManagePolicies(boolean managePolicies) {
        this.managePolicies = managePolicies;
    }

    public boolean isAllowPolicyEditing() {
        return allowPolicyEditing;
    }

    public void setAllowPolicyEditing(boolean allowPolicyEditing) {
        this.allowPolicyEditing = allowPolicyEditing;
    }

    public void setRrComputers(String rrComputers) {
        this.rrComputers = rrComputers;
    }

    public String getRrIpAddresses() {
        return rrIpAddresses;
    }

    public void setRrIpAddresses(String rrIpAddresses) {
        this.rrIpAddresses = rrIpAddresses;
    }

    public String getRrServerGroups() {
        return rrServerGroups;
    }


    public void setRrServerGroups(String rrServerGroups) {
        this.rrServerGroups = rrServerGroups;
    }

    public String getRrClientGroups() {
        return rrClientGroups;
    }


    public void setRrClientGroups(String rrClientGroups) {
        this.rrClientGroups = rrClientGroups;
    }


    public String getRrParentServers() {
        return rrParentServers;
    }

    public void setRrParentServers(String rrParentServers) {
        this.rrParentServers = rrParentServers;
    }


    public boolean isScanCmd() {
        return scanCmd;
    }

    public void setScanCmd(boolean scanCmd) {
        this.scanCmd = scanCmd;
    }

    /**
     * The accessor pair is named isPowerEraserCmdEnabled and setPowerEraserCmdEnabled, so bean
     * tools that derive names from methods see a property called powerEraserCmdEnabled. A mapper
     * keyed on field names would look for enablePowerEraserCmd instead.
     */
    public boolean isPowerEraserCmdEnabled() {
        return enablePowerEraserCmd;
    }

    public void setPowerEraserCmdEnabled(boolean enablePowerEraserCmd) {
        this.enablePowerEraserCmd = enablePowerEraserCmd;
    }


    public boolean isUpdateContentCmd() {
        return updateContentCmd;
    }

    public void setUpdateContentCmd(boolean updateContentCmd) {
        this.updateContentCmd = updateContentCmd;
    }

    public boolean isRestartClientCompsCmd() {
        return restartClientCompsCmd;
    }

    public void setRestartClientCompsCmd(boolean restartClientCompsCmd) {
        this.restartClientCompsCmd = restartClientCompsCmd;
    }

    public boolean isEnableAutoProtectCmd() {
        return enableAutoProtectCmd;
    }

    public void setEnableAutoProtectCmd(boolean enableAutoProtectCmd) {
        this.enableAutoProtectCmd = enableAutoProtectCmd;
    }

    public void setEnableDownloadAdvisorCmd(boolean enableDownloadAdvisorCmd){
        this.enableDownloadAdvisorCmd = enableDownloadAdvisorCmd;
    }
    public void setDisableDownloadAdvisorCmd(boolean disableDownloadAdvisorCmd){
        this.disableDownloadAdvisorCmd = disableDownloadAdvisorCmd;
    }

    public boolean isEnableDownloadAdvisorCmd(){
        return enableDownloadAdvisorCmd;
    }
    public boolean isDisableDownloadAdvisorCmd(){
        return disableDownloadAdvisorCmd;
    }

    public boolean isEnableNetThreatProtectionCmd() {
        return enableNetThreatProtectionCmd;
    }

    public void setEnableNetThreatProtectionCmd(boolean enableNetThreatProtectionCmd) {
        this.enableNetThreatProtectionCmd = enableNetThreatProtectionCmd;
    }

    public boolean isDisableNetThreatProtectionCmd() {
        return disableNetThreatProtectionCmd;
    }

    public void setDisableNetThreatProtectionCmd(boolean disableNetThreatProtectionCmd) {
        this.disableNetThreatProtectionCmd = disableNetThreatProtectionCmd;
    }

    public boolean isDeleteFromQuarantineCmd() {
        return deleteFromQuarantineCmd;
    }

    public void setDeleteFromQuarantineCmd(boolean deleteFromQuarantineCmd) {
        this.deleteFromQuarantineCmd = deleteFromQuarantineCmd;
    }

    public HashMap<String, Integer> getGroupRightsMap() {
        return groupRightsMap;
    }

    public void setGroupRightsMap(HashMap<String, Integer> groupRightsMap) {
        this.groupRightsMap = groupRightsMap;
    }

    public HashMap<String, AdministratorSiteRightsTO> getSiteRightsMap() {
        return siteRightsMap;
    }

    public void setSiteRightsMap(HashMap<String, AdministratorSiteRightsTO> siteRightsMap) {
        this.siteRightsMap = siteRightsMap;
    }

    public boolean isManageAVPolicy() {
        return manageAVPolicy;
    }

    public void setManageAVPolicy(boolean manageAVPolicy) {
        this.manageAVPolicy = manageAVPolicy;
    }

    public boolean isManageFirewallPolicy() {
        return manageFirewallPolicy;
    }

    public void setManageFirewallPolicy(boolean manageFirewallPolicy) {
        this.manageFirewallPolicy = manageFirewallPolicy;
    }

    public boolean isManageIPPolicy() {
        return manageIPPolicy;
    }

    public void setManageIPPolicy(boolean manageIPPolicy) {
        this.manageIPPolicy = manageIPPolicy;
    }

    public boolean isManageADCPolicy() {
        return manageADCPolicy;
    }

    public void setManageADCPolicy(boolean manageADCPolicy) {
        this.manageADCPolicy = manageADCPolicy;
    }

    public boolean isManageLUPolicy() {
        return manageLUPolicy;
    }

    public void setManageLUPolicy(boolean manageLUPolicy) {
        this.manageLUPolicy = manageLUPolicy;
    }

    public boolean isManageExceptionPolicy() {
        return manageExceptionPolicy;
    }

    public void setManageExceptionPolicy(boolean manageExceptionPolicy) {
        this.manageExceptionPolicy = manageExceptionPolicy;
    }

    public boolean isManageHIPolicy() {
        return manageHIPolicy;
    }

    public void setManageHIPolicy(boolean manageHIPolicy) {
        this.manageHIPolicy = manageHIPolicy;
    }

    public void setAllowReadOnlyRunCommands(boolean allowReadOnlyRunCommands) {
        this.allowReadOnlyRunCommands = allowReadOnlyRunCommands;
    }

    /**
     * The getter uses the get prefix rather than is. JavaBeans introspection accepts getX as the
     * read method of a boolean, so the property still resolves as allowReadOnlyRunCommands, paired
     * with the setter above.
     */
    public boolean getAllowReadOnlyRunCommands() {
        return allowReadOnlyRunCommands;
    }
}
