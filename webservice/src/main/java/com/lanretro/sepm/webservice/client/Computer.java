package com.lanretro.sepm.webservice.client;

import java.util.List;

/**
 * Class representing computer
 */
public class Computer {

////////////////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////////////////
    /**
     * Value of HI status for a computer whose status is quarantined
     */
    private final static int HI_STATUS_FOR_QUARANTINE = 0;
    /**
     * Value of computer event code for a computer whose status is quarantined
     */
    private final static int QUARANTINED = 109;

////////////////////////////////////////////////////////////////////////////
// Member variables
////////////////////////////////////////////////////////////////////////////
    /**
     * Computer Id.
     */
    private String computerId;
    /**
     * Computer's ip addresses.
     */
    private List<String> ipAddresses;
    /**
     * Computer's host name.
     */
    private String hostName;
    /**
     * Computer's domain name.
     */
    private String domainName;
    /**
     * Quarantine status(HI status).
     */
    private int quarantineStatus = 0;
    /**
     * Quarantine code.
     */
    private int quarantineCode = 0;

    /**
     * Get the computer id.
     *
     * @return computerId
     */
    public String getComputerId() {
        return computerId;
    }

    /**
     * Set the computer id.
     */
    public void setComputerId(String computerId) {
        this.computerId = computerId;
    }

    /**
     * Get computer's ip addresses.
     *
     * @return ipAddresses
     */
    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    /**
     * Set computer's ip addresses.
     */
    public void setIpAddresses(List<String> ipAddresses) {
        // Stores the caller's list itself, so later changes to that list show through this object.
        this.ipAddresses = ipAddresses;
    }

    /**
     * Get computer's host name.
     *
     * @return hostName
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Set computer's host name.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Get computer's domain name.
     *
     * @return domainName
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Set computer's domain name.
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Get quarantine status(HI status).
     *
     * @return quarantineStatus
     */
    public int getQuarantineStatus() {
        return quarantineStatus;
    }

    /**
     * Set quarantine status(HI status).
     */
    public void setQuarantineStatus(int quarantineStatus) {
        this.quarantineStatus = quarantineStatus;
    }

    /**
     * Get quarantine code.
     *
     * @return quarantineCode
     */
    public int getQuarantineCode() {
        return quarantineCode;
    }

    /**
     * Set quarantine code.
     */
    public void setQuarantineCode(int quarantineCode) {
        this.quarantineCode = quarantineCode;
    }

    /**
     * Check whether a computer is in a quarantined state or not.
     *
     * @param computer
     * @return true if computer is quarantined
     */
    public static boolean isQuarantined(Computer computer) {
        // A null computer counts as not quarantined rather than throwing.
        if (computer == null)
            return false;

        // Both values must match: status 0 and code 109. Either one alone is not enough. Since
        // both fields default to 0, a freshly created Computer is not quarantined.
        if ((computer.quarantineStatus == HI_STATUS_FOR_QUARANTINE) && (computer.quarantineCode == QUARANTINED)) {
            return true;
        } else {
            return false;
        }
    }
}
