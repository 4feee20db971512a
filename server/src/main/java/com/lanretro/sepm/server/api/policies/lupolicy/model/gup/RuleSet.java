/*
 * Bundles up to three rule kinds under one object: an IPs-and-hosts rule, a registry rule and an
 * operating-system rule. Each is optional and may be null. Every field is marked @Valid, so
 * validating a RuleSet descends into whichever rules are present and on into their lists.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;

public class RuleSet implements Serializable {

    private static final long serialVersionUID = -8453579500401022655L;

    /**
     * A null rule skips the cascade, so an empty JSON object validates without error.
     */
    @JsonProperty("ips_and_hosts_rule")
    @Valid
    private IpsAndHostsRule ipsAndHostsRule;

    /**
     * Validation continues from here into the keys, key names and key values lists of the registry
     * rule.
     */
    @JsonProperty("registry_rule")
    @Valid
    private RegistryRule registryRule;

    @JsonProperty("os_rule")
    @Valid
    private OperatingSystemsRule operatingSystemsRule;

    @ApiModelProperty(required = false, value = "Rule of IPs and hosts")
    public IpsAndHostsRule getIpsAndHostsRule() {
        return ipsAndHostsRule;
    }

    public void setIpsAndHostsRule(IpsAndHostsRule ipsAndHostsRule) {
        this.ipsAndHostsRule = ipsAndHostsRule;
    }

    @ApiModelProperty(required = false, value = "Rule of registry")
    public RegistryRule getRegistryRule() {
        return registryRule;
    }

    public void setRegistryRule(RegistryRule registryRule) {
        this.registryRule = registryRule;
    }

    @ApiModelProperty(required = false, value = "Rule of OS")
    public OperatingSystemsRule getOperatingSystemsRule() {
        return operatingSystemsRule;
    }

    public void setOperatingSystemsRule(OperatingSystemsRule operatingSystemsRule) {
        this.operatingSystemsRule = operatingSystemsRule;
    }

}
