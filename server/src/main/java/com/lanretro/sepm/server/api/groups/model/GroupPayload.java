/*
 * Request body for creating or editing a group: an optional inheritance flag plus name and
 * description strings guarded by Bean Validation.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class GroupPayload
{
    /**
     * Boxed Boolean, so a request that omits inherits leaves it null rather than false.
     */
    private Boolean inherits;
    
    @InputTextConstraint
    @Size(min=1, max=256, message="Name length is max 256")
    @NotNull(message = "The group name is required", groups = Validators.ResourcePostGroup.class)
    @Pattern(regexp="^[^/\\\\*?<>|:&\"]*$", message = "The group name cannot contain special characters.", groups = { Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class })
    private String name;
    
    @InputTextConstraint
    @Size(min=1, max=1024, message="Description length is max 1024")
    private String description;
    
    
    @ApiModelProperty(required = false, value = "Enable or disable the group inheritance")
    public Boolean getInherits()
    {
        return inherits;
    }
    public void setInherits(Boolean inherits)
    {
        this.inherits = inherits;
    }
    
    @ApiModelProperty(required = false, value = "Group name")
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    
    @ApiModelProperty(required = false, value = "Group description")
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
}
