package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * Carries the dashboard results. Ints default to 0 and objects to null when DashboardManagerImpl
 * does not fill them.
 */
public class DashboardStatusTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    /**
     * Also read back by DashboardManagerImpl when it computes endpoint status, so it must be set
     * before that step.
     */
    private SystemStatusTO systemStatusTO;
    private VirusRisksCountTO virusRisksCountTO;
    private int actionSummaryInterval;
    private int notificationsCount;
    /**
     * DashboardManagerImpl sets this to 1 (good), 2 (attention required) or 3 (critical).
     */
    private int licenseState;
    private String licenseStatusMsg;
  
    /**
     * Stays 0 unless the license status was 1 or 4.
     */
    private int overDeployedCount;
    private int rebootCount;
    /**
     * Sum of manually downloaded risks and user-overridden risks since the administrator's last
     * login.
     */
    private int downloadedRisksDetected;
    private int totalEndpoints;
    /**
     * This and outofDateEndpoints include Mac clients when any exist, and stay 0 when the manager
     * has no parseable definitions date.
     */
    private int uptoDateEndpoints;
    private int outofDateEndpoints;
    private int offlineEndpoints;
    private int disabledEndpoints;
    /**
     * Stays 0 unless the product license that DashboardManagerImpl checks is installed.
     */
    private int hiFailedCount;
    
    // endpoint status in XML format for dashboard 
    private String endpointStatusDataXML;

    /**
     * @return the systemStatusTO
     */
    public SystemStatusTO getSystemStatusTO() {
        return systemStatusTO;
    }

    /**
     * @param systemStatusTO the systemStatusTO to set
     */
    public void setSystemStatusTO(SystemStatusTO systemStatusTO) {
        this.systemStatusTO = systemStatusTO;
    }

    /**
     * @return the virusRisksCountTO
     */
    public VirusRisksCountTO getVirusRisksCountTO() {
        return virusRisksCountTO;
    }

    /**
     * @param virusRisksCountTO the virusRisksCountTO to set
     */
    public void setVirusRisksCountTO(VirusRisksCountTO virusRisksCountTO) {
        this.virusRisksCountTO = virusRisksCountTO;
    }

    /**
     * @return the actionSummaryInterval
     */
    public int getActionSummaryInterval() {
        return actionSummaryInterval;
    }

    /**
     * @param actionSummaryInterval the actionSummaryInterval to set
     */
    public void setActionSummaryInterval(int actionSummaryInterval) {
        this.actionSummaryInterval = actionSummaryInterval;
    }

    /**
     * @return the notificationsCount
     */
    public int getNotificationsCount() {
        return notificationsCount;
    }

    /**
     * @param notificationsCount the notificationsCount to set
     */
    public void setNotificationsCount(int notificationsCount) {
        this.notificationsCount = notificationsCount;
    }

    /**
     * @return the licenseState
     */
    public int getLicenseState() {
        return licenseState;
    }

    /**
     * @param licenseState the licenseState to set
     */
    public void setLicenseState(int licenseState) {
        this.licenseState = licenseState;
    }

    /**
     * @return the licenseStatusMsg
     */
    public String getLicenseStatusMsg() {
        return licenseStatusMsg;
    }

    /**
     * @param licenseStatusMsg the licenseStatusMsg to set
     */
    public void setLicenseStatusMsg(String licenseStatusMsg) {
        this.licenseStatusMsg = licenseStatusMsg;
    }

    /**
     * @return the overDeployedCount
     */
    public int getOverDeployedCount() {
        return overDeployedCount;
    }

    /**
     * @param overDeployedCount the overDeployedCount to set
     */
    public void setOverDeployedCount(int overDeployedCount) {
        this.overDeployedCount = overDeployedCount;
    }

    /**
     * @return the rebootCount
     */
    public int getRebootCount() {
        return rebootCount;
    }

    /**
     * @param rebootCount the rebootCount to set
     */
    public void setRebootCount(int rebootCount) {
        this.rebootCount = rebootCount;
    }

    /**
     * @return the downloadedRisksDetected
     */
    public int getDownloadedRisksDetected() {
        return downloadedRisksDetected;
    }

    /**
     * @param downloadedRisksDetected the downloadedRisksDetected to set
     */
    public void setDownloadedRisksDetected(int downloadedRisksDetected) {
        this.downloadedRisksDetected = downloadedRisksDetected;
    }

    /**
     * @return the totalEndpoints
     */
    public int getTotalEndpoints() {
        return totalEndpoints;
    }

    /**
     * @param totalEndpoints the totalEndpoints to set
     */
    public void setTotalEndpoints(int totalEndpoints) {
        this.totalEndpoints = totalEndpoints;
    }

    /**
     * @return the uptoDateEndpoints
     */
    public int getUptoDateEndpoints() {
        return uptoDateEndpoints;
    }

    /**
     * @param uptoDateEndpoints the uptoDateEndpoints to set
     */
    public void setUptoDateEndpoints(int uptoDateEndpoints) {
        this.uptoDateEndpoints = uptoDateEndpoints;
    }

    /**
     * @return the outofDateEndpoints
     */
    public int getOutofDateEndpoints() {
        return outofDateEndpoints;
    }

    /**
     * @param outofDateEndpoints the outofDateEndpoints to set
     */
    public void setOutofDateEndpoints(int outofDateEndpoints) {
        this.outofDateEndpoints = outofDateEndpoints;
    }

    /**
     * @return the offlineEndpoints
     */
    public int getOfflineEndpoints() {
        return offlineEndpoints;
    }

    /**
     * @param offlineEndpoints the offlineEndpoints to set
     */
    public void setOfflineEndpoints(int offlineEndpoints) {
        this.offlineEndpoints = offlineEndpoints;
    }

    /**
     * @return the disabledEndpoints
     */
    public int getDisabledEndpoints() {
        return disabledEndpoints;
    }
    /**
     * @return the hiFailedCount
     */
    public int getHiFailedCount() {
        return hiFailedCount;
    }

    /**
     * @param hiFailedCount the hiFailedCount to set
     */
    public void setHiFailedCount(int hiFailedCount) {
        this.hiFailedCount = hiFailedCount;
    } 

    /**
     * @param disabledEndpoints the disabledEndpoints to set
     */
    public void setDisabledEndpoints(int disabledEndpoints) {
        this.disabledEndpoints = disabledEndpoints;
    }

    /**
     * @return the endpointStatusDataXML
     */
    public String getEndpointStatusDataXML() {
        return endpointStatusDataXML;
    }

    /**
     * @param endpointStatusDataXML the endpointStatusDataXML to set
     */
    public void setEndpointStatusDataXML(String endpointStatusDataXML) {
        this.endpointStatusDataXML = endpointStatusDataXML;
    }
    
}
