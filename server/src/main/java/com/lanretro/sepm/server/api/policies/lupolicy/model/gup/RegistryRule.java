/*
 * Groups three lists of registry conditions: keys, key names and key values. Each list is marked
 * @Valid, so Bean Validation checks the text constraint on every entry. RuleSet carries this as
 * its "registry_rule".
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

public class RegistryRule implements Serializable {

    private static final long serialVersionUID = 4985744102697111086L;

    @JsonProperty("keys")
    @Valid
    private List<Key> keys;

    /**
     * The JSON key is plural ("key_names") while the field and accessors are singular. The
     * annotation decides the wire name.
     */
    @JsonProperty("key_names")
    @Valid
    private List<KeyName> keyName;

    /**
     * Named in the singular like keyName but bound to the plural JSON key "key_values".
     */
    @JsonProperty("key_values")
    @Valid
    private List<KeyValue> keyValue;

    @ApiModelProperty(required = false, value = "List of keys")
    public List<Key> getKeys() {
        return keys;
    }

    public void setKeys(List<Key> keys) {
        this.keys = keys;
    }

    @ApiModelProperty(required = false, value = "List of key names")
    public List<KeyName> getKeyName() {
        return keyName;
    }

    public void setKeyName(List<KeyName> keyName) {
        this.keyName = keyName;
    }

    @ApiModelProperty(required = false, value = "List of key values")
    public List<KeyValue> getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(List<KeyValue> keyValue) {
        this.keyValue = keyValue;
    }

}
