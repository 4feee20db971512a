package com.lanretro.sepm.server.module.tdad.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * JSON body holding the policies of several AD domains.
 */
public class AdDomainPolicies {

	@JsonProperty(value = "policies")
	private Vector<Policy> policies;

	public Vector<Policy> getPolicies() {
		return policies;
	}

	public void setPolicies(Vector<Policy> policies) {
		this.policies = policies;
	}
}
