/*
 * The JSON model for a Linux directory exception rule: a Linux path prefix variable and a folder
 * name, with an optional scan category and recursive flag. It has no scan type field. Both the
 * prefix and the directory are enforced in the POST and PATCH groups, so a directory rule for
 * Linux cannot omit its folder name.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class ExceptionsRuleLinuxDirectory extends ExceptionsRule {

    @JsonProperty("scancategory")
    private ExceptionsScanCategory scanCategory;

    /**
     * The prefix uses ExceptionsFilePathLinuxPrefix, so only that enum's values are accepted here.
     */
    @NotNull(message = "ExceptionsRuleDirectory pathvariable field is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("pathvariable")
    private ExceptionsFilePathLinuxPrefix prefixVariable;

    /**
     * NotBlank rejects null, empty or whitespace-only folder names in both creation and patch
     * validation.
     */
    @NotBlank(message = "ExceptionsRuleDirectory directory field is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("directory")
    private String directory;

    /**
     * This is a boxed Boolean, so an absent key stays null and no constraint applies.
     */
    @JsonProperty("recursive")
    private Boolean recursive;

    @ApiModelProperty(required = false, value = "Type of security risk scan")
    public ExceptionsScanCategory getScanCategory() {
        return scanCategory;
    }

    public void setScanCategory(ExceptionsScanCategory scanCategory) {
        this.scanCategory = scanCategory;
    }

    @ApiModelProperty(required = true, value = "A prefix variable indicates a well-known Linux folder")
    public ExceptionsFilePathLinuxPrefix getPrefixVariable() {
        return prefixVariable;
    }

    public void setPrefixVariable(ExceptionsFilePathLinuxPrefix prefixVariable) {
        this.prefixVariable = prefixVariable;
    }

    @ApiModelProperty(required = true, value = "Folder name")
    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    @ApiModelProperty(required = false, value = "Indicates whether sub-folders are also excluded")
    public Boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(Boolean recursive) {
        this.recursive = recursive;
    }
}
