/*
 * Maps short codes such as "wl" and "bl" to policy metadata. Each constant holds a type name,
 * sub-type name, applied name and short code, all set at construction. The static lookups take a
 * short code and return null for null or blank input or when nothing matches; otherwise they
 * return a field from the first match. The sub-type lookup searches this enum's own constants,
 * while the name and applied-name lookups search PolicyTypeEnum's values instead.
 */
package com.lanretro.sepm.server.module.policy;

import org.apache.commons.lang3.StringUtils;

public enum CloudPolicySubTypeEnum {

    /**
     * Both constants share the type name "PolicyOverride"; only the sub-type, applied name and
     * short code tell them apart, so lookups key on the short code.
     */
    WHITELIST_EXCEPION("PolicyOverride", "whitelist", "CloudWhiteListPolicyOverrideApplied", "wl"),
    BLACKLIST_EXCEPION("PolicyOverride", "blacklist", "CloudBlackListPolicyOverrideApplied", "bl"), ;

    private String typeName;

    private String subTypeName;

    private String appliedName;

    private String shortName;

    CloudPolicySubTypeEnum(String typeName, String subTypeName, String appliedName, String shortName) {
        this.typeName = typeName;
        this.subTypeName = subTypeName;
        this.appliedName = appliedName;
        this.shortName = shortName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public String getAppliedName() {
        return appliedName;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Matching uses equals, so it is exact and case-sensitive: "WL" or a padded " wl" passes the
     * blank check but matches nothing and yields null.
     */
    public static String getPolicyName(String policySubTypeShortName) {
        String policyName = null;
        if (!StringUtils.isBlank(policySubTypeShortName)) {
            for (PolicyTypeEnum policyType : PolicyTypeEnum.values()) {
                if (policyType.getShortName().equals(policySubTypeShortName)) {
                    policyName = policyType.getTypeName();
                    break;
                }
            }
        }

        return policyName;
    }

    public static String getPolicyAppliedName(String policySubTypeShortName) {
        String appliedName = null;
        if (!StringUtils.isBlank(policySubTypeShortName)) {
            for (PolicyTypeEnum policyType : PolicyTypeEnum.values()) {
                if (policyType.getShortName().equals(policySubTypeShortName)) {
                    appliedName = policyType.getAppliedName();
                    break;
                }
            }
        }

        return appliedName;
    }

    /**
     * Example: "bl" passes the blank check, matches BLACKLIST_EXCEPION and returns "blacklist"; ""
     * returns null without entering the loop.
     */
    public static String getPolicySubTypeName(String policySubTypeShortName) {
        String policySubTypeName = null;
        if (!StringUtils.isBlank(policySubTypeShortName)) {
            for (CloudPolicySubTypeEnum policyType : CloudPolicySubTypeEnum.values()) {
                if (policyType.getShortName().equals(policySubTypeShortName)) {
                    policySubTypeName = policyType.getSubTypeName();
                    break;
                }
            }
        }

        return policySubTypeName;
    }

}
