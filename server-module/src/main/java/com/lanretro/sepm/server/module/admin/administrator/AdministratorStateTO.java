/*
 * Holds an administrator's account state for transfer, including lock, login and logout history,
 * failed login attempts, password change and status codes, and online status. Each time is kept
 * twice: as a Date, and as a separately set string in display format. No setter fills one from the
 * other, so a caller must set both forms. Every Date field is copied on the way in and on the way
 * out, so neither a caller nor a receiver shares a mutable Date with this object. Each Date setter
 * ignores null.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.Date;

public class AdministratorStateTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    private boolean lockStatus;
    private Date    lockTime;
    /**
     * Not derived from lockTime; stays null or stale unless set explicitly.
     */
    private String  localizedLockTime; // locked time in UI display format
    private String  lastLoginIP;
    private Date    lastLoginTime;
    private String  localizedLastLoginTime; // last login time in UI display format
    private Date    lastLogoutTime;
    private String  localizedLastLogoutTime; // last logout time in UI display format
    /**
     * Plain counter stored as given; nothing here increments it or resets it to zero.
     */
    private int     numLoginAttemptsFailed;
    private Date    lastPwdChangeTime;
    private String  localizedLastPwdChangeTime;
    /**
     * A boxed Long, unlike the int fields, so it can hold null when no value was set; its string
     * form is kept separately in pwdEffectiveTimeDisplayStr.
     */
    private Long    pwdEffectiveTime;
    private String  pwdEffectiveTimeDisplayStr; // password effective time in UI display format
    private int     randomPwdStatus;
    private int     passwordStatus;
    private int     onlineStatus;

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    /**
     * Returns a new Date with the same millisecond value, so a caller that changes the result
     * leaves the stored time untouched; null when no time was stored.
     */
    public Date getLockTime() {
        if (lockTime != null) {
            return new Date(lockTime.getTime());
        }
        return null;
    }

    /**
     * Copies the argument so later changes to the caller's Date don't leak in. A null argument is
     * skipped, so the earlier lock time is kept and can't be cleared through this method.
     */
    public void setLockTime(Date lockTime) {
        if (lockTime != null) {
            this.lockTime = new Date(lockTime.getTime());
        }
    }

    public String getLocalizedLockTime() {
        return localizedLockTime;
    }

    public void setLocalizedLockTime(String localizedLockTime) {
        this.localizedLockTime = localizedLockTime;
    }

    public String getLastLoginIP() {
        return lastLoginIP;
    }

    public void setLastLoginIP(String lastLoginIP) {
        this.lastLoginIP = lastLoginIP;
    }

    public Date getLastLoginTime() {
        if (lastLoginTime != null) {
            return new Date(lastLoginTime.getTime());
        }
        return null;
    }

    /**
     * Same null handling as setLockTime: passing null leaves any stored login time in place.
     */
    public void setLastLoginTime(Date lastLoginTime) {
        if (lastLoginTime != null) {
            this.lastLoginTime = new Date(lastLoginTime.getTime());
        }
    }

    public String getLocalizedLastLoginTime() {
        return localizedLastLoginTime;
    }

    public void setLocalizedLastLoginTime(String localizedLastLoginTime) {
        this.localizedLastLoginTime = localizedLastLoginTime;
    }

    public Date getLastLogoutTime() {
        if (lastLogoutTime != null) {
            return new Date(lastLogoutTime.getTime());
        }
        return null;
    }

    public void setLastLogoutTime(Date lastLogoutTime) {
        if (lastLogoutTime != null) {
            this.lastLogoutTime = new Date(lastLogoutTime.getTime());
        }
    }

    public String getLocalizedLastLogoutTime() {
        return localizedLastLogoutTime;
    }

    public void setLocalizedLastLogoutTime(String localizedLastLogoutTime) {
        this.localizedLastLogoutTime = localizedLastLogoutTime;
    }

    public int getNumLoginAttemptsFailed() {
        return numLoginAttemptsFailed;
    }

    public void setNumLoginAttemptsFailed(int numLoginAttemptsFailed) {
        this.numLoginAttemptsFailed = numLoginAttemptsFailed;
    }

    public Date getLastPwdChangeTime() {
        if (lastPwdChangeTime != null) {
            return new Date(lastPwdChangeTime.getTime());
        }
        return null;
    }

    /**
     * Copies the given Date; a null argument changes nothing, so the previous change time stays
     * set.
     */
    public void setLastPwdChangeTime(Date lastPwdChangeTime) {
        if (lastPwdChangeTime != null) {
            this.lastPwdChangeTime = new Date(lastPwdChangeTime.getTime());
        }
    }

    public String getLocalizedLastPwdChangeTime() {
        return localizedLastPwdChangeTime;
    }

    public void setLocalizedLastPwdChangeTime(String localizedLastPwdChangeTime) {
        this.localizedLastPwdChangeTime = localizedLastPwdChangeTime;
    }

    public Long getPwdEffectiveTime() {
        return pwdEffectiveTime;
    }

    public void setPwdEffectiveTime(Long pwdEffectiveTime) {
        this.pwdEffectiveTime = pwdEffectiveTime;
    }

    public String getPwdEffectiveTimeDisplayStr() {
        return pwdEffectiveTimeDisplayStr;
    }

    public void setPwdEffectiveTimeDisplayStr(String pwdEffectiveTimeDisplayStr) {
        this.pwdEffectiveTimeDisplayStr = pwdEffectiveTimeDisplayStr;
    }

    public int getRandomPwdStatus() {
        return randomPwdStatus;
    }

    public void setRandomPwdStatus(int randomPwdStatus) {
        this.randomPwdStatus = randomPwdStatus;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(int passwordStatus) {
        this.passwordStatus = passwordStatus;
    }
}
