/*
 * The JSON model for a single-file exception rule, which holds a path prefix variable and a path,
 * an optional scan category, and boxed flags for the kinds of protection the file is excluded
 * from. The prefix variable and the path are both enforced in the POST and PATCH groups. Each flag
 * stays null when its key is absent, so null, true and false are all distinct.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class ExceptionsRuleFile extends ExceptionsRule {

    @JsonProperty("scancategory")
    private ExceptionsScanCategory scanCategory;

    /**
     * A null prefix variable fails both creation and patch validation, so callers must send it
     * even when the path is a full path.
     */
    @NotNull(message = "ExceptionsRuleFile pathvariable is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("pathvariable")
    private ExceptionsFilePathPrefix prefixVariable;

    /**
     * NotBlank rejects null, empty and whitespace-only paths in both groups.
     */
    @NotBlank(message = "ExceptionsRuleFile path is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("path")
    private String filePath;

    /**
     * Like the flags that follow, this is a boxed Boolean, so an omitted key stays null rather
     * than defaulting to false.
     */
    @JsonProperty("applicationcontrol")
    private Boolean applicationControl;

    @JsonProperty("securityrisk")
    private Boolean securityRisk;

    /**
     * Unlike the other lower-case keys, the JSON key here is the upper-case "SONAR", matching the
     * field and the getSONAR/setSONAR accessors.
     */
    @JsonProperty("SONAR")
    private Boolean SONAR;

    /**
     * This carries no constraint, so a null recursive flag passes validation.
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

    @ApiModelProperty(required = true, value = "A prefix variable indicates a well-known Windows folder")
    public ExceptionsFilePathPrefix getPrefixVariable() {
        return prefixVariable;
    }

    public void setPrefixVariable(ExceptionsFilePathPrefix prefixVariable) {
        this.prefixVariable = prefixVariable;
    }

    @ApiModelProperty(required = true, value = "The path to the object.  Relative path if pathvariable is defined.  Full path if pathvariable is [NONE] or not specified")
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @ApiModelProperty(required = false, value = "Exclude this file from application control")
    public Boolean getApplicationControl() {
        return applicationControl;
    }

    public void setApplicationControl(Boolean applicationControl) {
        this.applicationControl = applicationControl;
    }

    @ApiModelProperty(required = false, value = "Exclude this file from security risk")
    public Boolean getSecurityRisk() {
        return securityRisk;
    }

    public void setSecurityRisk(Boolean securityRisk) {
        this.securityRisk = securityRisk;
    }

    @ApiModelProperty(required = false, value = "Exclude this file from SONAR")
    public Boolean getSONAR() {
        return SONAR;
    }

    public void setSONAR(Boolean SONAR) {
        this.SONAR = SONAR;
    }

    @ApiModelProperty(required = false, value = "Exclude child processes")
    public Boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(Boolean recursive) {
        this.recursive = recursive;
    }
}
