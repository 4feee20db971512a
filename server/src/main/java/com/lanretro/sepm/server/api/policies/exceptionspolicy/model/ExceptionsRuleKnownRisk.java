/*
 * The JSON model for a known-risk exception rule, which pairs a threat with an optional action.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class ExceptionsRuleKnownRisk extends ExceptionsRule {

    /**
     * No validation annotation is present, so a null threat is not rejected by this class.
     */
    @JsonProperty("threat")
    private ExceptionThreat threat;

    @JsonProperty("action")
    private ExceptionsRuleAction action;

    @ApiModelProperty(required = true, value = "The threat in exceptions policy.")
    public ExceptionThreat getThreat() {
        return threat;
    }

    public void setThreat(ExceptionThreat threat) {
        this.threat = threat;
    }

    @ApiModelProperty(required = false, value = "The action of the threat in exceptions policy.")
    public ExceptionsRuleAction getAction() {
        return action;
    }

    public void setAction(ExceptionsRuleAction action) {
        this.action = action;
    }
}
