/*
 * Describes one administrator account as returned by the admin API: who it is, its status flags,
 * its logon history and its lockout settings. It is a plain bean with no Jackson annotations, so
 * JSON names come from the accessor names; for example, isLockStatus yields "lockStatus". Nothing
 * sets defaults or checks values, so anything the caller leaves unset goes out as null, false or
 * 0, even where the Swagger note on the getter says required. SsoAdminDetails extends it with
 * single sign-on data.
 */
package com.lanretro.sepm.server.api.admin.model;

import io.swagger.annotations.ApiModelProperty;

/**
 * Only the implicit no-argument constructor exists, so an instance is built empty and filled
 * through the setters one field at a time.
 */
public class AdminSummaryDetails {

    // uuid
    private String id;
    /**
     * Uses the 1 to 3 coding listed on getAdminType, but nothing enforces it here; an unset value
     * reads 0, which is outside that list.
     */
    private int adminType;
    private String loginName; // GUI - login name (sysadmin)

    // GUI - Name of the admin
    private String fullName;  // (sysadmin)
    private boolean enabled; // GUI - enabled
    private boolean lockStatus; // GUI - locked 
    private boolean onlineStatus; // GUI - online_status
    /**
     * Holds the 0 to 2 coding listed on getAuthenticationMethod; unlike adminType, an unset 0 is
     * one of the listed codes, so it can't be told apart from a real value.
     */
    private int authenticationMethod; // GUI - authentication method (sysadmin)
    private String companyName; // GUI - company name (sysadmin)
    private String email; // GUI - email (sysadmin)
    /**
     * The time fields are plain long numbers passed to JSON unchanged; no unit or time zone
     * conversion happens in this class.
     */
    private long lastLoginTime; // GUI - last login time (sysadmin)
    private String lastLogonIP; // GUI - last logon IP (sysadmin)
    private int failedLoginCount; // GUI failed_login_counts (sysadmin),  GUI - Failed login attempts
    /**
     * Kept as a String while failedLoginCount is an int, so a caller comparing the two has to
     * parse this one first; when unset it is null rather than 0.
     */
    private String attemptThreshold; // GUI Failed_login_attempt_threshold (sysadmin) 
    private long creationTime; // GUI - creation time (sysadmin)
    private long passwordExpiresIn; // GUI - password expires (sysadmin)
    private long lastPasswordChanged; // GUI - Last password change
    /**
     * An int with no bound here, so 0 is both the unset value and a value a caller could set on
     * purpose.
     */
    private int lockTimeThreshold; // GUI - Lockout Account for x minutes
    private boolean lockAccount; // GUI - lock account
    private boolean notifyAdminOfLockedState; // GUI - Notify Administrator


    /**
     * One of four getters marked not required, along with fullName, lockAccount and
     * notifyAdminOfLockedState; the rest are marked required, although nothing here checks that.
     */
    @ApiModelProperty(required = false, value = "The administrator's ID.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(required = true, value = "The type of administrator. Possible values are 1 for system administrator, 2 for domain administrator, and 3 for limited administrator.")
    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    @ApiModelProperty(required = false, value = "The administrator's full name.")
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @ApiModelProperty(required = true, value = "Whether the administrator is enabled or not.")
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The locked state reported for the account, separate from lockAccount, which says whether
     * lockout is configured at all; the two are set independently and nothing here keeps them
     * consistent.
     */
    @ApiModelProperty(required = true, value = "Whether the administrator is locked or not.")
    public boolean isLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    @ApiModelProperty(required = true, value = "Whether the administrator is online or offline.")
    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    @ApiModelProperty(required = true, value = "The administrator's company name.")
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @ApiModelProperty(required = true, value = "The administrator's last logon time.")
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @ApiModelProperty(required = true, value = "The administrator's last logon IP address.")
    public String getLastLogonIP() {
        return lastLogonIP;
    }

    public void setLastLogonIP(String lastLogonIP) {
        this.lastLogonIP = lastLogonIP;
    }

    @ApiModelProperty(required = true, value = "The administrator's logon name.")
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @ApiModelProperty(required = true, value = "The administrator's authentication method. Possible values are 0 for Symantec Endpoint Protection Manager Authentication, 1 for RSA SecurID Authentication, and 2 for Directory Authentication.")
    public int getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(int authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    @ApiModelProperty(required = true, value = "The administrator's email address.")
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @ApiModelProperty(required = true, value = "The number of times the administrator's logon has failed.")
    public int getFailedLoginCount() {
        return failedLoginCount;
    }

    public void setFailedLoginCount(int failedLoginCount) {
        this.failedLoginCount = failedLoginCount;
    }

    /**
     * Returns the threshold as text, for example "5" rather than the number 5, so the JSON value
     * is a string.
     */
    @ApiModelProperty(required = true, value = "The number of logon failures allowed before the administrator's account is locked.")
    public String getAttemptThreshold() {
        return attemptThreshold;
    }

    public void setAttemptThreshold(String attemptThreshold) {
        this.attemptThreshold = attemptThreshold;
    }

    @ApiModelProperty(required = true, value = "When the administrator account was created.")
    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    @ApiModelProperty(required = true, value = "When the administrator's password expires.")
    public long getPasswordExpiresIn() {
        return passwordExpiresIn;
    }

    public void setPasswordExpiresIn(long passwordExpiresIn) {
        this.passwordExpiresIn = passwordExpiresIn;
    }

    @ApiModelProperty(required = true, value = "When the administrator's password was last changed.")
    public long getLastPasswordChanged() {
        return lastPasswordChanged;
    }

    public void setLastPasswordChanged(long lastPasswordChanged) {
        this.lastPasswordChanged = lastPasswordChanged;
    }

    @ApiModelProperty(required = true, value = "The amount of time the administrator's account is locked after a logon failure.")
    public int getLockTimeThreshold() {
        return lockTimeThreshold;
    }

    public void setLockTimeThreshold(int lockTimeThreshold) {
        this.lockTimeThreshold = lockTimeThreshold;
    }

    @ApiModelProperty(required = false, value = "Whether the administrator's account is configured to lock after a specified number of logon failures.")
    public boolean isLockAccount() {
        return lockAccount;
    }

    public void setLockAccount(boolean lockAccount) {
        this.lockAccount = lockAccount;
    }

    @ApiModelProperty(required = false, value = "Whether to notify the administrator that the account is locked due to logon failures.")
    public boolean isNotifyAdminOfLockedState() {
        return notifyAdminOfLockedState;
    }

    public void setNotifyAdminOfLockedState(boolean notifyAdminOfLockedState) {
        this.notifyAdminOfLockedState = notifyAdminOfLockedState;
    }

}
