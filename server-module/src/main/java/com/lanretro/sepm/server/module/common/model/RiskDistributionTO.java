/*
 * Plain holder pairing a protection name with two counts, set and read through accessors.
 */
package com.lanretro.sepm.server.module.common.model;

/**
 * The risk count of one protection technology and the number of clients that have it enabled.
 */
public class RiskDistributionTO {
    private String protectionName;
    /**
     * Both counts are Integer, so they stay null until set and can be set to null. Unboxing a null
     * count into an int throws NullPointerException.
     */
    private Integer riskCount;
    private Integer protectionEnabledClientCount;

    public String getProtectionName() {
        return protectionName;
    }

    public void setProtectionName(String protectionName) {
        this.protectionName = protectionName;
    }

    public Integer getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(Integer riskCount) {
        this.riskCount = riskCount;
    }

    public Integer getProtectionEnabledClientCount() {
        return protectionEnabledClientCount;
    }

    public void setProtectionEnabledClientCount(Integer protectionEnabledClientCount) {
        this.protectionEnabledClientCount = protectionEnabledClientCount;
    }
}
