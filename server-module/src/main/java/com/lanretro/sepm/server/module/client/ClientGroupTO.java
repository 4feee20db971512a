/*
 * Carries one client group's data between the client manager and its callers, with each field read
 * and written only through a plain getter and setter, and no checks or derived values. The group
 * tree builder fills the id, name, domain id, type and external reference, and sets the
 * inheritance flag only when asked to.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A client group as the group cache lists it: its place in the group tree, its policy serial
 * numbers and its client counts.
 */
public class ClientGroupTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    /**
     * This is the key of the group map used when moving clients. Lookups there are case-sensitive,
     * even though group searches elsewhere compare ids ignoring case.
     */
    private String id;
    private String name;
    private String description;
    private String fullPath;
    private String parentId;
    private int nodeLevel;
    /**
     * Boxed so it can be null. The tree builder stores the group's optional type, or its default
     * type when that is null. A null type passes the move check, while ADTREE or ADNODE blocks
     * moves into or out of the group.
     */
    private Integer type;
    private String domainId;
    private String domainName;
    /**
     * When a move names its target by external id instead of group id, this is matched ignoring
     * case. If several groups match, the last one found wins.
     */
    private String externalReferenceGroupId;
    /**
     * Stays false when the tree is built without inheritance status, so false alone does not prove
     * inheritance is off. Only the inheritance mode USE_PARENT sets it to true.
     */
    private boolean policyInheritanceEnabled;
    private String createdBy;
    private long createdAt;
    private long lastModifiedAt;
    private String profileSerialNumber;
    private long policyLastUpdated;
    private String ipsSerialNumber;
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

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getNodeLevel() {
        return nodeLevel;
    }

    public void setNodeLevel(int nodeLevel) {
        this.nodeLevel = nodeLevel;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getExternalReferenceGroupId() {
        return externalReferenceGroupId;
    }

    public void setExternalReferenceGroupId(String externalReferenceGroupId) {
        this.externalReferenceGroupId = externalReferenceGroupId;
    }

    public boolean isPolicyInheritanceEnabled() {
        return policyInheritanceEnabled;
    }

    public void setPolicyInheritanceEnabled(boolean policyInheritanceEnabled) {
        this.policyInheritanceEnabled = policyInheritanceEnabled;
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

    public String getIpsSerialNumber() {
        return ipsSerialNumber;
    }

    public void setIpsSerialNumber(String ipsSerialNumber) {
        this.ipsSerialNumber = ipsSerialNumber;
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
