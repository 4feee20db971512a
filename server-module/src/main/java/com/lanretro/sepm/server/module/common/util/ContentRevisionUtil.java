package com.lanretro.sepm.server.module.common.util;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.StringUtil;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * This class will have all the common methods related to content revision.
 */
public class ContentRevisionUtil {

    /**
     * This method is used to get content revision from date revision string.
     *
     * @param dateRevisionStr
     * @return int contentRevision
     */
    public static int getRevision(String dateRevisionStr) {
        String versionNumber = null;
        int revision = 0;
        if (!StringUtils.isBlank(dateRevisionStr)) {
            String[] nodeValueArr = dateRevisionStr.split(" ");
            if (nodeValueArr.length == 3) {
                versionNumber = nodeValueArr[2];
                if (StringUtil.isValidNumber(versionNumber)) {
                    revision = Integer.parseInt(versionNumber);
                }
            }
        }
        return revision;
    }

    /**
     * This method is used to get date from date revision string.
     *
     * @param dateRevisionStr
     * @param dateFormat
     * @return Date date
     */
    public static Date getDate(String dateRevisionStr, String dateFormat) {
        Date date = null;
        if (!StringUtils.isBlank(dateRevisionStr) && !StringUtils.isBlank(dateFormat)) {
            String[] nodeValueArr = dateRevisionStr.split(" ");
            if (nodeValueArr.length == 3) {
                date = DateTimeUtil.convertToDate(nodeValueArr[0], dateFormat);
            }
        }
        return date;
    }
}
