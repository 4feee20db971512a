/*
 * Carries a user's five permission flags as a Jackson-serialized model, each boolean written and
 * read under its own name as a JSON key. Each flag starts as true, so an instance that no setter
 * touches grants every right. The getters pair one-to-one with the setters and carry the Swagger
 * descriptions.
 */
package com.lanretro.sepm.server.api.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * The UserPermission model class for representing a users permissions.
 *
 */
public class UserPermission {

    /**
     * Every flag defaults to true rather than false, so a JSON body that omits a key leaves that
     * right granted after deserialization.
     */
    @JsonProperty("reportingRights")
    private boolean reportingRights = true;

    @JsonProperty("groupRights")
    private boolean groupRights = true;

    @JsonProperty("siteRights")
    private boolean siteRights = true;

    @JsonProperty("remoteCommandRights")
    private boolean remoteCommandRights = true;

    @JsonProperty("policyRights")
    private boolean policyRights = true;

    /**
     * Setters only store the value; nothing here ties one flag to another or to the user's role.
     */
    public void setReportingRights(boolean reportingRights) {
        this.reportingRights = reportingRights;
    }

    @ApiModelProperty(required = false, value = "Specifies whether or not the user has reporting rights.")
    public boolean getReportingRights() {
        return this.reportingRights;
    }

    public void setGroupRights(boolean groupRights) {
        this.groupRights = groupRights;
    }

    @ApiModelProperty(required = false, value = "Specifies whether or not the user has group rights.")
    public boolean getGroupRights() {
        return this.groupRights;
    }

    public void setSiteRights(boolean siteRights) {
        this.siteRights = siteRights;
    }

    @ApiModelProperty(required = false, value = "Specifies whether or not the user has site rights.")
    public boolean getSiteRights() {
        return this.siteRights;
    }

    public void setRemoteCommandRights(boolean remoteCommandRights) {
        this.remoteCommandRights = remoteCommandRights;
    }

    @ApiModelProperty(required = false, value = "Specifies whether or not the user has the rights to send commands to clients.")
    public boolean getRemoteCommandRights() {
        return this.remoteCommandRights;
    }

    public void setPolicyRights(boolean policyRights) {
        this.policyRights = policyRights;
    }

    @ApiModelProperty(required = false, value = "Specifies whether or not the user has policy rights.")
    public boolean getPolicyRights() {
        return this.policyRights;
    }
}
