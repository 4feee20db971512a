/*
 * Wraps the list of rule sets bound from the JSON key rule_sets, and is Serializable with a fixed
 * serialVersionUID.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

public class MultipleGroupUpdateProviders implements Serializable {

    private static final long serialVersionUID = 1L;

    @Valid
    @JsonProperty("rule_sets")
    private List<RuleSet> ruleSets;

    @ApiModelProperty(value = "The rule sets that select the group update providers.")
    public List<RuleSet> getRuleSets() {
        return ruleSets;
    }

    public void setRuleSets(List<RuleSet> ruleSets) {
        this.ruleSets = ruleSets;
    }
}
