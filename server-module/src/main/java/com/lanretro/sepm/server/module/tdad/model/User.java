/*
 * Holds a logon name and a vector of password strings, which Jackson maps to and from the JSON
 * keys logon_name and password.
 */
package com.lanretro.sepm.server.module.tdad.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class User {

	@JsonProperty(value = "logon_name")
	private String logonName;
	
	@JsonProperty(value = "password")
	private Vector<String> password;
	
	public void setLogonName(String logonName){
		this.logonName = logonName;
	}
	
	public String getLogonName(){
		return this.logonName;
	}
	
	/**
	 * Keeps the vector the caller passes, so later changes to that vector show through the getter.
	 */
	public void setPassword(Vector<String> password){
		this.password = password;
	}
	
	public Vector<String> getPassword(){
		return this.password;
	}

}
