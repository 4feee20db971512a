/*
 * The JSON model for a directory exception rule: a path prefix variable and a folder name,
 * optionally narrowed by scan category and scan type and flagged as recursive. Bean validation
 * enforces only the prefix variable, and it does so in both the POST and PATCH groups; every other
 * field may arrive null.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

public class ExceptionsRuleDirectory extends ExceptionsRule {

    /**
     * The enum is read and written through its value string, so the JSON holds "AutoProtect"
     * rather than GESC_AP.
     */
    @JsonProperty("scancategory")
    private ExceptionsScanCategory scanCategory;

    /**
     * The scan type is read through ExceptionsScanType.fromValueString. Because two constants
     * share "SecurityRisk", that text always yields GEPT_RISK.
     */
    @JsonProperty("scantype")
    private ExceptionsScanType scanType;

    /**
     * This is required for both creation and patch validation, so a PATCH body must also repeat
     * it.
     */
    @NotNull(message = "ExceptionsRuleDirectory pathvariable field is required",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("pathvariable")
    private ExceptionsFilePathPrefix prefixVariable;

    /**
     * No constraint is attached, so a null or blank directory passes validation here.
     */
    @JsonProperty("directory")
    private String directory;

    /**
     * A boxed Boolean keeps a key that is absent from the JSON as null, which stays distinct from
     * an explicit false.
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

    @ApiModelProperty(required = false, value = "Type of scan that exclude the folder")
    public ExceptionsScanType getScanType() {
        return scanType;
    }

    public void setScanType(ExceptionsScanType scanType) {
        this.scanType = scanType;
    }

    @ApiModelProperty(required = true, value = "A prefix variable indicates a well-known Windows folder")
    public ExceptionsFilePathPrefix getPrefixVariable() {
        return prefixVariable;
    }

    public void setPrefixVariable(ExceptionsFilePathPrefix prefixVariable) {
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
