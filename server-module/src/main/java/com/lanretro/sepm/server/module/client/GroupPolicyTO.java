/*
 * Carries one group's identity, audit fields, policy summary and member counts as a plain mutable
 * bean, whose getters return fields unchanged and whose setters overwrite them without checks.
 * Timestamps, flags and counts are primitives, so only the String fields can ever be null.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A client group with the summary of the policy it uses.
 */
public class GroupPolicyTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String createdBy;
    /**
     * A primitive long, so an unset time reads as 0 rather than null; the same holds for
     * lastModifiedAt and policyLastUpdated.
     */
    private long createdAt;
    private long lastModifiedAt;
    private String defaultLocationId;
    private String profileSerialNumber;
    private long policyLastUpdated;
    /**
     * Defaults to false on a new instance, so inheritance reads as off unless a caller sets it.
     */
    private boolean policyInheritanceEnabled;
    /**
     * Both counts are ints that start at 0 and are only stored here, never computed from other
     * fields, so they are only as current as the value last set.
     */
    private int countComputers;
    private int countRegisteredUsers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public String getDefaultLocationId() {
        return defaultLocationId;
    }

    public void setDefaultLocationId(String defaultLocationId) {
        this.defaultLocationId = defaultLocationId;
    }

    public String getProfileSerialNumber() {
        return profileSerialNumber;
    }

    public void setProfileSerialNumber(String profileSerialNumber) {
        this.profileSerialNumber = profileSerialNumber;
    }

    public long getPolicyLastUpdated() {
        return policyLastUpdated;
    }

    public void setPolicyLastUpdated(long policyLastUpdated) {
        this.policyLastUpdated = policyLastUpdated;
    }

    /**
     * The is prefix follows the JavaBeans rule for boolean getters, so bean-based tools see a
     * property named policyInheritanceEnabled.
     */
    public boolean isPolicyInheritanceEnabled() {
        return policyInheritanceEnabled;
    }

    public void setPolicyInheritanceEnabled(boolean policyInheritanceEnabled) {
        this.policyInheritanceEnabled = policyInheritanceEnabled;
    }

    public int getCountComputers() {
        return countComputers;
    }

    public void setCountComputers(int countComputers) {
        this.countComputers = countComputers;
    }

    public int getCountRegisteredUsers() {
        return countRegisteredUsers;
    }

    public void setCountRegisteredUsers(int countRegisteredUsers) {
        this.countRegisteredUsers = countRegisteredUsers;
    }
}
