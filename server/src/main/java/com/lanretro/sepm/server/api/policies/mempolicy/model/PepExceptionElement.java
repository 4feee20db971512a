/*
 * Jackson-mapped model of one per-application entry in a memory mitigation policy. It pairs a
 * process path, which may hold wildcards, with an optional list of technique overrides. The path's
 * constraints apply only when validation runs under the POST or PATCH resource groups. @Valid on
 * the list carries validation into each nested PepThreatRuleElement.
 */
package com.lanretro.sepm.server.api.policies.mempolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class PepExceptionElement {

    /**
     * The path must be non-blank, must pass InputTextConstraint, and must be 2 to 512 characters
     * long. Outside the POST and PATCH groups, none of these checks run.
     */
    @NotBlank(message = "The exception requires the full file path", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Size(min = 2, max = 512, message = "The maximum length for the application path is 512 characters.", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("path")
    private String path;

    /**
     * This list may be null or empty. When it has elements, each one is checked for the required
     * id and name and for the state and log_action ranges.
     */
    @Valid
    @JsonProperty("techniqueoverrides")
    private List<PepThreatRuleElement> pepThreatRuleList;

    @ApiModelProperty(required = true, value = "The path of the process to protect. Wildcards are permitted.")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @ApiModelProperty(required = false, value = "Technique override for a specific path.")
    public List<PepThreatRuleElement> getPepThreatRuleList() {
        return pepThreatRuleList;
    }

    public void setPepThreatRuleList(List<PepThreatRuleElement> pepThreatRuleList) {
        this.pepThreatRuleList = pepThreatRuleList;
    }
}
