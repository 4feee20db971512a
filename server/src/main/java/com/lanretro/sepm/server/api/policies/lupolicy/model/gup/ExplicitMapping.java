/*
 * Describes one explicit mapping. Each mapping holds a client subnet address, a mapping type, a
 * value read according to that type, and an optional port. Jackson binds the snake_case JSON keys
 * to the fields, and Bean Validation reaches this object through the @Valid list in
 * ExplicitGroupUpdateProviders.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;

public class ExplicitMapping implements Serializable {
    private static final long serialVersionUID = -2243103077687235149L;

    /**
     * Kept as a free string. Nothing at this level checks its format.
     */
    @JsonProperty("client_subnet_addr")
    private String clientSubnetAddress;

    @JsonProperty("mapping_type")
    @Valid
    private MappingType mappingType;

    /**
     * Read together with mappingType, so the same string may hold an IP address, a host name or a
     * subnet.
     */
    @JsonProperty("mapping_value")
    private String mappingValue;

    /**
     * Boxed so that an absent JSON key leaves it null instead of 0. No range check is applied
     * here.
     */
    @JsonProperty("port")
    private Integer port;

    @ApiModelProperty(required = false, value = "Client sub-net address")
    public String getClientSubnetAddress() {
        return clientSubnetAddress;
    }

    public void setClientSubnetAddress(String clientSubnetAddress) {
        this.clientSubnetAddress = clientSubnetAddress;
    }

    @ApiModelProperty(required = false, value = "Mapping type")
    public MappingType getMappingType() {
        return mappingType;
    }

    public void setMappingType(MappingType mappingType) {
        this.mappingType = mappingType;
    }

    @ApiModelProperty(required = false, value = "Mapping value")
    public String getMappingValue() {
        return mappingValue;
    }

    public void setMappingValue(String mappingValue) {
        this.mappingValue = mappingValue;
    }

    @ApiModelProperty(required = false, value = "Port")
    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    /**
     * Jackson matches these by constant name by default, so the JSON must send "IP_ADDRESS",
     * "HOST_NAME" or "SUBNET". Renaming a constant changes the accepted JSON.
     */
    public enum MappingType {
        IP_ADDRESS,
        HOST_NAME,
        SUBNET
    }

}
