/*
 * Reports the cloud enrollment state of a server as JSON with snake_case names. The constructor
 * starts every instance as unenrolled, with empty customer and domain ids and a time of 0, so a
 * status that is never filled in still serializes without nulls in those fields. The master fields
 * are not set there and start as false, false and null.
 */
package com.lanretro.sepm.server.api.cloud.epmp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentId;

import io.swagger.annotations.ApiModelProperty;

public class EnrollmentStatus {
    // {UNENROLLED, ENROLLED, UNENROLL_FAILED}
    @JsonProperty("enrollment_state")
    private int enrollmentState;
    /**
     * Both ids start as empty strings rather than null, which lets an unenrolled status still
     * serialize them as "".
     */
    @JsonProperty("epmp_customer_id")
    private String epmpCustomerId;
    @JsonProperty("epmp_domain_id")
    private String epmpDomainId;
    /**
     * A time of 0 marks a status that has never been enrolled.
     */
    @JsonProperty("enrollment_time")
    private long enrollmentTime;
    @JsonProperty("is_master")
    private boolean masterStatus;
    /**
     * A second boolean with its own JSON name, is_master_site, kept apart from masterStatus
     * (is_master); each one has its own accessor pair.
     */
    @JsonProperty("is_master_site")
    private boolean isMasterSite;
    @JsonProperty("master_site_id")
    private String masterSiteId;

    /**
     * Takes the starting state from EpmpCloudEnrollmentId.UNENROLLED, which the API documents as
     * 0.
     */
    public EnrollmentStatus() {
        this.enrollmentState = EpmpCloudEnrollmentId.UNENROLLED;
        this.epmpDomainId = "";
        this.epmpCustomerId = "";
        this.enrollmentTime = 0L;
    }

    public void setEnrollmentState(int value) {
        this.enrollmentState = value;
    }

    /**
     * The API documents the codes as 0 for unenrolled, 1 for enrolled and 2 for failed
     * unenrollment; the setter stores any int without checking that range.
     */
    @ApiModelProperty(value = "0: Unenrolled, 1: Enrolled, 2: Unenrollment Failed")
    public int getEnrollmentState() {
        return this.enrollmentState;
    }

    public void setEpmpCustomerId(String value) {
        this.epmpCustomerId = value;
    }

    @ApiModelProperty(value = "")
    public String getEpmpCustomerId() {
        return this.epmpCustomerId;
    }

    public void setEpmpDomainId(String value) {
        this.epmpDomainId = value;
    }

    @ApiModelProperty(value = "")
    public String getEpmpDomainId() {
        return this.epmpDomainId;
    }

    public void setEnrollmentTime(long value) {
        this.enrollmentTime = value;
    }

    @ApiModelProperty(value = "")
    public long getEnrollmentTime() {
        return this.enrollmentTime;
    }

    public void setMasterStatus(boolean value) {
        this.masterStatus = value;
    }

    /**
     * Uses a get prefix rather than is, so bean-style tools treat masterStatus as a property read
     * through getMasterStatus.
     */
    @ApiModelProperty(value = "")
    public boolean getMasterStatus() {
        return this.masterStatus;
    }

    @ApiModelProperty(value = "")
    public boolean isMasterSite() {
        return this.isMasterSite;
    }

    public void setMasterSite(boolean value) {
        this.isMasterSite = value;
    }

    public void setMasterSiteId(String value) {
        this.masterSiteId = value;
    }

    @ApiModelProperty(value = "")
    public String getMasterSiteId() {
        return this.masterSiteId;
    }

}
