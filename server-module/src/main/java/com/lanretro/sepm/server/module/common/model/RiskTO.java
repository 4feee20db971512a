/*
 * Carries eight counts between layers as a plain mutable bean. There is a client count and a risk
 * count for each of the av, sonar, di and ip prefixes, and each is read and written only through
 * its own getter and setter.
 */
package com.lanretro.sepm.server.module.common.model;

public class RiskTO {
	
	/**
	 * Each count is a boxed Integer that stays null until its setter runs, so unboxing an unset
	 * getter result for arithmetic throws NullPointerException.
	 */
	private Integer avClientCount;
	private Integer sonarClientCount;
	private Integer diClientCount;
	private Integer ipClientCount;
	/**
	 * The risk counts match the client counts above by prefix, but the bean keeps no link between
	 * the two values.
	 */
	private Integer avRiskCount;
	private Integer sonarRiskCount;
	private Integer diRiskCount;
	private Integer ipRiskCount;
	
	public Integer getAvClientCount() {
		return avClientCount;
	}
	public void setAvClientCount(Integer avClientCount) {
		this.avClientCount = avClientCount;
	}
	public Integer getSonarClientCount() {
		return sonarClientCount;
	}
	public void setSonarClientCount(Integer sonarClientCount) {
		this.sonarClientCount = sonarClientCount;
	}
	public Integer getDiClientCount() {
		return diClientCount;
	}
	public void setDiClientCount(Integer diClientCount) {
		this.diClientCount = diClientCount;
	}
	public Integer getIpClientCount() {
		return ipClientCount;
	}
	public void setIpClientCount(Integer ipClientCount) {
		this.ipClientCount = ipClientCount;
	}
	public Integer getAvRiskCount() {
		return avRiskCount;
	}
	public void setAvRiskCount(Integer avRiskCount) {
		this.avRiskCount = avRiskCount;
	}
	public Integer getSonarRiskCount() {
		return sonarRiskCount;
	}
	public void setSonarRiskCount(Integer sonarRiskCount) {
		this.sonarRiskCount = sonarRiskCount;
	}
	public Integer getDiRiskCount() {
		return diRiskCount;
	}
	public void setDiRiskCount(Integer diRiskCount) {
		this.diRiskCount = diRiskCount;
	}
	public Integer getIpRiskCount() {
		return ipRiskCount;
	}
	public void setIpRiskCount(Integer ipRiskCount) {
		this.ipRiskCount = ipRiskCount;
	}
	
	

}
