/*
 * Data holder for one domain in a list response, filled through setters. The primitive fields read
 * 0 or false until set.
 */
package com.lanretro.sepm.server.api.domains.model;

import io.swagger.annotations.ApiModelProperty;

/**
 * A domain as listed by GET /api/v1/domains.
 */
public class Domain {

    private String id;
    private String name;
    private String description;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long createdTime;
    /**
     * With the getter named isEnable, JSON tools that follow bean naming expose it as "enable".
     */
    private boolean enable;
    private String companyName;
    private String contactInfo;
    /**
     * Primitive, so a domain whose count was never set reads 0.
     */
    private int administratorCount;

    @ApiModelProperty(value = "The ID of the domain.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The name of the domain.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The description of the domain.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @ApiModelProperty(value = "The time the domain was created.")
    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @ApiModelProperty(value = "Whether the domain is enabled.")
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @ApiModelProperty(value = "The company name of the domain.")
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @ApiModelProperty(value = "The contact information of the domain.")
    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    @ApiModelProperty(value = "The number of administrators in the domain.")
    public int getAdministratorCount() {
        return administratorCount;
    }

    public void setAdministratorCount(int administratorCount) {
        this.administratorCount = administratorCount;
    }
}
