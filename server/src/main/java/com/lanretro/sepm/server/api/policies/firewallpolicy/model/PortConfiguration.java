/*
 * Describes one port entry of a firewall rule as a location value, a start port and an optional
 * end port, bound to the JSON keys location, start and end.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * With NON_NULL, an entry whose end is never set is written without an end key. The Integer
 * wrappers are what make that absence possible; primitive ints would always be written as 0.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PortConfiguration {

    @JsonProperty("location")
    private LocationType location;

    @JsonProperty("start")
    private Integer start;

    @JsonProperty("end")
    private Integer end;

    @ApiModelProperty(value = "Whether the port is local or remote.")
    public LocationType getLocation() {
        return location;
    }

    public void setLocation(LocationType location) {
        this.location = location;
    }

    @ApiModelProperty(value = "The port, or the first port of the range.")
    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    @ApiModelProperty(value = "The last port of the range, when the entry is a range.")
    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }
}
