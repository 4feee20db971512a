/*
 * Names the computers, groups and hardware a command applies to, as three lists of id strings with
 * snake_case JSON names. Other command bodies extend this class, so these lists appear at the top
 * level of their JSON. Any list can be missing or null, since none of them has a @NotNull check.
 */
package com.lanretro.sepm.server.api.commands.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.module.common.validator.GuidListConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class CommandTargets  {
    @JsonProperty("computer_ids")
    @GuidListConstraint(groups = Validators.ResourcePostGroup.class)
    private List<String> computerIds;

    @JsonProperty("group_ids")
    @GuidListConstraint(groups = Validators.ResourcePostGroup.class)
    private List<String> groupIds;

    @JsonProperty("hardware_ids")
    @GuidListConstraint(groups = Validators.ResourcePostGroup.class)
    private List<String> hardwareIds;

    /**
     * Jackson needs this no-argument constructor, and so do the subclasses' constructors, which
     * call it implicitly.
     */
    public CommandTargets() {}

    @ApiModelProperty(required = false, value = "List computer Guids for which to apply license entitlement")
    public List<String> getComputerIds() {
        return computerIds;
    }

    public void setComputerIds(List<String> computerIds) {
        this.computerIds = computerIds;
    }

    @ApiModelProperty(required = false, value = "List group Ids for which to apply license entitlement")
    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public List<String> getHardwareIds() {
        return hardwareIds;
    }

    public void setHardwareIds(List<String> hardwareIds) {
        this.hardwareIds = hardwareIds;
    }
}
