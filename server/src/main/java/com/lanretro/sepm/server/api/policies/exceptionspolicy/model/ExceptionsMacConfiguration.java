/*
 * Wraps the Mac file exception rules in one object so the policy JSON nests them as mac.files, and
 * @Valid carries validation into each rule in the list.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

public class ExceptionsMacConfiguration {

    @Valid
    @JsonProperty("files")
    private List<ExceptionsRuleMacFile> macFiles;

    @ApiModelProperty(required = false, value = "Files on mac platforms at the exceptions policy")
    public List<ExceptionsRuleMacFile> getMacFiles() {
        return macFiles;
    }

    public void setMacFiles(List<ExceptionsRuleMacFile> files) {
        this.macFiles = files;
    }

}
