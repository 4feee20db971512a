/*
 * Holds the name and content of one certificate, as kept in the certificate list of a
 * TdadServerDetails.
 */
package com.lanretro.sepm.server.api.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class TdadServerCertificate {

    @JsonProperty("name")
    private String name;

    @JsonProperty("content")
    private String content;

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty("certificate name")
    public String getName() {
        return name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @ApiModelProperty("certificate contents")
    public String getContent() {
        return content;
    }

    /**
     * Prints the content in full after the name, so a long certificate makes a long string; null
     * fields print as "null".
     */
    @Override
    public String toString() {
        return "TdadServerCertificate " + " [name=" + getName() + ", content=" + getContent() + "]";
    }
    
}
