/*
 * Pairs a moniker with a minimum age in days, both held as strings under the JSON keys moniker and
 * minimumagedays, with no parsing or validation, so a non-numeric age passes through.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class ContentThreshold {
    @JsonProperty("moniker")
    private String moniker;
    @JsonProperty("minimumagedays")
    private String minimumAgeDays;

    public void setMoniker(String value) {
        this.moniker = value;
    }

    @ApiModelProperty("moniker")
    public String getMoniker() {
        return moniker;
    }

    public void setMinimumAgeDays(String value) {
        this.minimumAgeDays = value;
    }

    @ApiModelProperty("minimum age in days")
    public String getMinimumAgeDays() {
        return minimumAgeDays;
    }
}
