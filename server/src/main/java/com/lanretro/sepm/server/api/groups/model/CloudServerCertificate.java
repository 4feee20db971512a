/*
 * Holds a certificate's name and content as two strings bound to the JSON keys name and content,
 * with Swagger descriptions on the getters.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class CloudServerCertificate {
    @JsonProperty("name")
    private String name;
    @JsonProperty("content")
    private String content;

    public void setName(String value) {
        this.name = value;
    }

    @ApiModelProperty("certificate name")
    public String getName() {
        return name;
    }

    public void setContent(String value) {
        this.content = value;
    }

    @ApiModelProperty("certificate contents")
    public String getContent() {
        return content;
    }

    /**
     * Concatenates both getters, so a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "CloudServerCertificate [name=" + getName()
                        + ", content=" + getContent() + "]";
    }

}
