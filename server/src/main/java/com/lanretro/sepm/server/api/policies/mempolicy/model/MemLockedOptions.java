/*
 * Jackson-mapped holder for one Boolean, read from the JSON key "enabled" and kept in enableBasic;
 * it stays null when the key is absent.
 */
package com.lanretro.sepm.server.api.policies.mempolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MemLockedOptions {
    @JsonProperty("enabled")
    private Boolean enableBasic;

    public Boolean getEnableBasic() {
        return enableBasic;
    }

    public void setEnableBasic(Boolean enableBasic) {
        this.enableBasic = enableBasic;
    }

}
