/*
 * JSON model for one location, carrying its id, name and rule set as strings. Jackson maps each
 * one to a snake_case key, and the description annotations feed schema output.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

public class SepmLocationDetails {

	/**
	 * For field-bound properties, Jackson does not reject a missing key by default. The required
	 * flag mostly marks schema output, so an absent id leaves null here.
	 */
	@JsonProperty(value = "location_id", required = true)
	@JsonPropertyDescription("Location Id")
	private String locationId;

	@JsonProperty(value = "location_name", required = true)
	@JsonPropertyDescription("Location Name")
	private String locationName;

	/**
	 * The rules stay an opaque XML string in this class. Nothing here parses or checks it.
	 */
	@JsonProperty(value = "location_rules_xml", required = true)
	@JsonPropertyDescription("Location Rules as XML String")
	private String locationRulesXml;

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationRulesXml() {
		return locationRulesXml;
	}

	public void setLocationRulesXml(String locationRulesXml) {
		this.locationRulesXml = locationRulesXml;
	}
}
