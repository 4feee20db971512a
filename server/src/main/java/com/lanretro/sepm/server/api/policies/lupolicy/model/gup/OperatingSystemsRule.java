/*
 * Holds the operating systems one rule matches, as a list of OperatingSystem values bound from the
 * JSON key os. It is Serializable with a fixed serialVersionUID of 1L, and a missing key leaves
 * the list null.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.OperatingSystem;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

public class OperatingSystemsRule implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("os")
    private List<OperatingSystem> operatingSystems;

    @ApiModelProperty(value = "The operating systems the rule matches.")
    public List<OperatingSystem> getOperatingSystems() {
        return operatingSystems;
    }

    public void setOperatingSystems(List<OperatingSystem> operatingSystems) {
        this.operatingSystems = operatingSystems;
    }
}
