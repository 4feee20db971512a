/*
 * Reads GUP data rows through the injected GUPDAO, rewrites them in place into display form, and
 * returns the same list. For each row, the operating system and processor strings are shortened by
 * case-insensitive substring matching against fixed tables, the raw status code becomes Online or
 * Offline, and the raw ips code fills currentIPS. Nothing is cached, so each call queries and
 * processes anew.
 */
package com.lanretro.sepm.server.module.gup;

import com.lanretro.sepm.server.module.gup.models.GUPData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GUPManagerImpl implements GUPManager {
    /**
     * Raw status code for an online row; any other status, including null, is shown as Offline.
     */
    private static String ONLINE = "1";
    private static String NOT_INSTALLED = "2";

    @Autowired
    GUPDAO gupDAO;

    @Override
    public List<GUPData> getGUPData() {
        List<GUPData> gupDataList = gupDAO.getGUPData();
        processGUPData(gupDataList);
        return gupDataList;
    }


    /**
     * Expects a non-null list, since the for loop dereferences it; an empty list leaves nothing to
     * change.
     */
    private void processGUPData(List<GUPData> gupDataList) {
        for (GUPData gupData : gupDataList) {
            gupData.setOperationSystem(getOSName(gupData.getOperationSystem()));
            gupData.setProcessorType(getProcessorType(gupData.getProcessorType()));

            String status = gupData.getStatus();
            if (ONLINE.equals(status)) {
                gupData.setStatus("Online");
            } else {
                gupData.setStatus("Offline");
            }

            // A null ips leaves currentIPS as the row already had it; otherwise "2" becomes not
            // installed and any other value is copied unchanged.
            String ips = gupData.getIps();
            if (ips != null) {
                if (ips.equals(NOT_INSTALLED)) {
                    gupData.setCurrentIPS("not installed");
                } else {
                    gupData.setCurrentIPS(ips);
                }
            }
        }

    }

    private String getOSName(String originalOsName) {
        if (originalOsName == null) {
            return null;
        }

        // Matching uses the upper-cased copy so letter case never matters, but a string matching
        // no phrase is returned with its original casing.
        String shortOsName = originalOsName;
        originalOsName = originalOsName.toUpperCase();
        if (originalOsName.indexOf("WINDOWS SERVER 2003") > -1) {
            shortOsName = "Windows 2003";
        } else if (originalOsName.indexOf("WINDOWS XP") > -1) {
            shortOsName = "Windows XP";
        } else if (originalOsName.indexOf("WINDOWS 2000 ADVANCED SERVER") > -1) {
            shortOsName = "Windows 2000 Server";
        } else if (originalOsName.indexOf("WINDOWS 2000 SERVER") > -1) {
            shortOsName = "Windows 2000 Server";
        } else if (originalOsName.indexOf("WINDOWS VISTA") > -1) {
            shortOsName = "Windows Vista";
        } else if (originalOsName.indexOf("WINDOWS SERVER 2008") > -1) {
            shortOsName = "Windows 2008";
        }

        return shortOsName;
    }

    private String getProcessorType(String originalProcessorType) {
        if (originalProcessorType == null) {
            return null;
        }
        String shortCpuType = originalProcessorType;
        originalProcessorType = originalProcessorType.toUpperCase();

        // The first substring hit wins, so order matters: "x86 Family 6 Model 15 Stepping 11"
        // upper-cased contains both "STEPPING 11" and "STEPPING 1", and gets this label only
        // because this branch is tested first.
        if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 15 STEPPING 11") > -1) {
            shortCpuType = "Core2";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 15 STEPPING 6") > -1) {
            shortCpuType = "Core2";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 15 STEPPING 2") > -1) {
            shortCpuType = "Pentium D";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 15 STEPPING 1") > -1) {
            shortCpuType = "Core2 Quad";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 15 STEPPING 7") > -1) {
            shortCpuType = "Core2 Quad";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 8") > -1) {
            shortCpuType = "Pentium 3";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 9") > -1) {
            shortCpuType = "Pentium M";
        } else if (originalProcessorType.indexOf("X86 FAMILY 15") > -1) {
            shortCpuType = "Pentium 4";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 23") > -1) {
            shortCpuType = "Core2";
        } else if (originalProcessorType.indexOf("X86 FAMILY 16 MODEL 4") > -1) {
            shortCpuType = "AMD Phenom";
        } else if (originalProcessorType.indexOf("X86 FAMILY 16 MODEL 2") > -1) {
            shortCpuType = "AMD Phenom";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 14") > -1) {
            shortCpuType = "Core Duo";
        } else if (originalProcessorType.indexOf("FAMILY 6 MODEL 15") > -1) {
            shortCpuType = "Core2 Quad";
        } else if (originalProcessorType.indexOf("FAMILY 6 MODEL 26") > -1) {
            shortCpuType = "Xeon";
        } else if (originalProcessorType.indexOf("X86 FAMILY 6 MODEL 10") > -1) {
            shortCpuType = "AMD Athlon";
        } else if (originalProcessorType.indexOf("FAMILY 6 MODEL 26 STEPPING 5") > -1) {
            shortCpuType = "Core i7";
        } else if (originalProcessorType.indexOf("EM64T") > -1) {
            shortCpuType = "Pentium4";
        }

        return shortCpuType;
    }

}
