/*
 * Holds the configuration part of an exceptions policy, with one Jackson-bound list for each rule
 * kind plus single nested objects for Mac, Linux and the extension list. Each getter carries
 * @Valid, so bean validation of the enclosing object cascades into every list element and nested
 * object; null values are skipped. JSON names often differ from field names: winFiles maps to
 * files, blacklists to blacklistrules and monitorApps to applications_to_monitor. Every field
 * starts null and stays null when its JSON property is absent from the body.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

public class ExceptionsConfiguration {
    /**
     * winFiles and tamperFiles share the ExceptionsRuleFile type but are bound to the separate
     * JSON properties files and tamper_files.
     */
    private List<ExceptionsRuleFile> winFiles;
    private List<ExceptionsRuleNonPEFile> nonPERules;
    private List<ExceptionsRuleDirectory> directories;
    private List<ExceptionsRuleDomain> webDomains;
    private List<ExceptionsRuleCertificate> certificates;
    /**
     * applications and dnsHostApps likewise share ExceptionsRuleApplication, under applications
     * and dns_and_host_applications.
     */
    private List<ExceptionsRuleApplication> applications;
    private List<ExceptionsRuleBlacklist> blacklists;
    private List<ExceptionsApplicationToMonitor> monitorApps;
    private ExceptionsMacConfiguration macConfig;
    private ExceptionsLinuxConfiguration linuxConfig;
    private ExceptionsRuleExtensionList extensionList;
    private List<ExceptionsRuleKnownRisk> knownRisks;
    private List<ExceptionsRuleFile> tamperFiles;
    private List<ExceptionsRuleApplication> dnsHostApps;
    private List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists;

    /**
     * Annotations sit on the getters, and Jackson links each getter and setter by property, so the
     * JSON name applies both when reading and when writing.
     */
    @Valid
    @JsonProperty(value = "files")
    @ApiModelProperty(required = false, value = "Files on windows platform at the exceptions policy")
    public List<ExceptionsRuleFile> getWinFiles() {return winFiles;}

    public void setWinFiles(List<ExceptionsRuleFile> files) {this.winFiles = files;}

    @Valid
    @JsonProperty(value = "non_pe_rules")
    public List<ExceptionsRuleNonPEFile> getNonPERules() {return nonPERules;}

    public void setNonPERules(List<ExceptionsRuleNonPEFile> nonPERules) {this.nonPERules = nonPERules;}

    @Valid
    @JsonProperty(value = "directories")
    @ApiModelProperty(required = false, value = "Directories on wins platform at the exceptions policy")
    public List<ExceptionsRuleDirectory> getDirectories() {return directories;}

    public void setDirectories(List<ExceptionsRuleDirectory> directories) {this.directories = directories;}

    @Valid
    @JsonProperty(value = "webdomains")
    @ApiModelProperty(required = false, value = "Trusted web domains at the exceptions policy")
    public List<ExceptionsRuleDomain> getWebDomains() {return webDomains;}

    public void setWebDomains(List<ExceptionsRuleDomain> webDomains) {this.webDomains = webDomains;}

    @Valid
    @JsonProperty(value = "certificates")
    @ApiModelProperty(required = false, value = "Certificates at the exceptions policy")
    public List<ExceptionsRuleCertificate> getCertificates() {return certificates;}

    public void setCertificates(List<ExceptionsRuleCertificate> certificates) {this.certificates = certificates;}

    @Valid
    @JsonProperty(value = "applications")
    @ApiModelProperty(required = false, value = "Applications at the exceptions policy")
    public List<ExceptionsRuleApplication> getApplications() {return applications;}

    public void setApplications(List<ExceptionsRuleApplication> applications) {this.applications = applications;}

    @Valid
    @JsonProperty(value = "blacklistrules")
    @ApiModelProperty(required = false, value = "Blacklists at the exceptions policy")
    public List<ExceptionsRuleBlacklist> getBlacklists() {return blacklists;}

    public void setBlacklists(List<ExceptionsRuleBlacklist> blacklists) {this.blacklists = blacklists;}

    /**
     * Elements are ExceptionsApplicationToMonitor objects, each exposing its process name as name.
     */
    @Valid
    @JsonProperty(value = "applications_to_monitor")
    @ApiModelProperty(required = false, value = "Monitored applicaitons at the exceptions policy")
    public List<ExceptionsApplicationToMonitor> getMonitorApps() {return monitorApps;}

    public void setMonitorApps(List<ExceptionsApplicationToMonitor> monitorApps) {this.monitorApps = monitorApps;}

    @Valid
    @JsonProperty(value = "mac")
    @ApiModelProperty(required = false, value = "Mac files at the exceptions policy")
    public ExceptionsMacConfiguration getMacConfig() {return macConfig;}

    public void setMacConfig(ExceptionsMacConfiguration macConfig) {this.macConfig = macConfig;}

    @Valid
    @JsonProperty(value = "linux")
    @ApiModelProperty(required = false, value = "Linux configuration at the exceptions policy")
    public ExceptionsLinuxConfiguration getLinuxConfig() {return linuxConfig;}

    public void setLinuxConfig(ExceptionsLinuxConfiguration linuxConfig) {this.linuxConfig = linuxConfig;}

    /**
     * extension_list holds a single ExceptionsRuleExtensionList object rather than a list of
     * rules.
     */
    @Valid
    @JsonProperty(value = "extension_list")
    @ApiModelProperty(required = false, value = "Extension on windows platforms at the exceptions policy")
    public ExceptionsRuleExtensionList getExtensionList() {return extensionList;}

    public void setExtensionList(ExceptionsRuleExtensionList extensionList) {this.extensionList = extensionList;}

    /**
     * knownrisks, like webdomains and blacklistrules, is written without underscores, unlike
     * non_pe_rules or tamper_files; clients must use these exact spellings.
     */
    @Valid
    @JsonProperty(value = "knownrisks")
    @ApiModelProperty(required = false, value = "Known risks at the exceptions policy")
    public List<ExceptionsRuleKnownRisk> getKnownRisks() {return  knownRisks;}

    public void setKnownRisks(List<ExceptionsRuleKnownRisk> knownRisks) {this.knownRisks = knownRisks;}

    @Valid
    @JsonProperty(value = "tamper_files")
    @ApiModelProperty(required = false, value = "Tamper files at the exceptions policy")
    public List<ExceptionsRuleFile> getTamperFiles() {return tamperFiles;}

    public void setTamperFiles(List<ExceptionsRuleFile> tamperFiles) {this.tamperFiles = tamperFiles;}

    @Valid
    @JsonProperty(value = "dns_and_host_applications")
    @ApiModelProperty(required = false, value = "Dns and host applications at the exceptions policy")
    public List<ExceptionsRuleApplication> getDnsHostApps() {return dnsHostApps;}

    public void setDnsHostApps(List<ExceptionsRuleApplication> dnsHostApps) {this.dnsHostApps = dnsHostApps;}

    /**
     * Uses its own element type, ExceptionsRuleDnsHostBlacklist, rather than the
     * ExceptionsRuleBlacklist used by blacklistrules.
     */
    @Valid
    @JsonProperty(value = "dns_and_host_blacklistrules")
    @ApiModelProperty(required = false, value = "Dns and host blacklists at the exceptions policy")
    public List<ExceptionsRuleDnsHostBlacklist> getDnsHostBlacklists() {return dnsHostBlacklists;}

    public void setDnsHostBlacklists(List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists) {this.dnsHostBlacklists = dnsHostBlacklists;}

}
