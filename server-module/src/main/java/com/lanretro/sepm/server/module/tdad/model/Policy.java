package com.lanretro.sepm.server.module.tdad.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * JSON body for the Active Directory policy of one AD domain: its uids, the whitelist and mask
 * data, and the users whose credentials are stored encrypted.
 */
public class Policy {

	@JsonProperty(value = "ad_domain_uid")
	private String adDomainUid;

	@JsonProperty(value = "policy_uid")
	private String policyUid;

	@JsonProperty(value = "whitelist_data")
	private String whitelistData;

	@JsonProperty(value = "mask_data")
	private String maskData;

	@JsonProperty(value = "users")
	private Vector<User> users;

	public String getAdDomainUid() {
		return adDomainUid;
	}

	public void setAdDomainUid(String adDomainUid) {
		this.adDomainUid = adDomainUid;
	}

	public String getPolicyUid() {
		return policyUid;
	}

	public void setPolicyUid(String policyUid) {
		this.policyUid = policyUid;
	}

	public String getWhitelistData() {
		return whitelistData;
	}

	public void setWhitelistData(String whitelistData) {
		this.whitelistData = whitelistData;
	}

	public String getMaskData() {
		return maskData;
	}

	public void setMaskData(String maskData) {
		this.maskData = maskData;
	}

	public Vector<User> getUsers() {
		return users;
	}

	public void setUsers(Vector<User> users) {
		this.users = users;
	}
}
