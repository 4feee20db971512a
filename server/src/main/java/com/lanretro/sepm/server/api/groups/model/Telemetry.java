/*
 * JSON model of telemetry switches: an overall "enabled" flag plus per-category flags for
 * reputation, process, network, config and client data.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Telemetry {
	/**
	 * Every flag is a nullable Boolean, so a key left out of the request stays null and is not
	 * coerced to false. Code reading these values must handle null.
	 */
	@JsonProperty("enabled")
	private Boolean enabled;

	@JsonProperty("reputation")
	private Boolean reputation;

	@JsonProperty("process")
	private Boolean process;

	@JsonProperty("network")
	private Boolean network;

	@JsonProperty("config")
	private Boolean config;

	/**
	 * This is the only field whose JSON key differs from its Java name.
	 */
	@JsonProperty("client_data")
	private Boolean clientData;

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getReputation() {
		return this.reputation;
	}

	public void setReputation(Boolean reputation) {
		this.reputation = reputation;
	}

	public Boolean getProcess() {
		return this.process;
	}

	public void setProcess(Boolean process) {
		this.process = process;
	}

	public Boolean getNetwork() {
		return this.network;
	}

	public void setNetwork(Boolean network) {
		this.network = network;
	}

	public Boolean getConfig() {
		return this.config;
	}

	public void setConfig(Boolean config) {
		this.config = config;
	}

	public Boolean getClientData() {
		return this.clientData;
	}

	public void setClientData(Boolean clientData) {
		this.clientData = clientData;
	}

}
