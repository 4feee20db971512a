/*
 * Holds one description string, read and written under the JSON key description and checked by the
 * InputTextConstraint validator.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

public class LiveUpdateContentSettings
{
    @JsonProperty("description")
    @InputTextConstraint
    private String description;

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }
}
