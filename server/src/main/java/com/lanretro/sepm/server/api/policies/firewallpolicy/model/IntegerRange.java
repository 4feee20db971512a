package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * A range of numbers (ports, protocol ids, ICMP types or codes) written as start-end in the policy.
 */
public class IntegerRange {

    @JsonProperty("start")
    private Integer start;

    @JsonProperty("end")
    private Integer end;

    @ApiModelProperty(value = "The first value of the range.")
    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    @ApiModelProperty(value = "The last value of the range.")
    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }
}
