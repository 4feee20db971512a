/*
 * A small JSON holder for a rule's state: an enabled flag and the name of the source system. It
 * carries no validation annotations.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class ExceptionsRuleState {

    /**
     * A boxed Boolean, so an absent key stays null rather than false.
     */
    @JsonProperty("enabled")
    private Boolean enabled;

    /**
     * NON_NULL leaves "source" out of the written JSON whenever it is null, even though the API
     * documents it as required.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("source")
    private String source;

    @ApiModelProperty(required = false, value = "Ability to disable a rule temporarily from enforcement without deleting it")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @ApiModelProperty(required = true, value = "Which 3rd-party management system was the source of the rule; ex, SEP, ATP")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
