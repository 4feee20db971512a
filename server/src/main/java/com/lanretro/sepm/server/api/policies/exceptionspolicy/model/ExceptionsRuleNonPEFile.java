/*
 * The JSON model for a non-PE file exception rule: a required file, an optional action, and an
 * optional actor file that is left out of the output when it is null.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;

import javax.validation.constraints.NotNull;

public class ExceptionsRuleNonPEFile extends ExceptionsRule {

    @NotNull(message = "File field is required", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("file")
    private ExceptionsFile file;

    @JsonProperty("action")
    private ExceptionsRuleAction action;

    /**
     * NON_NULL drops the "actor" key from serialized output when it is null. The other fields
     * follow the mapper's default inclusion.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("actor")
    private ExceptionsFile actor;

    public ExceptionsRuleAction getAction() {
        return action;
    }

    public void setAction(ExceptionsRuleAction action) {
        this.action = action;
    }

    public ExceptionsFile getActor() {
        return actor;
    }

    public void setActor(ExceptionsFile actor) {
        this.actor = actor;
    }

    public ExceptionsFile getFile() {
        return file;
    }

    public void setFile(ExceptionsFile file) {
        this.file = file;
    }
}
