/*
 * Plain data holder for restart settings that Jackson binds to and from JSON under snake_case
 * keys. Bean validation cascades into the nested endpoint notification, and a null immediate block
 * is left out when the object is written back out.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

public class Restart {
	/**
	 * Because this is a primitive, a missing "enabled" key reads as false. The Boolean fields that
	 * follow stay null instead, so callers can tell an unset value from an explicit false.
	 */
	@JsonProperty("enabled")
	private boolean enabled;

	@JsonProperty("force")
	private Boolean force;

	@JsonProperty("force_when_logged_out")
	private Boolean forceWhenLoggedOut;

	@Valid
	@JsonProperty("endpoint_notification")
	private EndpointNotification endpointNotification;

	/**
	 * NON_NULL drops the "immediate" key from serialized output whenever this field is null.
	 */
	@JsonProperty("immediate")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Immediate immediate;

	@JsonProperty("schedule")
	private Schedule schedule;

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getForce() {
		return this.force;
	}

	public void setForce(Boolean force) {
		this.force = force;
	}

	public Boolean getForceWhenLoggedOut() {
		return this.forceWhenLoggedOut;
	}

	public void setForceWhenLoggedOut(Boolean forceWhenLoggedOut) {
		this.forceWhenLoggedOut = forceWhenLoggedOut;
	}

	public EndpointNotification getEndpointNotification() {
		return this.endpointNotification;
	}

	public void setEndpointNotification(EndpointNotification endpointNotification) {
		this.endpointNotification = endpointNotification;
	}

	public Immediate getImmediate() {
		return this.immediate;
	}

	public void setImmediate(Immediate immediate) {
		this.immediate = immediate;
	}

	public Schedule getSchedule() {
		return this.schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}
}
