/*
 * Groups the Linux exception rules, a list of directory rules and one extension list, under the
 * linux key of the policy configuration. Both fields carry @Valid, so validating the parent
 * reaches each directory rule and the extension list. An absent key leaves its field null.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

public class ExceptionsLinuxConfiguration {

    @Valid
    @JsonProperty("directories")
    private List<ExceptionsRuleLinuxDirectory> directories;

    @Valid
    @JsonProperty("extension_list")
    private ExceptionsRuleExtensionList extensionList;

    @ApiModelProperty(required = false, value = "Directories on Linux platforms at the exceptions policy")
    public List<ExceptionsRuleLinuxDirectory> getDirectories() {
        return directories;
    }

    public void setDirectories(List<ExceptionsRuleLinuxDirectory> directories) {
        this.directories = directories;
    }

    @ApiModelProperty(required = false, value = "Extension on Linux platforms at the exceptions policy")
    public ExceptionsRuleExtensionList getExtensionList() {
        return extensionList;
    }

    public void setExtensionList(ExceptionsRuleExtensionList extensionList) {
        this.extensionList = extensionList;
    }
}
