/*
 * Holds the JSON body for creating or updating a domain. Jackson fills the fields by the names in
 * @JsonProperty, and Bean Validation checks the constraint annotations when the controller
 * receives the object with @Valid. A failed constraint reports a message key in braces, which the
 * validator resolves from its message bundle. The controller's conversion into DomainAddEditTO
 * reads the getters, and their @ApiModelProperty annotations describe each field in the generated
 * API documentation.
 */
package com.lanretro.sepm.server.api.domains.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Domain model.
 */
public class DomainEntry {

    @JsonProperty("domainId")
    @Pattern(regexp = "^$|^[a-fA-F0-9]{32}$", message = "{error.administration.domain.domainId.invalid}")
    private String domainId;

    /**
     * Must contain a non-whitespace character and be 1 to 256 characters long. It may not contain
     * double quote, backslash, slash, square brackets, colon, semicolon, pipe, equals, comma,
     * plus, asterisk, question mark, angle brackets or any whitespace; for example Sales-East
     * passes but Sales East fails on the space.
     */
    @JsonProperty("domainName")
    @NotBlank(message = "{error.administration.domain.name.empty}")
    @Size(min = 1, max = 256, message = "{error.administration.domain.name.length}")
    @Pattern(regexp = "^[^\"\\\\/\\[\\]:;|=,\\+\\*?<>\\s]+$", message = "{error.administration.domain.name.invalidChars}")
    private String domainName;

    /**
     * Optional; null passes and becomes an empty string in the controller, and at most 1024
     * characters are accepted.
     */
    @JsonProperty("companyName")
    @Size(max = 1024, message = "{error.administration.domain.companyName.length}")
    private String companyName;

    /**
     * Optional, at most 2048 characters; the controller maps it to the transfer object's
     * contactInfo.
     */
    @JsonProperty("contactList")
    @Size(max = 2048, message = "{error.administration.domain.contactList.length}")
    private String contactList;

    /**
     * No constraint ties this flag to maxClientIdleTimeInDays, so the day count is validated even
     * when the flag is false.
     */
    @JsonProperty("deleteIdleClients")
    private boolean deleteIdleClients;

    @JsonProperty("maxClientIdleTimeInDays")
    @Min(value = 1, message = "{error.administration.domain.clientIdleTime.min.length}")
    private int maxClientIdleTimeInDays;

    @JsonProperty("deleteIdleNpvdiClients")
    private boolean deleteIdleNpvdiClients;

    /**
     * Same rule as maxClientIdleTimeInDays: omitting it leaves 0, which fails the minimum of 1.
     */
    @JsonProperty("maxNpvdiClientIdleTimeInDays")
    @Min(value = 1, message = "{error.administration.domain.npvdiClientIdleTime.min.length}")
    private int maxNpvdiClientIdleTimeInDays;

    @JsonProperty("allowSavingCredentials")
    private boolean allowSavingCredentials;

    @JsonProperty("allowNeverExpiringPasswords")
    private boolean allowNeverExpiringPasswords;

    @JsonProperty("displayLogonBanner")
    private boolean displayLogonBanner;

    /**
     * Optional and at most 256 characters. If present, it may not contain angle brackets,
     * ampersand, equals, square or curly brackets, double quote, backslash, carriage return, line
     * feed or tab, so a title stays on one line.
     */
    @JsonProperty("logonBannerTitle")
    @Size(max = 256, message = "{error.administration.domain.logonBannerTitle.length}")
    @Pattern(regexp = "^$|^[^<>&=\\[\\]{}\"\\\\\\r\\n\\t]+$", message = "{error.administration.domain.logonBannerTitle.invalidChars}")
    private String logonBannerTitle;

    /**
     * Up to 2048 characters, excluding the same characters as the title except carriage return,
     * line feed and tab, so the text may span several lines.
     */
    @JsonProperty("logonBannerText")
    @Size(max = 2048, message = "{error.administration.domain.logonBannerText.length}")
    @Pattern(regexp = "^$|^[^<>&=\\[\\]{}\"\\\\]+$", message = "{error.administration.domain.logonBannerText.invalidChars}")
    private String logonBannerText;

    @ApiModelProperty(required = true, value = "The Symantec Endpoint Protection Manager domain's ID, which is a GUID.")
    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @ApiModelProperty(required = true, value = "The Symantec Endpoint Protection Manager domain's name.")
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @ApiModelProperty(required = false, value = "The Symantec Endpoint Protection Manager domain's company name.")
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @ApiModelProperty(required = false, value = "The contact list for the Symantec Endpoint Protection Manager domain. This list can include the phone number, name, or email.")
    public String getContactList() {
        return contactList;
    }

    public void setContactList(String contactList) {
        this.contactList = contactList;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to delete clients that have not connected to Symantec Endpoint Protection Manager for a specified number of days.")
    public boolean isDeleteIdleClients() {
        return deleteIdleClients;
    }

    public void setDeleteIdleClients(boolean deleteIdleClients) {
        this.deleteIdleClients = deleteIdleClients;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to delete virtual desktop infrastructure (VDI) clients that have not connected to Symantec Endpoint Protection Manager for a specified number of days.")
    public boolean getDeleteIdleNpvdiClients() {
        return deleteIdleNpvdiClients;
    }

    public void setDeleteIdleNpvdiClients(boolean deleteIdleNpvdiClients) {
        this.deleteIdleNpvdiClients = deleteIdleNpvdiClients;
    }

    @ApiModelProperty(required = true, value = "The number of days after which Symantec Endpoint Protection Manager deletes clients that have not connected.")
    public int getMaxClientIdleTimeInDays() {
        return maxClientIdleTimeInDays;
    }

    public void setMaxClientIdleTimeInDays(int maxClientIdleTimeInDays) {
        this.maxClientIdleTimeInDays = maxClientIdleTimeInDays;
    }

    @ApiModelProperty(required = true, value = "The number of days after which Symantec Endpoint Protection Manager deletes virtual desktop infrastructure (VDI) clients that have not connected.")
    public int getMaxNpvdiClientIdleTimeInDays() {
        return maxNpvdiClientIdleTimeInDays;
    }

    public void setMaxNpvdiClientIdleTimeInDays(int maxNpvdiClientIdleTimeInDays) {
        this.maxNpvdiClientIdleTimeInDays = maxNpvdiClientIdleTimeInDays;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to allow the user to save credentials when logging on to Symantec Endpoint Protection Manager.")
    public boolean isAllowSavingCredentials() {
        return allowSavingCredentials;
    }

    public void setAllowSavingCredentials(boolean allowSavingCredentials) {
        this.allowSavingCredentials = allowSavingCredentials;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to allow passwords in the Symantec Endpoint Protection Manager domain to never expire.")
    public boolean isAllowNeverExpiringPasswords() {
        return allowNeverExpiringPasswords;
    }

    public void setAllowNeverExpiringPasswords(boolean allowNeverExpiringPasswords) {
        this.allowNeverExpiringPasswords = allowNeverExpiringPasswords;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to show a logon banner when an administrator logs on to this domain.")
    public boolean isDisplayLogonBanner() {
        return displayLogonBanner;
    }

    public void setDisplayLogonBanner(boolean displayLogonBanner) {
        this.displayLogonBanner = displayLogonBanner;
    }

    @ApiModelProperty(required = false, value = "The banner's title.")
    public String getLogonBannerTitle() {
        return logonBannerTitle;
    }

    public void setLogonBannerTitle(String logonBannerTitle) {
        this.logonBannerTitle = logonBannerTitle;
    }

    public String getLogonBannerText() {
        return logonBannerText;
    }

    @ApiModelProperty(required = false, value = "The banner's message.")
    public void setLogonBannerText(String logonBannerText) {
        this.logonBannerText = logonBannerText;
    }
}
