/*
 * Holds the attributes of one computer in a mutable bean: hardware, operating system, identity,
 * group membership and deployment state. Nothing is computed, since each getter returns one field
 * and each setter overwrites one field, so values come out exactly as they went in and no call
 * order is needed. The nested OSFunction enum maps integer codes to named roles, and its getName
 * accessor is annotated for Jackson so the role name is written under its own key. Unset reference
 * fields read as null, while unset numeric and boolean fields read as zero or false.
 */
package com.lanretro.sepm.server.api.computers.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.groups.model.GroupSummary;

import java.util.List;

/**
 * Plain data holder for one computer as returned by the API. Setters store what they are given
 * without checks or copies, so a list passed to setIpAddresses or setMacAddresses stays shared
 * with the caller and later changes to it show here.
 */
public class Computer {

    /**
     * Held as a reference to a GroupSummary; null until setGroup is called, and nothing here
     * checks that the group exists.
     */
    private GroupSummary        group;
    /**
     * Null until its setter is called, so an empty list and an unset one are different states.
     */
    private List<String>        ipAddresses;
    /**
     * Kept apart from ipAddresses, and nothing pairs entries of the two lists by index, so their
     * lengths need not match and either may be null while the other is set.
     */
    private List<String>        macAddresses;
    /**
     * Separate from computerDescription below; setting one leaves the other unchanged, so the two
     * can hold different text.
     */
    private String              description;
    private String              computerName;
    private String              logonUserName;
    private String              domainOrWorkgroup;
    private String              computerDescription;
    private String              processorType;

    /**
     * Primitive fields start at 0 (false for groupUpdateProvider), so a value of 0 cannot be told
     * apart from one that was never set.
     */
    private long                processorClock;
    /**
     * Stored separately from logicalCpus with no cross-check, so a logical count below the
     * physical count is accepted as given.
     */
    private int                 physicalCpus;
    private int                 logicalCpus;

    /**
     * A long, so values above the int limit of 2147483647 are kept without overflow.
     */
    private long                memory;

    private String              biosVersion;

    /**
     * Each constant's numeric value equals its declaration position: Unknown is 0 and Server is 3.
     */
    public enum OSFunction {
        Unknown(0),
        Workstation(1),
        DomainController(2),
        Server(3);

        /**
         * Assigned only by the constructor and read by getValue; no setter exists, so each
         * constant keeps its code for the life of the program.
         */
        private int value;

        /**
         * Cached once because values() builds a new array on every call.
         */
        private static OSFunction[] allValues =  values();

        /**
         * Looks up by declaration position, not by getValue(). The two agree only while the
         * constants stay in the order 0, 1, 2, 3, so reordering them or adding one with a
         * non-matching value breaks the mapping. Any n outside 0..3, including a negative one,
         * throws ArrayIndexOutOfBoundsException.
         */
        public static OSFunction fromOrdinal(int n) {   return allValues[n];}

        /**
         * The code passed here is what getValue returns, for example 3 for Server; fromOrdinal
         * never reads it.
         */
        OSFunction(int val) {
            this.value = val;
        }

        /**
         * For all four constants as declared, fromOrdinal(c.getValue()) returns c, for example
         * DomainController gives 2 and fromOrdinal(2) gives DomainController.
         */
        public int getValue() {
            return value;
        }

        /**
         * Serialized under the key osfunction. It returns the constant name, for example
         * "DomainController" for value 2, because toString is not overridden.
         */
        @JsonProperty("osfunction")
        public String getName() {
            return this.toString();
        }
    }
    /**
     * Null when not set, unlike the numeric OS fields, which default to 0.
     */
    private OSFunction          osFunction;
    /**
     * A plain int that is not tied to OSFunction codes; 0 also means never set.
     */
    private int                 osFlavorNumber;
    private String              osName;
    private String              operatingSystem;
    /**
     * Free text kept apart from osMajor and osMinor; nothing keeps them consistent, so a version
     * string can be set while both numbers stay 0.
     */
    private String              osVersion;
    private int                 osMajor;
    private int                 osMinor;
    private String              osServicePack;
    private String              osBitness;
    private String              tmpDevice;
    private String              uniqueId;
    private String              hardwareKey;
    private String              uuid;
    private String              osLanguage;
    /**
     * A long like memory, with negative values stored as given since the setter does no check.
     */
    private long                totalDiskSpace;
    private boolean             groupUpdateProvider;

    /**
     * Deployment fields are free strings with no fixed set of values and no link between target
     * and running version; equal strings are not enforced or detected.
     */
    private String              deploymentStatus;
    private String              deploymentMessage;
    private String              deploymentTargetVersion;
    private String              deploymentRunningVersion;
    /**
     * Held as a long exactly as set, with no unit conversion; 0 when never set.
     */
    private long                lastDeploymentTime;
    private String              virtualizationPlatform;
    private String              securityVirtualAppliance;
    private String              serialNumber;
    private String              installType;
    private String              writeFiltersStatus;

    public GroupSummary getGroup() {
        return group;
    }

    public void setGroup(GroupSummary group) {
        this.group = group;
    }

    /**
     * Returns the stored reference itself, or null if never set, so adding to or clearing the
     * returned list changes this object's data.
     */
    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getLogonUserName() {
        return logonUserName;
    }

    public void setLogonUserName(String logonUserName) {
        this.logonUserName = logonUserName;
    }

    public String getDomainOrWorkgroup() {
        return domainOrWorkgroup;
    }

    public void setDomainOrWorkgroup(String domainOrWorkgroup) {
        this.domainOrWorkgroup = domainOrWorkgroup;
    }

    public String getComputerDescription() {
        return computerDescription;
    }

    public void setComputerDescription(String computerDescription) {
        this.computerDescription = computerDescription;
    }

    public String getBiosVersion() {
        return biosVersion;
    }

    public void setBiosVersion(String biosVersion) {
        this.biosVersion = biosVersion;
    }

    public String getTmpDevice() {
        return tmpDevice;
    }

    public void setTmpDevice(String tmpDevice) {
        this.tmpDevice = tmpDevice;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getHardwareKey() {
        return hardwareKey;
    }

    public void setHardwareKey(String hardwareKey) {
        this.hardwareKey = hardwareKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTotalDiskSpace() {
        return totalDiskSpace;
    }

    /**
     * Stores any long, including 0 or a negative value, without validation.
     */
    public void setTotalDiskSpace(long totalDiskSpace) {
        this.totalDiskSpace = totalDiskSpace;
    }

    /**
     * Uses the is prefix for a primitive boolean, so bean tools such as Jackson name the property
     * groupUpdateProvider.
     */
    public boolean isGroupUpdateProvider() {
        return groupUpdateProvider;
    }

    public void setGroupUpdateProvider(boolean groupUpdateProvider) {
        this.groupUpdateProvider = groupUpdateProvider;
    }

    public String getDeploymentStatus() {
        return deploymentStatus;
    }

    public void setDeploymentStatus(String deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
    }

    public String getDeploymentMessage() {
        return deploymentMessage;
    }

    public void setDeploymentMessage(String deploymentMessage) {
        this.deploymentMessage = deploymentMessage;
    }

    public String getDeploymentTargetVersion() {
        return deploymentTargetVersion;
    }

    public void setDeploymentTargetVersion(String deploymentTargetVersion) {
        this.deploymentTargetVersion = deploymentTargetVersion;
    }

    public String getDeploymentRunningVersion() {
        return deploymentRunningVersion;
    }

    public void setDeploymentRunningVersion(String deploymentRunningVersion) {
        this.deploymentRunningVersion = deploymentRunningVersion;
    }

    public long getLastDeploymentTime() {
        return lastDeploymentTime;
    }

    public void setLastDeploymentTime(long lastDeploymentTime) {
        this.lastDeploymentTime = lastDeploymentTime;
    }

    public String getVirtualizationPlatform() {
        return virtualizationPlatform;
    }

    public void setVirtualizationPlatform(String virtualizationPlatform) {
        this.virtualizationPlatform = virtualizationPlatform;
    }

    public String getSecurityVirtualAppliance() {
        return securityVirtualAppliance;
    }

    public void setSecurityVirtualAppliance(String securityVirtualAppliance) {
        this.securityVirtualAppliance = securityVirtualAppliance;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public String getWriteFiltersStatus() {
        return writeFiltersStatus;
    }

    public void setWriteFiltersStatus(String writeFiltersStatus) {
        this.writeFiltersStatus = writeFiltersStatus;
    }

    public String getProcessorType() {
        return processorType;
    }

    public void setProcessorType(String processorType) {
        this.processorType = processorType;
    }

    public long getProcessorClock() {
        return processorClock;
    }

    public void setProcessorClock(long processorClock) {
        this.processorClock = processorClock;
    }

    public int getPhysicalCpus() {
        return physicalCpus;
    }

    /**
     * No lower bound is applied; 0 or a negative count is stored unchanged.
     */
    public void setPhysicalCpus(int physicalCpus) {
        this.physicalCpus = physicalCpus;
    }

    public int getLogicalCpus() {
        return logicalCpus;
    }

    public void setLogicalCpus(int logicalCpus) {
        this.logicalCpus = logicalCpus;
    }

    public OSFunction getOSFunction() {
        return osFunction;
    }

    /**
     * Accepts null; no fallback to Unknown is applied.
     */
    public void setOSFunction(OSFunction osFunction) {
        this.osFunction = osFunction;
    }

    /**
     * Read back exactly as set; the getter and setter use the OS prefix in capitals, matching the
     * other OS accessors.
     */
    public int getOSFlavorNumber() {
        return osFlavorNumber;
    }

    public void setOSFlavorNumber(int osFlavorNumber) {
        this.osFlavorNumber = osFlavorNumber;
    }

    public String getOSName() {
        return osName;
    }

    public void setOSName(String osName) {
        this.osName = osName;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public void setOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Returns 0 both for a major number of 0 and for one never set.
     */
    public int getOSMajor() {
        return osMajor;
    }

    public void setOSMajor(int osMajor) {
        this.osMajor = osMajor;
    }

    public int getOSMinor() {
        return osMinor;
    }

    public void setOSMinor(int osMinor) {
        this.osMinor = osMinor;
    }

    public String getOSServicePack() {
        return osServicePack;
    }

    public void setOSServicePack(String osServicePack) {
        this.osServicePack = osServicePack;
    }

    public String getOSBitness() {
        return osBitness;
    }

    public void setOSBitness(String osBitness) {
        this.osBitness = osBitness;
    }

    public String getOSLanguage() {
        return osLanguage;
    }

    public void setOSLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    /**
     * Like getIpAddresses, returns the shared stored list or null, never an empty default.
     */
    public List<String> getMacAddresses() {
        return macAddresses;
    }

    public void setMacAddresses(List<String> macAddresses) {
        // Replaces the whole reference; the previous list is not modified and any holder of it
        // keeps the old contents.
        this.macAddresses = macAddresses;
    }

}
