/*
 * Builds the REST computer models from a client-manager computer record and its group summary, as
 * a full Computer or a reduced ComputerReduced. Both builders copy fields one by one and share the
 * same helpers. One helper turns the numeric OS function code into an enum value, and two gather
 * the four IP and four MAC slots into lists. The class holds no state, so its methods can be
 * called in any order from any thread.
 */
package com.lanretro.sepm.server.common.util;

import com.lanretro.sepm.server.api.computers.model.Computer;
import com.lanretro.sepm.server.api.computers.model.ComputerReduced;
import com.lanretro.sepm.server.api.groups.model.GroupSummary;
import com.lanretro.sepm.server.module.client.ComputerTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts the computers the client manager returns into the REST models of the computer lists
 * (GET /api/v1/computers and GET /api/v1/groups/{id}/computers).
 */
public final class DataHandler {

    /**
     * The constructor is private and every method is static, so the class is never instantiated.
     */
    private DataHandler() {
    }

    /**
     * The full (verbose) view of a computer.
     */
    public static Computer getComputer(ComputerTO to, GroupSummary group) {
        Computer computer = new Computer();
        computer.setGroup(group);
        // The list holds only the non-blank slots, in slot order. When all four slots are blank it
        // is an empty list, never null.
        computer.setIpAddresses(getIpAddresses(to));
        computer.setMacAddresses(getMacAddresses(to));
        computer.setComputerName(to.getComputerName());
        computer.setComputerDescription(to.getComputerDescription());
        // The description field takes the same computer description as the line above, so both
        // JSON fields show one value.
        computer.setDescription(to.getComputerDescription());
        computer.setLogonUserName(to.getUserName());
        computer.setDomainOrWorkgroup(to.getComputerDomainName());
        computer.setUniqueId(to.getId());
        computer.setHardwareKey(to.getHardwareKey());
        computer.setSerialNumber(to.getBiosSerial());
        computer.setBiosVersion(to.getBiosVersion());
        computer.setUuid(to.getUuid());
        computer.setProcessorType(to.getCpuType());
        computer.setProcessorClock(to.getCpuClockMhz());
        computer.setPhysicalCpus(to.getPhysicalCpus());
        computer.setLogicalCpus(to.getLogicalCpus());
        computer.setMemory(to.getMemSizeMB());
        computer.setTotalDiskSpace(to.getOSVolumeTotalMem());
        computer.setGroupUpdateProvider(to.IsGupProvider());
        computer.setVirtualizationPlatform(to.getVirtualPlatform());
        // An unknown or out-of-range code becomes Unknown here rather than failing the whole
        // conversion.
        computer.setOSFunction(getOsFunction(to.getOSFunction()));
        computer.setOSFlavorNumber(to.getOSSEPNumber());
        computer.setOSName(to.getOSName());
        computer.setOperatingSystem(to.getOperatingSystem());
        computer.setOSVersion(to.getOSVersion());
        computer.setOSMajor(to.getOSMajor());
        computer.setOSMinor(to.getOSMinor());
        computer.setOSServicePack(to.getOSServicePack());
        computer.setOSBitness(to.getOSBitness());
        // The converter adds 0x0400 to the code and looks it up in its table, so 9 gives 0x0409
        // and "en-US". A code outside the table gives null.
        computer.setOSLanguage(OsLanguageConverter.convertLangCodeToString(to.getOSLanguage()));
        return computer;
    }

    /**
     * The reduced view of a computer.
     */
    public static ComputerReduced getComputerReduced(ComputerTO to, GroupSummary group) {
        // The reduced view leaves out hardware and OS details such as CPU, memory and disk. It
        // adds the agent version, last update time, device id, encrypted device password and
        // public key, which the full view does not set.
        ComputerReduced computer = new ComputerReduced();
        computer.setGroup(group);
        computer.setIpAddresses(getIpAddresses(to));
        computer.setMacAddresses(getMacAddresses(to));
        computer.setComputerName(to.getComputerName());
        computer.setLogonUserName(to.getUserName());
        computer.setDomainOrWorkgroup(to.getComputerDomainName());
        computer.setOsFunction(getOsFunction(to.getOSFunction()));
        computer.setOsFlavorNumber(to.getOSSEPNumber());
        computer.setOsName(to.getOSName());
        computer.setOsBitness(to.getOSBitness());
        computer.setUniqueId(to.getId());
        computer.setHardwareKey(to.getHardwareKey());
        computer.setSerialNumber(to.getBiosSerial());
        computer.setAgentVersion(to.getAgentVersion());
        computer.setLastUpdateTime(to.getLastUpdateTime());
        computer.setAtpDeviceId(to.getAtpDeviceId());
        computer.setEncryptedDevicePassword(to.getEncryptedDevicePassword());
        computer.setPublicKey(to.getPubKey());
        return computer;
    }

    /**
     * The reduced view for a request that names features (av, mem, fw, ips, tdad). The computer
     * rows carry no per-feature operational state, so the requested features add no fields and
     * their on/off values stay out of the JSON.
     */
    public static ComputerReduced getComputerReducedWithOpstate(ComputerTO to, GroupSummary group, List<String> features) {
        // The features list is not read, so the result is field for field the same as
        // getComputerReduced for the same arguments.
        return getComputerReduced(to, group);
    }

    /**
     * Only codes from 0 to one below the number of constants reach fromOrdinal. With five
     * constants, for example, -1 and 5 both give Unknown, while 0 goes to fromOrdinal.
     */
    private static Computer.OSFunction getOsFunction(int code) {
        Computer.OSFunction[] values = Computer.OSFunction.values();
        return code >= 0 && code < values.length ? Computer.OSFunction.fromOrdinal(code) : Computer.OSFunction.Unknown;
    }

    private static List<String> getIpAddresses(ComputerTO to) {
        // The slots are read in the order 1 to 4, so the first non-blank slot comes first in the
        // JSON array.
        return nonBlank(to.getIpAddress1Text(), to.getIpAddress2Text(), to.getIpAddress3Text(), to.getIpAddress4Text());
    }

    private static List<String> getMacAddresses(ComputerTO to) {
        return nonBlank(to.getMacAddress1(), to.getMacAddress2(), to.getMacAddress3(), to.getMacAddress4());
    }

    private static List<String> nonBlank(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            if (StringUtils.isNotBlank(value)) {
                list.add(value);
            }
        }
        return list;
    }
}
