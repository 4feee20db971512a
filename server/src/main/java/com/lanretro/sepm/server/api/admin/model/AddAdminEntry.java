/*
 * Carries the body of a request that adds an administrator. Jackson fills the fields from JSON by
 * the names in @JsonProperty, and Bean Validation checks them against the annotated limits before
 * the values are used. Each constraint's message is a key in braces, which the validator looks up
 * in a message bundle, so a failing check yields that key's text. The Swagger annotations on the
 * getters describe the same fields in the generated API docs, and toString hides the password so
 * an instance can be printed.
 */
package com.lanretro.sepm.server.api.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.module.admin.administrator.AdminEntry;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class AddAdminEntry extends AdminEntry {

    // Admin ID
    @JsonProperty("id")
    protected String id;

    // admin name(i.e. user name).   ; \  / : " [ ]  | < > +  = , ? * and whitespace are not allowed
    @JsonProperty("loginName")
    @NotBlank(message = "{error.administration.admin.name.empty}")
    @Size(min = 1, max = 64, message = "{error.administration.admin.name.length}")
    @Pattern(regexp = "^[^\"\\\\/\\[\\]:;|=,\\+\\*?<>\\s]+$", message = "{error.administration.admin.name.invalidChars}")
    protected String loginName;

    // semicolon ; double quotes " and backslash \ are not allowed
    @JsonProperty("password")
    @NotBlank(message = "{error.administration.admin.edit.password.empty}")
    @Size(min = 6, max = 256, message = "{error.administration.admin.edit.password.invalidLength}")
    @Pattern(regexp = "^[^;\"\\\\]+$", message = "{error.administration.admin.edit.password.invalidChars}")
    protected String password;

    @JsonProperty("adminType")
    @Min(value = 1, message = "{error.administration.admin.adminType}")
    @Max(value = 3, message = "{error.administration.admin.adminType}")
    protected int adminType;

    /**
     * An authenticationMethod left out of the JSON stays 0, which lies inside 0 to 2, so leaving
     * it out passes validation the same as sending 0.
     */
    @JsonProperty("authenticationMethod")
    @Min(value = 0, message = "{error.administration.admin.authenticationType}")
    @Max(value = 2, message = "{error.administration.admin.authenticationType}")
    protected int authenticationMethod;

    // reportingRights checkbox  
    @JsonProperty("isReportingRights")
    protected boolean isReportingRights;


    @ApiModelProperty(required = false, value = "The administrator's ID.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(required = true, value = "The administrator's logon name.")
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @ApiModelProperty(required = true, value = "The administrator's password.")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @ApiModelProperty(required = false, value = "The administrator's reporting rights. Not currently used.")
    public boolean isReportingRights() {
        return isReportingRights;
    }

    public void setReportingRights(boolean isReportingRights) {
        this.isReportingRights = isReportingRights;
    }

    @ApiModelProperty(required = true, value = "The type of administrator. Possible values are 1 for system administrator, 2 for domain administrator, and 3 for limited administrator.")
    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    @ApiModelProperty(required = true, value = "The administrator's authentication method. Possible values are 0 for Symantec Endpoint Protection Manager Authentication, 1 for RSA SecurID Authentication, and 2 for Directory Authentication.")
    public int getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(int authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    /**
     * Prints the password as a fixed "****" whatever its value, while the other fields appear as
     * they are, null ones as "null".
     */
    @Override
    public String toString() {
        return "AddAdminEntry [id=" + id + ", loginName=" + loginName + ", password=****, adminType=" + adminType + ", authenticationMethod=" + authenticationMethod
                + ", isReportingRights=" + isReportingRights + "]";
    }
}
