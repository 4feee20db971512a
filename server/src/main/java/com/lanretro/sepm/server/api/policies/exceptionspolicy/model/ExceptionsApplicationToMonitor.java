/*
 * Request and response model for one application to monitor in an exceptions policy, adding its
 * process name, bound to the JSON field name, to what ExceptionsRule holds.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class ExceptionsApplicationToMonitor extends ExceptionsRule {

    private String processName;

    @ApiModelProperty(required = true, value = "The process to detect.")
    @JsonProperty(value = "name")
    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

}
