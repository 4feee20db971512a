/*
 * Holds one flag per kind of exception, such as known risk, extension, file, domain, application
 * and certificate, mapped to JSON keys like knownrisk and dnshostfile. Each flag starts at false,
 * so a key missing from the incoming JSON reads back as false rather than null.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields are boxed Booleans, so a setter call with null replaces the false default with null.
 * Code that then unboxes that getter result into a boolean throws NullPointerException.
 */
public class ExceptionsLockedOptions {

    @JsonProperty("knownrisk")
    private Boolean knownRisk = false;

    @JsonProperty("extension")
    private Boolean extension = false;

    @JsonProperty("file")
    private Boolean file = false;

    @JsonProperty("domain")
    private Boolean domain = false;

    @JsonProperty("securityrisk")
    private Boolean securityRisk = false;

    @JsonProperty("sonar")
    private Boolean sonar = false;

    @JsonProperty("application")
    private Boolean application = false;

    /**
     * The Java name dnsHostfile matches the JSON key dnshostfile only through JsonProperty, so
     * renaming the field alone leaves the wire name unchanged.
     */
    @JsonProperty("dnshostfile")
    private Boolean dnsHostfile = false;

    @JsonProperty("certificate")
    private Boolean certificate = false;

    public Boolean getKnownRisk() {
        return knownRisk;
    }

    public void setKnownRisk(Boolean knownRisk) {
        this.knownRisk = knownRisk;
    }

    public Boolean getExtension() {
        return extension;
    }

    public void setExtension(Boolean extension) {
        this.extension = extension;
    }

    public Boolean getFile() {
        return file;
    }

    public void setFile(Boolean file) {
        this.file = file;
    }

    public Boolean getDomain() {
        return domain;
    }

    public void setDomain(Boolean domain) {
        this.domain = domain;
    }

    public Boolean getSecurityRisk() {
        return securityRisk;
    }

    public void setSecurityRisk(Boolean securityRisk) {
        this.securityRisk = securityRisk;
    }

    public Boolean getSonar() {
        return sonar;
    }

    public void setSonar(Boolean sonar) {
        this.sonar = sonar;
    }

    public Boolean getApplication() {
        return application;
    }

    public void setApplication(Boolean application) {
        this.application = application;
    }

    public Boolean getDnsHostfile() {
        return dnsHostfile;
    }

    public void setDnsHostfile(Boolean dnsHostfile) {
        this.dnsHostfile = dnsHostfile;
    }

    public Boolean getCertificate() {
        return certificate;
    }

    public void setCertificate(Boolean certificate) {
        this.certificate = certificate;
    }
}
