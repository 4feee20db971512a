/*
 * Carries an object's id and name, bound to the JSON keys id and name and checked by
 * InputTextConstraint; with no setters, Jackson fills the private fields directly through
 * @JsonProperty.
 */
package com.lanretro.sepm.server.api.common.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

public class MetadataAttributes {
    
    @InputTextConstraint
    @JsonProperty("id")
    private String id;
    
    @InputTextConstraint
    @JsonProperty("name")
    private String name;
    
    @ApiModelProperty(required = true, value = "Returns Id of the object.")
    public String getId() {
        return id;
    }

    @ApiModelProperty(required = true, value = "Returns name of the object.")    
    public String getName() {
        return name;
    }
}
