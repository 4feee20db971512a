/*
 * Jackson-bound settings holding an enabled flag and, under the JSON key ad_domains, a Vector of
 * TdadElement entries; both may be null and are exposed through plain getters and setters.
 */
package com.lanretro.sepm.server.api.policies.tdadpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class TdadConfiguration {

    @JsonProperty("enabled")
    private Boolean enabled;

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    @JsonProperty("ad_domains")
    private Vector<TdadElement> elements;

    public Vector<TdadElement> getElements() {
        return elements;
    }

    public void setElements(Vector<TdadElement> elements) {
        this.elements = elements;
    }
}
