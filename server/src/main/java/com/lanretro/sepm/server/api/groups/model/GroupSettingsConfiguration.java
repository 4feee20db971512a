/*
 * Holds a group's settings as six nested sections, each read from and written to the snake_case
 * JSON key named on its field; the accessors only get and set, with no defaults, copying or
 * checks. A section stays null when its key is absent from the input, since no field has an
 * initializer.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

public class GroupSettingsConfiguration {

    @JsonProperty("communication_settings")
    private CommunicationSettings communicationSettings;

    @Valid
    @JsonProperty("general_settings")
    private GeneralSettings generalSettings;

    @Valid
    @JsonProperty("password_protection")
    private PasswordProtection passwordProtection;

    @Valid
    @JsonProperty("client_log")
    private ClientLog clientLog;

    @Valid
    @JsonProperty("live_update_content_settings")
    private LiveUpdateContentSettings liveUpdateContentSettings;

    @Valid
    @JsonProperty("external_communication_settings")
    private ExternalCommunicationSettings externalCommunicationSettings;

    public ExternalCommunicationSettings getExternalCommunicationSettings() {
	return externalCommunicationSettings;
    }

    public void setExternalCommunicationSettings(ExternalCommunicationSettings externalCommunicationSettings) {
	this.externalCommunicationSettings = externalCommunicationSettings;
    }

    public ClientLog getClientLog() {
	return clientLog;
    }

    public void setClientLog(ClientLog clientLog) {
	this.clientLog = clientLog;
    }

    public CommunicationSettings getCommunicationSettings() {
	return communicationSettings;
    }

    public void setCommunicationSettings(CommunicationSettings communicationSettings) {
	this.communicationSettings = communicationSettings;
    }

    public GeneralSettings getGeneralSettings() {
	return generalSettings;
    }

    public void setGeneralSettings(GeneralSettings generalSettings) {
	this.generalSettings = generalSettings;
    }

    public PasswordProtection getPasswordProtection() {
	return passwordProtection;
    }

    public void setPasswordProtection(PasswordProtection passwordProtection) {
	this.passwordProtection = passwordProtection;
    }

    public LiveUpdateContentSettings getLiveUpdateContentSettings() {
	return liveUpdateContentSettings;
    }

    public void setLiveUpdateContentSettings(LiveUpdateContentSettings liveUpdateContentSettings) {
	this.liveUpdateContentSettings = liveUpdateContentSettings;
    }
}
