/*
 * Groups the three sections configured for one operating system in a LiveUpdate policy: the
 * content source, the download schedule and the advanced switches, bound to the JSON keys server,
 * schedule and advanced. LuConfiguration holds one instance per platform, and any section may be
 * null when it is not supplied.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Pojo class for storing Platform object in LuPolicy
 */
public class Platform implements Serializable {

    private static final long serialVersionUID = -7830219686178894405L;

    @JsonProperty("server")
    private LuServer server;

    @JsonProperty("schedule")
    private LuSchedule schedule;

    @JsonProperty("advanced")
    private Advanced advanced;

    @ApiModelProperty(required = false, value = "Source server configuration in LiveUpdate setting policy")
    public LuServer getServer() {
        return server;
    }

    /**
     * Each setter replaces a whole section; nothing is merged with the previous one.
     */
    public void setServer(LuServer server) {
        this.server = server;
    }

    @ApiModelProperty(required = false, value = "Download schedule configuration in LiveUpdate setting policy")
    public LuSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(LuSchedule schedule) {
        this.schedule = schedule;
    }

    @ApiModelProperty(required = false, value = "Advanced configuration in LiveUpdate setting policy")
    public Advanced getAdvanced() {
        return advanced;
    }

    public void setAdvanced(Advanced advanced) {
        this.advanced = advanced;
    }
}
