/*
 * Orders dot-separated version strings by comparing their parts as numbers from left to right.
 */
package com.lanretro.sepm.server.common.util;

import com.lanretro.sepm.core.common.util.StringUtil;

import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionHelper {
    private static Logger logger = LoggerFactory.getLogger(VersionHelper.class.getName());

    public static final String VERSION_140 = "14.0.0.0";

    /**
     * Compares two dot-separated version strings.
     * Returns 1 if version1 is greater, -1 if it is smaller, 0 if they are equal.
     */
    public static int compareVersion(String version1, String version2) {

        // Null and the empty string count as equal, and both sort below any non-empty version.
        if (StringUtils.isEmpty(version1) && StringUtils.isEmpty(version2)) {
            return 0;
        } else if (StringUtils.isEmpty(version1) && !StringUtils.isEmpty(version2)) {
            return -1;
        } else if (!StringUtils.isEmpty(version1) && StringUtils.isEmpty(version2)) {
            return 1;
        }

        StringTokenizer st1 = new StringTokenizer(version1, ".");
        StringTokenizer st2 = new StringTokenizer(version2, ".");

        // Each part becomes an int through StringUtil.leadingNumber, and a part whose conversion
        // throws counts as 0. The first unequal pair decides the result. StringTokenizer skips
        // empty parts, so 14..1 reads as 14.1.
        while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
            int v1 = 0;
            int v2 = 0;
            try {
                v1 = StringUtil.leadingNumber(st1.nextToken());
            } catch (Exception ex) {
                logger.debug("compareVersion >> Error while compairing the CAS server version." + ex.getMessage());
            }
            try {
                v2 = StringUtil.leadingNumber(st2.nextToken());
            } catch (Exception ex) {
                logger.debug("compareVersion >> Error while compairing the CAS server version." + ex.getMessage());
            }

            int ret = v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
            if (ret != 0) {
                return ret;
            }
        }
        if (st1.hasMoreTokens()) {
            return 1;
        } else if (st2.hasMoreTokens()) {
            return -1;
        } else {
            return 0;
        }
    }
}
