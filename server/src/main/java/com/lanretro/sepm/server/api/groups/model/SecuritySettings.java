/*
 * JSON model for two group security options: the stopped-mode policy, as a restricted enum, and a
 * secure-communications flag.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class SecuritySettings {
	/**
	 * Jackson matches these constant names exactly, so "BLOCK" binds and "block" fails by default.
	 */
	public enum stoppedModeEnum {
		ALLOW, BLOCK, ALLOW_STARTUP_ONLY;

		private stoppedModeEnum() {
		}
	}

	@JsonProperty("stopped_mode")
	@ApiModelProperty(allowableValues = "ALLOW, BLOCK, ALLOW_STARTUP_ONLY")
	private stoppedModeEnum stoppedMode;

	/**
	 * Jackson core does not apply defaultValue. If the key is absent, the field stays null rather
	 * than true.
	 */
	@JsonProperty(value = "secure_communications", defaultValue = "true")
	private Boolean secureCommunications;

	public stoppedModeEnum getStoppedMode() {
		return stoppedMode;
	}

	public void setStoppedMode(stoppedModeEnum stoppedMode) {
		this.stoppedMode = stoppedMode;
	}

	public Boolean getSecureCommunications() {
		return secureCommunications;
	}

	public void setSecureCommunications(Boolean secureCommunications) {
		this.secureCommunications = secureCommunications;
	}
}
