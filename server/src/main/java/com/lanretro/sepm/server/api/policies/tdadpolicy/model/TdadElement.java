/*
 * Jackson-bound record for one entry of the ad_domains list, carrying a domain name, a SID, a
 * domain UID, a policy UID and a policy version under snake_case JSON keys. Every field is a
 * nullable String with a matching getter and setter, and no field depends on another.
 */
package com.lanretro.sepm.server.api.policies.tdadpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

public class TdadElement {

    @JsonProperty("domain_name")
    @Valid
    private String domainName;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @JsonProperty("sid")
    @Valid
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @JsonProperty("ad_domain_uid")
    @Valid
    private String adDomainUid;

    public String getAdDomainUid() {
        return adDomainUid;
    }

    public void setAdDomainUid(String adDomainUid) {
        this.adDomainUid = adDomainUid;
    }

    /**
     * The policy UID and version travel together with the domain identifiers, so one entry ties a
     * domain to a specific policy revision; the version is held as text, not a number.
     */
    @JsonProperty("policy_uid")
    @Valid
    private String policyUid;
    @JsonProperty("policy_version")
    @Valid
    private String policyVersion;

    public String getPolicyUid() {
        return policyUid;
    }

    public void setPolicyUid(String policyUid) {
        this.policyUid = policyUid;
    }

    public String getPolicyVersion() {
        return policyVersion;
    }

    public void setPolicyVersion(String policyVersion) {
        this.policyVersion = policyVersion;
    }
}
