/*
 * Holds a domain's ID and name; GroupsController fills a new one for each listed computer or
 * group, so no two results share a summary.
 */
package com.lanretro.sepm.server.api.domains.model;

import io.swagger.annotations.ApiModelProperty;

public class DomainSummary {

    private String id;
    private String name;

    @ApiModelProperty(value = "The ID of the domain.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The name of the domain.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
