/*
 * A command body for putting clients under cloud management: a customer id, a domain id, a connect
 * token, and a nested targets object. Because the class also extends CommandTargets, computer_ids,
 * group_ids and hardware_ids can arrive at the top level as well as inside the nested "targets"
 * object; the two sets of lists are separate and are not merged here.
 */
package com.lanretro.sepm.server.api.commands.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class CloudModeCommandData extends CommandTargets {

    @NotEmpty(message = "{error.client.command.cloudManaged.cloudCustomerId.invalid.nullEmpty}")
    @InputTextConstraint
    @JsonProperty("cloud_customer_id")
    private String cloudCustomerId;

    @NotEmpty(message = "{error.client.command.cloudManaged.cloudDomainId.invalid.nullEmpty}")
    @InputTextConstraint
    @JsonProperty("cloud_domain_id")
    private String cloudDomainId;

    /**
     * Requires the connect token in the same way as the two ids: null or "" fails with its own
     * message key.
     */
    @NotEmpty(message = "{error.client.command.cloudManaged.cloudConnectToken.invalid.nullEmpty}")
    @InputTextConstraint
    @JsonProperty("connect_token")
    private String cloudConnectToken;

    @NotNull(message = "{error.client.command.cloudManaged.commandTargets.invalid.nullEmpty}")
    @JsonProperty("targets")
    private CommandTargets commandTargets;

    public CloudModeCommandData() {
    }

    public String getCloudCustomerId() {
        return cloudCustomerId;
    }

    public void setCloudCustomerId(String cloudCustomerId) {
        this.cloudCustomerId = cloudCustomerId;
    }

    public String getCloudDomainId() {
        return cloudDomainId;
    }

    public void setCloudDomainId(String cloudDomainId) {
        this.cloudDomainId = cloudDomainId;
    }

    public String getCloudConnectToken() {
        return cloudConnectToken;
    }

    public void setCloudConnectToken(String cloudConnectToken) {
        this.cloudConnectToken = cloudConnectToken;
    }

    public CommandTargets getCommandTargets() {
        return commandTargets;
    }

    public void setCommandTargets(CommandTargets commandTargets) {
        this.commandTargets = commandTargets;
    }
}
