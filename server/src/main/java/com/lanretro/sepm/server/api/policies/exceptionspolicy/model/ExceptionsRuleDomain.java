/*
 * The JSON model for a URL domain exception rule, which holds a single required domain string.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotBlank;

public class ExceptionsRuleDomain extends ExceptionsRule {

    /**
     * NotBlank rejects null, empty and whitespace-only text in both POST and PATCH validation.
     * Wildcards and IP addresses pass as plain text, because no format is checked here.
     */
    @NotBlank(message = "ExceptionsRuleDomain domain field is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("domain")
    private String domain;

    @ApiModelProperty(required = true, value = "The URL domain extracted from the URL; for example, www.files.com or an ip address.  Domain names can include wildcards.")
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
