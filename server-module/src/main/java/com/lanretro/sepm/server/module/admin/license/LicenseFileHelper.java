/*
 * Builds absolute paths to the license files under the servlet container's home directory, read
 * from the catalina.home system property. The path getters throw when that property is missing or
 * blank. getLicensePath returns null in that case instead.
 */
package com.lanretro.sepm.server.module.admin.license;

import java.io.File;

public class LicenseFileHelper {
    public static final String TRIAL_LICENSE_FILE = "sep.slf";
    /**
     * This holds the same file name as TRIAL_LICENSE_FILE, so the trial and upgrade getters return
     * the same path.
     */
    public static final String UPGRADE_LICENSE_FILE = "sep.slf";
    public static final String OD_LICENSE_FILE = "sep_od.slf";
    private static String licenseFileExtension = ".slf";

    public static String getTrialwareFileName() throws Exception {
        String licensePath = getPath();
        if (null == licensePath) {
            throw new Exception("null license path");
        }
        return (licensePath + File.separator + TRIAL_LICENSE_FILE);
    }

    public static String getUpgradeLicenseFileName() throws Exception {
        String licensePath = getPath();
        if (null == licensePath) {
            throw new Exception("null license path");
        }
        return (licensePath + File.separator + UPGRADE_LICENSE_FILE);
    }

    public static String getODLicenseFileName() throws Exception {
        String licensePath = getPath();
        if (null == licensePath) {
            throw new Exception("null license path");
        }
        return (licensePath + File.separator + OD_LICENSE_FILE);
    }

    public static String getLicensePath() {
        return getPath();
    }

    public static String getLicenseFileExtension() {
        return licenseFileExtension;
    }

    private static String getPath() {
        String retVal = null;

        // An unset property falls back to the empty string, which the blank check below treats as
        // no path.
        String rootPath = System.getProperty("catalina.home", "");
        if (rootPath != null && !rootPath.trim().equals("")) {
            // With catalina.home set to "/opt/tomcat" on Unix, this gives
            // "/opt/tomcat/etc/license/".
            retVal = rootPath + File.separator + "etc" + File.separator + "license" + File.separator;
        }
        return retVal;
    }
}
