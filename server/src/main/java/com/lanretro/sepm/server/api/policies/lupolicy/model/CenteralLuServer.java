/*
 * Holds the connection settings of one central update server for JSON binding and Java
 * serialization. These are a name and description plus the user name, password, protocol and URL
 * used to reach the server. All values are plain strings with no checks, and every field takes
 * part in both forms of serialization.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * A central LiveUpdate server of a LiveUpdate settings policy. The name keeps the callers' spelling.
 */
public class CenteralLuServer implements Serializable {

    /**
     * Fixed at 1L so serialized instances stay readable after compatible class changes. Changing
     * it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    /**
     * The JSON key is username in lower case while the Java field is userName. Renaming either
     * side breaks binding of existing payloads.
     */
    @JsonProperty("username")
    private String userName;

    @JsonProperty("password")
    private String password;

    @JsonProperty("protocol")
    private String protocol;

    /**
     * protocol and url are independent strings, and nothing here checks that one agrees with the
     * other.
     */
    @JsonProperty("url")
    private String url;

    @ApiModelProperty(value = "The name of the server.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The description of the server.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @ApiModelProperty(value = "The user name to log on to the server.")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @ApiModelProperty(value = "The password to log on to the server.")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @ApiModelProperty(value = "The protocol used to reach the server.")
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @ApiModelProperty(value = "The URL of the server.")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
