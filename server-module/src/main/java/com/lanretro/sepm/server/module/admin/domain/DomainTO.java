/*
 * Carries a domain's id, name, description, creation time, enabled flag, company name, contact
 * details and administrator count as a serializable bean with one getter and setter per field.
 * Setters store values as given, with no checks.
 */
package com.lanretro.sepm.server.module.admin.domain;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A domain as listed to administrators.
 */
public class DomainTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    /**
     * A long that reads 0 until set.
     */
    private long createdTime;
    private boolean enable;
    private String companyName;
    private String contactInfo;
    /**
     * Reads 0 until set, so an unset count looks the same as a domain with no administrators.
     */
    private int administratorCount;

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

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * The get prefix is allowed for a boolean under JavaBeans rules, so the property is still
     * named enable.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public int getAdministratorCount() {
        return administratorCount;
    }

    public void setAdministratorCount(int administratorCount) {
        this.administratorCount = administratorCount;
    }
}
