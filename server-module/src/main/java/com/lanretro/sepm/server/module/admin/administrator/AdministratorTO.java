/*
 * Holds one administrator account as it moves between the service layer and its callers: identity,
 * contact details, type, credentials and temporary tokens, lockout settings, rights, preferences
 * and state. AdminRightsContextHolder reads adminType, domainId and adminRights from it to build
 * the per-thread permission context, and PasswordExpirationCheckUtil parses passwordExpireDays to
 * compute expiry. Only userName, emailAddress and the two lockout thresholds carry validation
 * constraints. Date fields are copied on the way in and out, so callers cannot alter the stored
 * instants.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.Date;

import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

public class AdministratorTO implements BaseTO {

    private static final long serialVersionUID = 1L;

	private String id;

    private boolean enabled;

    /**
     * Required and 1 to 20 characters; Size alone would let null through, and NotBlank closes that
     * gap.
     */
    @NotBlank(message = "{error.administration.admin.edit.userName.empty}")
    @Size(min = 1, max = 20,
            message = "{error.administration.admin.edit.userName.invalid}")
    private String userName;

    /**
     * Unconstrained here, unlike AdminEntry, which limits it to 50 characters and a restricted
     * character set.
     */
    private String fullName;

    private String companyName;

    /**
     * Required and checked for address format; Email alone would accept null.
     */
    @NotBlank(message = "{error.administration.admin.edit.emailAddress.empty}")
    @Email(message = "{error.administration.admin.edit.emailAddress.invalid}")
    private String emailAddress;

    /**
     * Codes read by the is*Admin checks are 1, 2 and 3; any other value makes all three false.
     */
    private int adminType;

    private String password;

    /**
     * Set and read through setTempTokenToBypass2fa and getTempTokenToBypass2fa, whose names differ
     * from the field; tempTokenIPAddress is stored beside it.
     */
    private String tempTokenForApiToBypass2fa;

    private String tempTokenIPAddress;

    private String passwordHash;

    private String domainName;

    private boolean passwordExpires;

    /**
     * Kept as text but parsed with Integer.parseInt by PasswordExpirationCheckUtil, so a
     * non-numeric value throws there. A negative number gives an unlimited password age, and null
     * falls back to 60 days.
     */
    private String passwordExpireDays;

    private Long randomPwdCreationTime;

    /**
     * Boxed, so it is null when never set, unlike the primitive fields, which default to 0 or
     * false.
     */
    private Integer resetPasswordTimes;

    private boolean lockAccount;

    /**
     * The same 1 to 10 bounds that AdminEntry puts on its int field, here declared on a String.
     */
    @Range(min = 1, max = 10, message = "{error.administration.admin.edit.lockAttemptThreshold}")
    private String loginAttemptThreshold;

    /**
     * Bounds of 1 to 60, matching AdminEntry.lockTimeThreshold.
     */
    @Range(min = 1, max = 60, message = "{error.administration.admin.edit.lockTimeThreshold}")
    private String lockTimeThreshold;

    private boolean notifyLockedState;

    /**
     * Stored as a private copy; the accessors below explain why a null set keeps the old value.
     */
    private Date creationTime;

    private String localizedCreationTime;

    private String token;

    private String saepRefreshToken;

    private Date expireDate;

    /**
     * May be null, in which case AdminRightsContextHolder builds empty group, site and server
     * lists.
     */
    private AdministratorRightsTO adminRights;

    private Integer authenticationMethod;

    private String directoryServer;

    private String dirSrvAcctName;

    private AdministratorPreferencesTO preferences;

    /**
     * PasswordExpirationCheckUtil reads the last password change time from an
     * AdministratorStateTO, and a null state there counts as never changed.
     */
    private AdministratorStateTO adminState;

    /**
     * Copied into PermissionThreadContext.domainId when the context is built.
     */
    private String domainId;

    private String adminContextId;

    public boolean isEnabled() {
        return enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    /**
     * Example: adminType 1 makes this true and both isDomainAdmin and isLimitedAdmin false.
     */
    public boolean isSysAdmin() {
        if (1 == this.adminType) {
            return true;
        }
        return false;
    }

    public boolean isDomainAdmin() {
        if (2 == this.adminType) {
            return true;
        }
        return false;
    }
    public boolean isLimitedAdmin() {
        if (3 == this.adminType) {
            return true;
        }
        return false;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setTempTokenToBypass2fa(String token) {
        this.tempTokenForApiToBypass2fa = token;
    }

    public String getTempTokenToBypass2fa() {
        return tempTokenForApiToBypass2fa;
    }

    public void setTempTokenIPAddress(String ip) {
        this.tempTokenIPAddress = ip;
    }

    public String getTempTokenIPAddress() {
        return tempTokenIPAddress;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean isPasswordExpires() {
        return passwordExpires;
    }

    public void setPasswordExpires(boolean passwordExpires) {
        this.passwordExpires = passwordExpires;
    }

    public String getPasswordExpireDays() {
        return passwordExpireDays;
    }

    public void setPasswordExpireDays(String passwordExpireDays) {
        this.passwordExpireDays = passwordExpireDays;
    }

    public Long getRandomPwdCreationTime() {
        return randomPwdCreationTime;
    }

    public void setRandomPwdCreationTime(Long randomPwdCreationTime) {
        this.randomPwdCreationTime = randomPwdCreationTime;
    }

    public Integer getResetPasswordTimes() {
        return resetPasswordTimes;
    }

    public void setResetPasswordTimes(Integer resetPasswordTimes) {
        this.resetPasswordTimes = resetPasswordTimes;
    }

    public boolean isLockAccount() {
        return lockAccount;
    }

    public void setLockAccount(boolean lockAccount) {
        this.lockAccount = lockAccount;
    }

    /**
     * Returns the raw text; callers that need a number must parse it.
     */
    public String getLoginAttemptThreshold() {
        return loginAttemptThreshold;
    }

    public void setLoginAttemptThreshold(String loginAttemptThreshold) {
        this.loginAttemptThreshold = loginAttemptThreshold;
    }

    public String getLockTimeThreshold() {
        return lockTimeThreshold;
    }

    public void setLockTimeThreshold(String lockTimeThreshold) {
        this.lockTimeThreshold = lockTimeThreshold;
    }

    public boolean isNotifyLockedState() {
        return notifyLockedState;
    }

    public void setNotifyLockedState(boolean notifyLockedState) {
        this.notifyLockedState = notifyLockedState;
    }


    /**
     * Returns a new Date on each call, so modifying the result leaves the stored time unchanged;
     * null when never set.
     */
    public Date getCreationTime() {
        if (creationTime != null) {
            return new Date(creationTime.getTime());
        }
        return null;
    }

    /**
     * A null argument is ignored rather than clearing the field, so once set, the time cannot be
     * reset to null through this setter.
     */
    public void setCreationTime(Date creationTime) {
        if (creationTime != null) {
            this.creationTime = new Date(creationTime.getTime());
        }
    }

    public String getLocalizedCreationTime() {
        return localizedCreationTime;
    }

    public void setLocalizedCreationTime(String localizedCreationTime) {
        this.localizedCreationTime = localizedCreationTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSaepRefreshToken() {
        return saepRefreshToken;
    }

    public void setSaepRefreshToken(String saepRefreshToken) {
        this.saepRefreshToken = saepRefreshToken;
    }

    /**
     * Same copy-on-read as getCreationTime.
     */
    public Date getExpireDate() {
        if (expireDate != null) {
            return new Date(expireDate.getTime());
        } else {
            return null;
        }
    }

    /**
     * As in setCreationTime, null leaves the previous expiry in place.
     */
    public void setExpireDate(Date expireDate) {
        if (expireDate != null) {
            this.expireDate = new Date(expireDate.getTime());
        }
    }

    public AdministratorRightsTO getAdminRights() {
        return adminRights;
    }

    public void setAdminRights(AdministratorRightsTO adminRights) {
        this.adminRights = adminRights;
    }

    public Integer getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(Integer authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getDirectoryServer() {
        return directoryServer;
    }

    public void setDirectoryServer(String directoryServer) {
        this.directoryServer = directoryServer;
    }

    public String getDirSrvAcctName() {
        return dirSrvAcctName;
    }

    public void setDirSrvAcctName(String dirSrvAcctName) {
        this.dirSrvAcctName = dirSrvAcctName;
    }

    public AdministratorPreferencesTO getPreferences() {
        return preferences;
    }

    public void setPreferences(AdministratorPreferencesTO preferences) {
        this.preferences = preferences;
    }

    public AdministratorStateTO getAdminState() {
        return adminState;
    }

    public void setAdminState(AdministratorStateTO adminState) {
        this.adminState = adminState;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getAdminContextId() {
        return adminContextId;
    }

    public void setAdminContextId(String adminContextId) {
        this.adminContextId = adminContextId;
    }
}
