/*
 * Holds a policy that Jackson maps to and from an object with "attributes" and "features" keys,
 * where each feature carries a payload of type T; toString joins both into one bracketed string.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CloudPolicy<T> {

    @JsonProperty("attributes")
    private Attributes attributes;

    @JsonProperty("features")
    private List<Feature<T>> features;

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns the stored list itself, so changes made through it change this policy.
     */
    public List<Feature<T>> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature<T>> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return " [attributes=" + getAttributes() + ", features=" + getFeatures() + "] ";
    }
}
