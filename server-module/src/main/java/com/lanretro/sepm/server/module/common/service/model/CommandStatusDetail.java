/*
 * Mutable holder for one command's status on one computer: start and last update times, the
 * computer's name, address, ID and hardware key, its domain and logged-in user, numeric state and
 * sub-state with a description, a binary file ID and an XML result; each field has a plain getter
 * and setter with no checks.
 */
package com.lanretro.sepm.server.module.common.service.model;

public class CommandStatusDetail
{

    /**
     * Times are kept as strings and never parsed or compared here, so their format is whatever the
     * caller supplies.
     */
    private String beginTime;
    private String lastUpdateTime;
    private String computerName;
    private String computerIp;
    private String domainName;
    private String currentLoginUserName;
    /**
     * State codes are primitives, so an unset state or sub-state reads as 0, while the string
     * fields stay null until set.
     */
    private int stateId;
    private int subStateId;
    private String subStateDesc;
    /**
     * Only an ID for the binary file is held, not its content.
     */
    private String binaryFileId;
    /**
     * The result is held as raw XML text; nothing here parses or checks it.
     */
    private String resultInXML;
    private String computerId;
    private String hardwareKey;

    public String getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public String getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getComputerName()
    {
        return computerName;
    }

    public void setComputerName(String computerName)
    {
        this.computerName = computerName;
    }

    public String getComputerIp()
    {
        return computerIp;
    }

    public void setComputerIp(String computerIp)
    {
        this.computerIp = computerIp;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public String getCurrentLoginUserName()
    {
        return currentLoginUserName;
    }

    public void setCurrentLoginUserName(String currentLoginUserName)
    {
        this.currentLoginUserName = currentLoginUserName;
    }

    public int getStateId()
    {
        return stateId;
    }

    public void setStateId(int stateId)
    {
        this.stateId = stateId;
    }

    public int getSubStateId()
    {
        return subStateId;
    }

    public void setSubStateId(int subStateId)
    {
        this.subStateId = subStateId;
    }

    public String getSubStateDesc()
    {
        return subStateDesc;
    }

    public void setSubStateDesc(String subStateDesc)
    {
        this.subStateDesc = subStateDesc;
    }

    public String getBinaryFileId()
    {
        return binaryFileId;
    }

    public void setBinaryFileId(String binaryFileId)
    {
        this.binaryFileId = binaryFileId;
    }

    public String getResultInXML()
    {
        return resultInXML;
    }

    public void setResultInXML(String resultInXML)
    {
        this.resultInXML = resultInXML;
    }

    public String getComputerId() {
        return computerId;
    }

    public void setComputerId(String computerId) {
        this.computerId = computerId;
    }

    public String getHardwareKey()
    {
        return hardwareKey;
    }

    public void setHardwareKey(String hardwareKey)
    {
        this.hardwareKey = hardwareKey;
    }
}
