/*
 * Ties a process file to an action as one application exception rule, inheriting the deleted flag
 * and rule state. @Valid sends validation into the process file, so its hash and size checks apply
 * here too. The action has no constraint and may be absent.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

public class ExceptionsRuleApplication extends ExceptionsRule {

    @Valid
    @JsonProperty("processfile")
    private ExceptionsFile processFile;

    @JsonProperty("action")
    private ExceptionsRuleAction action;

    @ApiModelProperty(value = "The process to ignore", required = true)
    public ExceptionsFile getProcessFile() {
        return processFile;
    }

    public void setProcessFile(ExceptionsFile processFile) {
        this.processFile = processFile;
    }

    @ApiModelProperty(value = "The action of the threat in exceptions policy.", required = false)
    public ExceptionsRuleAction getAction() {
        return action;
    }

    public void setAction(ExceptionsRuleAction action) {
        this.action = action;
    }
}
