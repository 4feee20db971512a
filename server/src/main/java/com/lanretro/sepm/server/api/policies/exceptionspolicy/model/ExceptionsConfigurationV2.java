/*
 * Holds the full set of exception rules for a policy as one JSON object, mapped by Jackson and
 * checked by Bean Validation. Windows rules sit here as lists under JSON keys such as files,
 * directories, webdomains and denylistrules. Mac and Linux rules are nested in their own
 * configuration objects under mac and linux. Every field carries @Valid, so validating this object
 * cascades into each list element and nested object, where the per-rule constraints and validation
 * groups apply. Setters store the given reference, and getters return that same reference.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

public class ExceptionsConfigurationV2 {

    /**
     * The JSON key files maps to this Windows file list. The same ExceptionsRuleFile type is
     * reused for tamper_files below, so a change to that type affects both lists.
     */
    @Valid
    @JsonProperty("files")
    private List<ExceptionsRuleFile> winFiles; 

    @Valid
    @JsonProperty("non_pe_rules")
    private List<ExceptionsRuleNonPEFile> nonPERules;

    @Valid
    @JsonProperty("directories")
    private List<ExceptionsRuleDirectory> directories;

    @Valid
    @JsonProperty("webdomains")    
    private List<ExceptionsRuleDomain> webDomains;

    @Valid
    @JsonProperty("certificates")
    private List<ExceptionsRuleCertificate> certificates;

    @Valid
    @JsonProperty("applications")    
    private List<ExceptionsRuleApplication> applications;

    /**
     * This list is serialized as denylistrules although the Java field is named blacklists.
     * Renaming the field leaves the wire name unchanged; only the JsonProperty value sets it.
     */
    @Valid
    @JsonProperty("denylistrules")    
    private List<ExceptionsRuleBlacklist> blacklists;

    @Valid
    @JsonProperty("applications_to_monitor")    
    private List<ExceptionsApplicationToMonitor> monitorApps;

    /**
     * This is an object rather than a list. Mac file rules live inside it under its own files key,
     * so their JSON path is mac.files.
     */
    @Valid
    @JsonProperty("mac")    
    private ExceptionsMacConfiguration macConfig;    

    /**
     * Linux rules are grouped the same way under linux, which holds its own directories and its
     * own extension list.
     */
    @Valid
    @JsonProperty("linux")    
    private ExceptionsLinuxConfiguration linuxConfig;

    /**
     * This is the Windows extension list. The Linux one is a separate object inside linuxConfig,
     * even though both have the same type.
     */
    @Valid
    @JsonProperty("extension_list")
    private ExceptionsRuleExtensionList extensionList;

    @Valid
    @JsonProperty("knownrisks")
    private List<ExceptionsRuleKnownRisk> knownRisks;

    @Valid
    @JsonProperty("tamper_files")
    private List<ExceptionsRuleFile> tamperFiles;

    /**
     * This list uses the same rule type as applications, so both validate by identical rules; only
     * their JSON keys keep them apart.
     */
    @Valid
    @JsonProperty("dns_and_host_applications")
    private List<ExceptionsRuleApplication> dnsHostApps;    

    @Valid
    @JsonProperty("dns_and_host_denylistrules")
    private List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists;

    @ApiModelProperty(required = false, value = "Files on windows platform at the exceptions policy")
    public List<ExceptionsRuleFile> getWinFiles() {
        return winFiles;
    }

    /**
     * Stores the caller's list as is, with no copy, so later changes to that list show up in this
     * model.
     */
    public void setWinFiles(List<ExceptionsRuleFile> files) {
        this.winFiles = files;
    }

    public List<ExceptionsRuleNonPEFile> getNonPERules() {
        return nonPERules;
    }

    public void setNonPERules(List<ExceptionsRuleNonPEFile> nonPERules) {
        this.nonPERules = nonPERules;
    }

    @ApiModelProperty(required = false, value = "Directories on wins platform at the exceptions policy")
    public List<ExceptionsRuleDirectory> getDirectories() {
        return directories;
    }

    public void setDirectories(List<ExceptionsRuleDirectory> directories) {
        this.directories = directories;
    }

    @ApiModelProperty(required = false, value = "Trusted web domains at the exceptions policy")
    public List<ExceptionsRuleDomain> getWebDomains() {
        return webDomains;
    }

    public void setWebDomains(List<ExceptionsRuleDomain> webDomains) {
        this.webDomains = webDomains;
    }    

    @ApiModelProperty(required = false, value = "Certificates at the exceptions policy")
    public List<ExceptionsRuleCertificate> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<ExceptionsRuleCertificate> certificates) {
        this.certificates = certificates;
    }

    @ApiModelProperty(required = false, value = "Applications at the exceptions policy")
    public List<ExceptionsRuleApplication> getApplications() {
        return applications;
    }

    public void setApplications(List<ExceptionsRuleApplication> applications) {
        this.applications = applications;
    }

    @ApiModelProperty(required = false, value = "Denylists at the exceptions policy")
    public List<ExceptionsRuleBlacklist> getBlacklists() {
        return blacklists;
    }

    public void setBlacklists(List<ExceptionsRuleBlacklist> blacklists) {
        this.blacklists = blacklists;
    }

    @ApiModelProperty(required = false, value = "Monitored applicaitons at the exceptions policy")
    public List<ExceptionsApplicationToMonitor> getMonitorApps() {
        return monitorApps;
    }

    public void setMonitorApps(List<ExceptionsApplicationToMonitor> monitorApps) {
        this.monitorApps = monitorApps;
    }

    @ApiModelProperty(required = false, value = "Mac files at the exceptions policy")
    public ExceptionsMacConfiguration getMacConfig() {
        return macConfig;
    }

    public void setMacConfig(ExceptionsMacConfiguration macConfig) {
        this.macConfig = macConfig;
    }


    @ApiModelProperty(required = false, value = "Linux configuration at the exceptions policy")
    public ExceptionsLinuxConfiguration getLinuxConfig() {
        return linuxConfig;
    }

    public void setLinuxConfig(ExceptionsLinuxConfiguration linuxConfig) {
        this.linuxConfig = linuxConfig;
    }

    @ApiModelProperty(required = false, value = "Extension on windows platforms at the exceptions policy")
    public ExceptionsRuleExtensionList getExtensionList() {
        return extensionList;
    }

    public void setExtensionList(ExceptionsRuleExtensionList extensionList) {
        this.extensionList = extensionList;
    }

    @ApiModelProperty(required = false, value = "Known risks at the exceptions policy")
    public List<ExceptionsRuleKnownRisk> getKnownRisks() {
        return knownRisks;
    }

    public void setKnownRisks(List<ExceptionsRuleKnownRisk> knownRisks) {
        this.knownRisks = knownRisks;
    }

    @ApiModelProperty(required = false, value = "Tamper files at the exceptions policy")
    public List<ExceptionsRuleFile> getTamperFiles() {
        return tamperFiles;
    }

    public void setTamperFiles(List<ExceptionsRuleFile> tamperFiles) {
        this.tamperFiles = tamperFiles;
    }

    @ApiModelProperty(required = false, value = "Dns and host applications at the exceptions policy")
    public List<ExceptionsRuleApplication> getDnsHostApps() {
        return dnsHostApps;
    }

    public void setDnsHostApps(List<ExceptionsRuleApplication> dnsHostApps) {
        this.dnsHostApps = dnsHostApps;
    }

    @ApiModelProperty(required = false, value = "Dns and host denylists at the exceptions policy")
    public List<ExceptionsRuleDnsHostBlacklist> getDnsHostBlacklists() {
        return dnsHostBlacklists;
    }

    public void setDnsHostBlacklists(List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists) {
        this.dnsHostBlacklists = dnsHostBlacklists;
    }
}
