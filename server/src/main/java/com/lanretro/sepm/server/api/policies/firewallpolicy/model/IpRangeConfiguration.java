/*
 * Holds an address range as two strings under the JSON keys start and end. The class does not
 * parse them or check that start comes before end, so callers get the text exactly as sent.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class IpRangeConfiguration {

    @JsonProperty("start")
    private String start;

    @JsonProperty("end")
    private String end;

    @ApiModelProperty(value = "The first address of the range.")
    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    @ApiModelProperty(value = "The last address of the range.")
    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
