/*
 * The JSON model for a file-extension exception rule, which holds a list of extension strings and
 * an optional scan category.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ExceptionsRuleExtensionList extends ExceptionsRule {
    @JsonProperty("scancategory")
    private ExceptionsScanCategory scanCategory;

    /**
     * No constraint is attached, so a null or empty list passes. The setter stores the given list
     * reference and the getter hands back that same reference.
     */
    @JsonProperty("extensions")
    private List<String> extensions;

    @ApiModelProperty(required = true, value = "The extensions.")
    public List<String> getExtensions( ) {
        return extensions;
    }

    public void setExtensions( List<String> extensions ) {
        this.extensions = extensions;
    }

    @ApiModelProperty(required = false, value = "The scan category.")
    public ExceptionsScanCategory getScanCategory() {
        return scanCategory;
    }

    public void setScanCategory(ExceptionsScanCategory scanCategory) {
        this.scanCategory = scanCategory;
    }
}
