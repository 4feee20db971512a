/*
 * Reports, for one protection technology, how many risks it detected and on how many clients it is
 * enabled.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

public class RiskDistributionStats {

    private String protectionName;
    /**
     * Unlike the long counts in the other stats models, both counts here are Integer wrappers.
     * Either may be null if never set, so code that unboxes them to int must handle that.
     */
    private Integer riskCount;
    private Integer protectionEnabledClientCount;

    @ApiModelProperty(value = "The name of the protection technology.")
    public String getProtectionName() {
        return protectionName;
    }

    public void setProtectionName(String protectionName) {
        this.protectionName = protectionName;
    }

    @ApiModelProperty(value = "The number of risks that the protection technology detected.")
    public Integer getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(Integer riskCount) {
        this.riskCount = riskCount;
    }

    @ApiModelProperty(value = "The number of clients with the protection technology enabled.")
    public Integer getProtectionEnabledClientCount() {
        return protectionEnabledClientCount;
    }

    public void setProtectionEnabledClientCount(Integer protectionEnabledClientCount) {
        this.protectionEnabledClientCount = protectionEnabledClientCount;
    }
}
