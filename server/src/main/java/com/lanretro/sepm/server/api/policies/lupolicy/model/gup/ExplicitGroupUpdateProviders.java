/*
 * Wraps the list of explicit subnet-to-provider mappings under the JSON key "explicit_mappings",
 * so it can nest inside a group update provider setting.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

public class ExplicitGroupUpdateProviders implements Serializable {

    private static final long serialVersionUID = 7511054887997931270L;

    @JsonProperty("explicit_mappings")
    @Valid
    private List<ExplicitMapping> explicitMappings;

    @ApiModelProperty(required = false, value = "Explicit GUP mapping ")
    public List<ExplicitMapping> getExplicitMappings() {
        return explicitMappings;
    }

    public void setExplicitMappings(List<ExplicitMapping> explicitMappings) {
        this.explicitMappings = explicitMappings;
    }

}
