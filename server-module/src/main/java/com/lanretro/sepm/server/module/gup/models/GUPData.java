/*
 * Holds one row from the getGUPData query as plain String properties, each with a getter and
 * setter and no validation or conversion. GUPManagerImpl overwrites operationSystem, processorType
 * and status with display text and derives currentIPS from ips, so a row read back from the
 * manager no longer carries the raw values in those properties.
 */
package com.lanretro.sepm.server.module.gup.models;

/**
 * Represent a GUP data row
 */
public class GUPData {
    private String computerName;
    private String ipAddress;
    private String lastHeartBeat;

    /**
     * Every field is a String, including numeric-looking ones such as port, freeDisk, freeMem,
     * totalMem and cpumhz; nothing here parses them.
     */
    private String port;
    /**
     * Raw status code as mapped from the query; after GUPManagerImpl runs it holds Online or
     * Offline instead.
     */
    private String status;
    private String cidsDrvOnOff;
    private String hiStatus;
    private String agentVersion;
    private String avas;
    private String seq;
    /**
     * Raw ips code; processing leaves it untouched and writes its display form to currentIPS
     * instead.
     */
    private String ips;

    /**
     * Accessors for this field are spelled getSepmgroup and setSepmgroup, so under JavaBeans
     * naming its property is sepmgroup, not sepmGroup.
     */
    private String sepmGroup;
    private String computerDomainName;
    private String sepDomain;
    private String freeDisk;
    private String diskDrive;
    private String freeMem;
    private String totalMem;
    /**
     * Overwritten by GUPManagerImpl with a short label when a known phrase is found, else left as
     * the original text; processorType below is handled the same way.
     */
    private String operationSystem;
    private String processorType;
    private String cpumhz;
    /**
     * Written only by processing: unchanged when ips is null, not installed when ips is "2", and
     * otherwise a copy of ips.
     */
    private String currentIPS;

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(final String computerName) {
        this.computerName = computerName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPort() {
        return port;
    }

    public void setPort(final String port) {
        this.port = port;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getCidsDrvOnOff() {
        return cidsDrvOnOff;
    }

    public void setCidsDrvOnOff(final String cidsDrvOnOff) {
        this.cidsDrvOnOff = cidsDrvOnOff;
    }

    public String getHiStatus() {
        return hiStatus;
    }

    public void setHiStatus(final String hiStatus) {
        this.hiStatus = hiStatus;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setAgentVersion(final String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public String getAvas() {
        return avas;
    }

    public void setAvas(final String avas) {
        this.avas = avas;
    }

    public String getIps() {
        return ips;
    }

    public void setIps(final String ips) {
        this.ips = ips;
    }

    public String getSepmgroup() {
        return sepmGroup;
    }

    public void setSepmgroup(final String sepmgroup) {
        this.sepmGroup = sepmgroup;
    }

    public String getComputerDomainName() {
        return computerDomainName;
    }

    public void setComputerDomainName(final String computerDomainName) {
        this.computerDomainName = computerDomainName;
    }

    public String getSepDomain() {
        return sepDomain;
    }

    public void setSepDomain(final String sepDomain) {
        this.sepDomain = sepDomain;
    }

    public String getFreeDisk() {
        return freeDisk;
    }

    public void setFreeDisk(final String freeDisk) {
        this.freeDisk = freeDisk;
    }

    public String getFreeMem() {
        return freeMem;
    }

    public void setFreeMem(final String freeMem) {
        this.freeMem = freeMem;
    }

    public String getTotalMem() {
        return totalMem;
    }

    public void setTotalMem(final String totalMem) {
        this.totalMem = totalMem;
    }

    public String getOperationSystem() {
        return operationSystem;
    }

    public void setOperationSystem(final String operationSystem) {
        this.operationSystem = operationSystem;
    }

    public String getProcessorType() {
        return processorType;
    }

    public void setProcessorType(final String processorType) {
        this.processorType = processorType;
    }

    public String getCpumhz() {
        return cpumhz;
    }

    public void setCpumhz(final String cpumhz) {
        this.cpumhz = cpumhz;
    }

    public String getLastHeartBeat() {
        return lastHeartBeat;
    }

    public void setLastHeartBeat(final String lastHeartBeat) {
        this.lastHeartBeat = lastHeartBeat;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(final String seq) {
        this.seq = seq;
    }

    public String getDiskDrive() {
        return diskDrive;
    }

    public void setDiskDrive(final String diskDrive) {
        this.diskDrive = diskDrive;
    }

    public String getCurrentIPS() {
        return currentIPS;
    }

    public void setCurrentIPS(final String currentIPS) {
        this.currentIPS = currentIPS;
    }
}
