/*
 * Base for the exception rule types, giving each a deleted flag and a rule state. The deleted flag
 * is left out of JSON output when null. Its API note ties it to PATCH requests, where it marks a
 * rule for removal.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public abstract class ExceptionsRule {

    @JsonProperty("deleted") @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Boolean deleted;

    @JsonProperty("rulestate")
    private ExceptionsRuleState ruleState;


    @ApiModelProperty(value = "Note if the rule need be deleted when we PATCH a request", required = false)
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @ApiModelProperty(value = "Rule options", required = false)
    public ExceptionsRuleState getRuleState() {
        return ruleState;
    }

    public void setRuleState(ExceptionsRuleState ruleState) {
        this.ruleState = ruleState;
    }
}
