package com.lanretro.sepm.server.api.computers.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanretro.sepm.server.api.groups.model.GroupSummary;

import java.util.List;

/**
 * Flat computer view for JSON output. Setters store the given objects and lists as they are, with
 * no copy.
 */
public class ComputerReduced {

    private GroupSummary group;
    /**
     * The caller's list is kept by reference, so its later changes show through here and in the
     * getter.
     */
    private List<String> ipAddresses;
    private List<String> macAddresses;
    private String computerName;
    private String logonUserName;
    private String domainOrWorkgroup;
    private Computer.OSFunction osFunction;         //enumeration
    /**
     * Jackson's default naming turns the getter getOSFlavorNumber into the key osflavorNumber,
     * while the field and setter map to osFlavorNumber. Renaming either side changes the JSON key.
     */
    private int osFlavorNumber;
    private String osName;
    private String osBitness;
    private String uniqueId;
    private String hardwareKey;
    private String serialNumber;
    private String agentVersion;

    /** ATP fields */
    private String atpDeviceId;
    private String encryptedDevicePassword;
    private String publicKey;

    /**
     * Primitive, so it reads 0 until set and is always serialized.
     */
    private int onlineStatus;
    private long lastUpdateTime;
    private String lastServerName;
    private String lastConnectedIpAddr;

    private String telemetryMid;
    private String telemetryHwid;

    /**
     * The Integer fields with NON_NULL start as null and are left out of the JSON until their
     * setter runs. The setters take int, so a value once set cannot be cleared back to null. Their
     * getters can return null, and unboxing an unset value to int throws NullPointerException.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Integer apOnOff;
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Integer daOnOff;
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Integer pepOnOff;
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Integer tdadOnOff;

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Integer tdadStatusId;
    /**
     * A primitive long is never null, so NON_NULL never drops this field. It is always written, as
     * 0 when unset.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private long tdadGlobalDataDownloadTime;
    /**
     * Same as the download time: always written, 0 when unset.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private long tdadGlobalDataProcessingDoneTime;

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Integer firewallOnOff;
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Integer cidsDrvOnOff;

    /**
     * @return the group
     */
    public GroupSummary getGroup() {
        return group;
    }

    /**
     * @param group the group to set
     */
    public void setGroup(GroupSummary group) {
        this.group = group;
    }

    /**
     * @return the ipAddresses
     */
    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    /**
     * @param ipAddresses the ipAddresses to set
     */
    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    /**
     * @return the computerName
     */
    public String getComputerName() {
        return computerName;
    }

    /**
     * @param computerName the computerName to set
     */
    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    /**
     * @return the logonUserName
     */
    public String getLogonUserName() {
        return logonUserName;
    }

    /**
     * @param logonUserName the logonUserName to set
     */
    public void setLogonUserName(String logonUserName) {
        this.logonUserName = logonUserName;
    }

    /**
     * @return the domainOrWorkgroup
     */
    public String getDomainOrWorkgroup() {
        return domainOrWorkgroup;
    }

    /**
     * @param domainOrWorkgroup the domainOrWorkgroup to set
     */
    public void setDomainOrWorkgroup(String domainOrWorkgroup) {
        this.domainOrWorkgroup = domainOrWorkgroup;
    }

    /**
     * @return the uniqueId
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * @param uniqueId the uniqueId to set
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * @return the hardwareKey
     */
    public String getHardwareKey() {
        return hardwareKey;
    }

    /**
     * @param hardwareKey the hardwareKey to set
     */
    public void setHardwareKey(String hardwareKey) {
        this.hardwareKey = hardwareKey;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @return the osFunction
     */
    public Computer.OSFunction getOsFunction() {
        return osFunction;
    }

    /**
     * @param osFunction the osFunction to set
     */
    public void setOsFunction(Computer.OSFunction osFunction) {
        this.osFunction = osFunction;
    }

    /**
     * @return the osFlavorNumber
     */
    public int getOSFlavorNumber() {
        return osFlavorNumber;
    }

    /**
     * @param osFlavorNumber the osFlavorNumber to set
     */
    public void setOsFlavorNumber(int osFlavorNumber) {
        this.osFlavorNumber = osFlavorNumber;
    }

    /**
     * @return the osName
     */
    public String getOsName() {
        return osName;
    }

    /**
     * @param osName the osName to set
     */
    public void setOsName(String osName) {
        this.osName = osName;
    }

    /**
     * @return the osBitness
     */
    public String getOsBitness() {
        return osBitness;
    }

    /**
     * @param osBitness the osBitness to set
     */
    public void setOsBitness(String osBitness) {
        this.osBitness = osBitness;
    }

    /**
     * @return the macAddresses
     */
    public List<String> getMacAddresses() {
        return macAddresses;
    }

    /**
     * @param macAddresses the macAddresses to set
     */
    public void setMacAddresses(List<String> macAddresses) {
        this.macAddresses = macAddresses;
    }

    /**
     * @return the atpDeviceId
     */
    public String getAtpDeviceId() {
        return atpDeviceId;
    }

    /**
     * @param atpDeviceId the atpDeviceId to set
     */
    public void setAtpDeviceId(String atpDeviceId) {
        this.atpDeviceId = atpDeviceId;
    }

    /**
     * @return the encryptedDevicePassword
     */
    public String getEncryptedDevicePassword() {
        return encryptedDevicePassword;
    }

    /**
     * @param encryptedDevicePassword the encryptedDevicePassword to set
     */
    public void setEncryptedDevicePassword(String encryptedDevicePassword) {
        this.encryptedDevicePassword = encryptedDevicePassword;
    }

    /**
     * @return the publicKey
     */
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * @param publicKey the publicKey to set
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * @return the agentVersion
     */
    public String getAgentVersion() {
        return agentVersion;
    }

    /**
     * @param agentVersion the agentVersion to set
     */
    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    /**
     * @return the onlineStatus
     */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * @param onlineStatus the onlineStatus to set
     */
    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * @return the lastUpdateTime
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * @param lastUpdateTime the lastUpdateTime to set
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @return the lastServerName
     */
    public String getLastServerName() {
        return lastServerName;
    }

    /**
     * @param lastServerName the lastServerName to set
     */
    public void setLastServerName(String lastServerName) {
        this.lastServerName = lastServerName;
    }

    /**
     * @return the lastConnectedIpAddr
     */
    public String getLastConnectedIpAddr() {
        return lastConnectedIpAddr;
    }

    /**
     * @param lastConnectedIpAddr the lastConnectedIpAddr to set
     */
    public void setLastConnectedIpAddr(String lastConnectedIpAddr) {
        this.lastConnectedIpAddr = lastConnectedIpAddr;
    }

    /**
     * @return the telemetryMid
     */
    public String getTelemetryMid() {
        return telemetryMid;
    }

    /**
     * @param telemetryMid the telemetryMid to set
     */
    public void setTelemetryMid(String telemetryMid) {
        this.telemetryMid = telemetryMid;
    }

    /**
     * @return the telemetryHwid
     */
    public String getTelemetryHwid() {
        return telemetryHwid;
    }

    /**
     * @param telemetryHwid the telemetryHwid to set
     */
    public void setTelemetryHwid(String telemetryHwid) {
        this.telemetryHwid = telemetryHwid;
    }

    /**
     * @return the apOnOff
     */
    public Integer getApOnOff() {
        return apOnOff;
    }

    /**
     * @param apOnOff the apOnOff to set
     */
    public void setApOnOff(int apOnOff) {
        this.apOnOff = apOnOff;
    }

    /**
     * @return the daOnOff
     */
    public Integer getDaOnOff() {
        return daOnOff;
    }

    /**
     * @param daOnOff the daOnOff to set
     */
    public void setDaOnOff(int daOnOff) {
        this.daOnOff = daOnOff;
    }

    /**
     * @return the pepOnOff
     */
    public Integer getPepOnOff() {
        return pepOnOff;
    }

    /**
     * @param pepOnOff the pepOnOff to set
     */
    public void setPepOnOff(int pepOnOff) {
        this.pepOnOff = pepOnOff;
    }

    /**
     * @return the tdadOnOff
     */
    public Integer getTdadOnOff() {
        return tdadOnOff;
    }

    /**
     * @param tdadOnOff the tdadOnOff to set
     */
    public void setTdadOnOff(int tdadOnOff) {
        this.tdadOnOff = tdadOnOff;
    }

    /**
     * @return the tdadStatusId
     */
    public Integer getTdadStatusId() {
        return tdadStatusId;
    }

    /**
     * @param tdadStatusId the tdadStatusId to set
     */
    public void setTdadStatusId(int tdadStatusId) {
        this.tdadStatusId = tdadStatusId;
    }


    public long getTdadGlobalDataDownloadTime() {
        return tdadGlobalDataDownloadTime;
    }

    public void setTdadGlobalDataDownloadTime(long tdadGlobalDataDownloadTime) {
        this.tdadGlobalDataDownloadTime = tdadGlobalDataDownloadTime;
    }

    public long getTdadGlobalDataProcessingDoneTime() {
        return tdadGlobalDataProcessingDoneTime;
    }

    public void setTdadGlobalDataProcessingDoneTime(long tdadGlobalDataProcessingDoneTime) {
        this.tdadGlobalDataProcessingDoneTime = tdadGlobalDataProcessingDoneTime;
    }

    /**
     * Null until setFirewallOnOff is called.
     */
    public Integer getFirewallOnOff() {
        return firewallOnOff;
    }

    public void setFirewallOnOff(int firewallOnOff) {
        this.firewallOnOff = firewallOnOff;
    }

    public Integer getCidsDrvOnOff() {
        return cidsDrvOnOff;
    }

    public void setCidsDrvOnOff(int cidsDrvOnOff) {
        this.cidsDrvOnOff = cidsDrvOnOff;
    }
}
