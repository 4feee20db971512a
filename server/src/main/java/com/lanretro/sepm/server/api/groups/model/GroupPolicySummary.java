/*
 * Carries one policy's identity and flags as an API read model for a group location. Each field is
 * a plain property, read and written only through its own getter and setter, with Swagger text on
 * the getters. Nothing here validates or derives a value, so whatever a caller sets is what gets
 * reported.
 */
package com.lanretro.sepm.server.api.groups.model;

import io.swagger.annotations.ApiModelProperty;

/**
 * A policy assigned to a group location.
 */
public class GroupPolicySummary {

    private String id;
    private String name;
    private String policyType;
    /**
     * Boolean wrappers rather than primitives let each flag stay null when the source gave no
     * value, which is distinct from an explicit false.
     */
    private Boolean cloudPolicy;
    private Boolean sharedPolicy;
    private Boolean inheritedPolicy;
    /**
     * Held as a Long with no unit conversion, so the getter returns exactly the number the setter
     * received, or null if it was never set.
     */
    private Long lastModifiedTime;

    @ApiModelProperty(value = "The ID of the policy.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The name of the policy.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The type of the policy.")
    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    @ApiModelProperty(value = "Whether the policy is applied from the cloud.")
    public Boolean getCloudPolicy() {
        return cloudPolicy;
    }

    public void setCloudPolicy(Boolean cloudPolicy) {
        this.cloudPolicy = cloudPolicy;
    }

    @ApiModelProperty(value = "Whether the policy is shared.")
    public Boolean getSharedPolicy() {
        return sharedPolicy;
    }

    public void setSharedPolicy(Boolean sharedPolicy) {
        this.sharedPolicy = sharedPolicy;
    }

    @ApiModelProperty(value = "Whether the policy is inherited from the parent group.")
    public Boolean getInheritedPolicy() {
        return inheritedPolicy;
    }

    public void setInheritedPolicy(Boolean inheritedPolicy) {
        this.inheritedPolicy = inheritedPolicy;
    }

    @ApiModelProperty(value = "The time the policy was last modified.")
    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setlastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
