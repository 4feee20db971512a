/*
 * Carries the editable settings of one administrator account as a JSON request body, with Bean
 * Validation constraints that reject bad input before it is applied;
 * AdministratorManager.updateAdministrator accepts it together with an admin id and a domain id.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.NotBlank;

public class AdminEntry {

    /**
     * The pattern forbids double quotes, percent, angle brackets, ampersand, slash and control
     * characters up to 0x1f. Its + needs at least one character, so an empty string fails here
     * even though Size allows length 0, while a null name passes both checks.
     */
    @JsonProperty("fullName")
    @Pattern(message = "{error.input.argument.invalidInput}", regexp = "^[^\"%<>&/\0-\u001f]+$")
    @Size(message = "{error.administration.admin.edit.fullName.invalid}", min = 0, max = 50)
    private String fullName;

    /**
     * NotBlank makes the address required, since Email on its own accepts null.
     */
    @JsonProperty("emailAddress")
    @NotBlank(message = "{error.administration.admin.edit.emailAddress.empty}")
    @Email(message = "{error.administration.admin.edit.emailAddress.invalid}")
    private String emailAddress;

    @JsonProperty("lockAccount")
    private boolean lockAccount;

    /**
     * Primitive int, so a JSON body that omits it leaves 0, which fails the Min of 1; accepted
     * values run from 1 to 10.
     */
    @JsonProperty("loginAttemptThreshold")
    @Min(value = 1, message = "{error.administration.admin.edit.lockAttemptThreshold}")
    @Max(value = 10, message = "{error.administration.admin.edit.lockAttemptThreshold}")
    private int loginAttemptThreshold;

    /**
     * Same 1 to 60 bounds as the string field in AdministratorTO; an omitted value becomes 0 and
     * is rejected.
     */
    @JsonProperty("lockTimeThreshold")
    @Min(value = 1, message = "{error.administration.admin.edit.lockTimeThreshold}")
    @Max(value = 60, message = "{error.administration.admin.edit.lockTimeThreshold}")
    private int lockTimeThreshold;

    /**
     * Primitive boolean, so an omitted value reads as false, as with lockAccount.
     */
    @JsonProperty("notifyAdminOfLockedState")
    private boolean notifyAdminOfLockedState;

    @ApiModelProperty(value = "The administrator's full name.", required = false)
    public String getFullName() {
        return fullName;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    @ApiModelProperty(value = "The administrator's email address.", required = true)
    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setLockAccount(boolean lockAccount) {
        this.lockAccount = lockAccount;
    }

    @ApiModelProperty(value = "Whether the administrator's account is configured to lock after a specified number of logon failures.", required = false)
    public boolean getLockAccount() {
        return this.lockAccount;
    }

    public void setLoginAttemptThreshold(int loginAttemptThreshold) {
        this.loginAttemptThreshold = loginAttemptThreshold;
    }

    @ApiModelProperty(value = "The number of logon failures allowed before the administrator's account is locked.", required = true)
    public int getLoginAttemptThreshold() {
        return this.loginAttemptThreshold;
    }

    public void setLockTimeThreshold(int lockTimeThreshold) {
        this.lockTimeThreshold = lockTimeThreshold;
    }

    @ApiModelProperty(value = "The amount of time the administrator's account is locked after a logon failure.", required = true)
    public int getLockTimeThreshold() {
        return this.lockTimeThreshold;
    }

    public void setNotifyAdminOfLockedState(boolean notifyAdminOfLockedState) {
        this.notifyAdminOfLockedState = notifyAdminOfLockedState;
    }

    @ApiModelProperty(value = "Whether to notify the administrator that the account is locked due to logon failures.", required = false)
    public boolean getNotifyAdminOfLockedState() {
        return this.notifyAdminOfLockedState;
    }
}
