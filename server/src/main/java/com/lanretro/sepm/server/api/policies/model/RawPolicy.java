/*
 * Carries a whole policy as one XML string under the JSON key "policy_xml", unparsed here.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RawPolicy {

    @JsonProperty("policy_xml")
    private String policyXml;

    public String getPolicyXml() {
        return policyXml;
    }

    public void setPolicyXml(String policyXml) {
        this.policyXml = policyXml;
    }
}
