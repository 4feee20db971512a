/*
 * Groups the restart, security settings and tamper protection objects under their JSON keys, with
 * plain accessors and no logic of its own.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

public class GeneralSettings {
    @Valid
    @JsonProperty("restart")
    private Restart restart;

    @Valid
    @JsonProperty("security_settings")
    private SecuritySettings securitySettings;

    @Valid
    @JsonProperty("tamper_protection")
    private TamperProtection tamperProtection;

    public Restart getRestart() {
        return restart;
    }

    public void setRestart(Restart restart) {
        this.restart = restart;
    }

    public SecuritySettings getSecuritySettings() {
        return securitySettings;
    }

    public void setSecuritySettings(SecuritySettings securitySettings) {
        this.securitySettings = securitySettings;
    }

    public TamperProtection getTamperProtection() {
        return tamperProtection;
    }

    public void setTamperProtection(TamperProtection tamperProtection) {
        this.tamperProtection = tamperProtection;
    }
}
