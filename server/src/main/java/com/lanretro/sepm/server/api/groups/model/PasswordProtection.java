/*
 * JSON model pairing an optional password with four Boolean flags under the keys user_interface,
 * service, installation and policy.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Size;

public class PasswordProtection {

    /**
     * The password is omitted from output when null; when present it must be 6 to 256 characters,
     * and the error text is looked up through the braced message key.
     */
    @JsonProperty("password")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Size(min = 6, max = 256, message = "{error.settings.password.invalidLength}")
    private String password;

    @JsonProperty("user_interface")
    private Boolean userInterface;

    @JsonProperty("service")
    private Boolean service;

    @JsonProperty("installation")
    private Boolean installation;

    @JsonProperty("policy")
    private Boolean policy;

    /**
     * The only constructor, leaving every field null so Jackson can build the object and fill just
     * the keys present.
     */
    public PasswordProtection() {

    }

    public Boolean getInstallation() {
	return installation;
    }

    public void setInstallation(Boolean installation) {
	this.installation = installation;
    }

    public Boolean getPolicy() {
	return policy;
    }

    public void setPolicy(Boolean policy) {
	this.policy = policy;
    }

    public Boolean getUserInterface() {
	return userInterface;
    }

    public void setUserInterface(Boolean userInterface) {
	this.userInterface = userInterface;
    }

    public Boolean getService() {
	return service;
    }

    public void setService(Boolean service) {
	this.service = service;
    }

    public String getPassword() {
	return password;
    }

    public void setPassword(String password) {
	this.password = password;
    }
}
