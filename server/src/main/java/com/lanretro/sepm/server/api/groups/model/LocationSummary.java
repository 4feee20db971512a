/*
 * Holds a location's id, name and description as three independent string properties, each with
 * Swagger text on its getter. Nothing is validated or derived, so null or empty values pass
 * through as set.
 */
package com.lanretro.sepm.server.api.groups.model;

import io.swagger.annotations.ApiModelProperty;

public class LocationSummary {

    private String id;
    private String name;
    private String description;

    @ApiModelProperty(value = "The ID of the location.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The name of the location.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The description of the location.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
