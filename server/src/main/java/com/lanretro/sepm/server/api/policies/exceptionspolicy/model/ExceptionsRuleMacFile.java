/*
 * The JSON model for a Mac file exception rule, which holds only a Mac path prefix variable and a
 * path. Both are required in the POST and PATCH groups.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class ExceptionsRuleMacFile extends ExceptionsRule {

    /**
     * The prefix uses ExceptionsFilePathMacPrefix, and a null value fails both creation and patch
     * validation.
     */
    @NotNull(message = "ExceptionsRuleFile pathvariable is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("pathvariable")
    private ExceptionsFilePathMacPrefix prefixVariable;

    /**
     * NotBlank rejects null, empty and whitespace-only paths in both groups. The path is stored as
     * text with no further format check.
     */
    @NotBlank(message = "ExceptionsRuleFile path is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("path")
    private String filePath;

    @ApiModelProperty(required = true, value = "A prefix variable indicates a well-known Mac folder")
    public ExceptionsFilePathMacPrefix getPrefixVariable() {
        return prefixVariable;
    }

    public void setPrefixVariable(ExceptionsFilePathMacPrefix prefixVariable) {
        this.prefixVariable = prefixVariable;
    }

    @ApiModelProperty(required = true, value = "The path to the object.  Relative path if pathvariable is defined.  Full path if pathvariable is [NONE] or not specified")
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
