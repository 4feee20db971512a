/*
 * Describes one registry value condition: a value name, the value as text, a ValueType saying how
 * to read that text, and an "equals" flag. RegistryRule lists these under "key_values", and
 * validation reaches them through that list's @Valid.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class KeyValue implements Serializable {

    private static final long serialVersionUID = -4792572142605640502L;

    /**
     * Both this field and value carry the text constraint, so each is checked when validation
     * cascades in.
     */
    @InputTextConstraint
    @JsonProperty("name")
    private String name;

    /**
     * Always stored as a String whatever valueType says. No check here confirms the text fits the
     * chosen type.
     */
    @InputTextConstraint
    @JsonProperty("value")
    private String value;

    /**
     * Carries no constraint, so a null type passes validation.
     */
    @JsonProperty("value_type")
    private ValueType valueType;

    @JsonProperty("equals")
    private Boolean equals;

    @ApiModelProperty(required = false, value = "Name of the key value")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(required = false, value = "Value of the key value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @ApiModelProperty(required = false, value = "Value type of the key")
    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    @ApiModelProperty(required = false, value = "If key value equals")
    public Boolean getEquals() {
        return equals;
    }

    public void setEquals(Boolean equals) {
        this.equals = equals;
    }

    /**
     * Jackson reads these by constant name by default, so the JSON must send exactly "STRING",
     * "OWORD" or "BINARY".
     */
    public enum ValueType {
        STRING,
        OWORD,
        BINARY
    }
}
