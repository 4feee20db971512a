/*
 * Request and response model holding one flag for directory server synchronization, read and
 * written by Jackson under the JSON name "enable". The flag is a Boolean, so a body that leaves it
 * out gives null rather than false.
 */
package com.lanretro.sepm.server.api.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class DirectoryServerIntegrationConfiguration {

    @JsonProperty("enable")
    private Boolean enable;

    @ApiModelProperty(value = "Whether the server synchronizes with the directory server.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
