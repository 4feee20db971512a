/*
 * Binds a server list's name and description from JSON keys of the same names. Both strings carry
 * InputTextConstraint, so both go through the same text check when the object is validated.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

/**
 * The management server list a group's communication settings use, named by its name.
 */
public class ServerListSummary {

    @InputTextConstraint
    @JsonProperty("name")
    private String name;

    @InputTextConstraint
    @JsonProperty("description")
    private String description;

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
}
