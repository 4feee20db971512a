package com.lanretro.sepm.webservice.policy;

/**
 * Summary of one policy as the policy service sends and receives it: id, name, public policy type
 * (a PolicyService.PolicyType name), description and owning domain.
 */
public class PolicySummaryInfo {
    private String id;
    private String name;
    private String type;
    private String description;
    private String domainId;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
}
