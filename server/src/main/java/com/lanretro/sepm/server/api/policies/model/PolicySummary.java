/*
 * Describes a policy in summary form: the Policy fields plus id, domain, type and subtype, and
 * where the policy is assigned, either to cloud groups given as strings or to group locations. The
 * generic types are fixed to String and Object. @JsonIgnoreProperties drops the inherited
 * "configuration" and "lockedoptions" keys, so Jackson neither reads nor writes them and only the
 * summary fields travel.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.groups.model.GroupLocationSummary;

import java.util.List;

@JsonIgnoreProperties({"configuration", "lockedoptions"})
public class PolicySummary extends Policy<String, Object>{

    @JsonProperty("id")
    private String id;

    @JsonProperty("domainid")
    private String domainId;

    @JsonProperty("policytype")
    private String policyType;

    @JsonProperty("subtype")
    private String policySubType;

    @JsonProperty("assignedtocloudgroups")
    private List<String> assignedToCloudGroups;

    // The field name differs from its JSON key "assignedtolocations"; Jackson uses the annotated
    // key.
    @JsonProperty("assignedtolocations")
    private List<GroupLocationSummary> groupLocationDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPolicySubType() {
        return policySubType;
    }

    public void setPolicySubType(String policySubType) {
        this.policySubType = policySubType;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    // Returns the stored list itself, not a copy as Policy.getSources does.
    public List<String> getAssignedToCloudGroups() {
        return assignedToCloudGroups;
    }

    public void setAssignedToCloudGroups(List<String> assignedToCloudGroups) {
        this.assignedToCloudGroups = assignedToCloudGroups;
    }

    public List<GroupLocationSummary> getGroupLocationDetails() {
        return groupLocationDetails;
    }

    public void setGroupLocationDetails(List<GroupLocationSummary> groupLocationDetails) {
        this.groupLocationDetails = groupLocationDetails;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }
}
