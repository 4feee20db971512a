/*
 * Data holder for the body of a fingerprint list request. The text fields carry the input text
 * constraint, which Bean Validation checks when the body is validated; the list of hashes carries
 * no constraint, so its entries are not checked by it.
 */
package com.lanretro.sepm.server.api.blacklist.model;

import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Request body of POST /api/v1/policy-objects/fingerprints[/{id}]: a file fingerprint list to add or update.
 */
public class BlacklistPayload {

    @InputTextConstraint
    private String name;

    @InputTextConstraint
    private String description;

    @InputTextConstraint
    private String hashType;

    /**
     * No constraint here, so the entries reach the caller as sent; a body without data leaves it
     * null.
     */
    private List<String> data;
    @InputTextConstraint
    private String domainId;

    @ApiModelProperty(value = "The name of the file fingerprint list.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The description of the file fingerprint list.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @ApiModelProperty(value = "The hash type of the fingerprints, MD5 or SHA256.")
    public String getHashType() {
        return hashType;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    @ApiModelProperty(value = "The file hashes of the list.")
    public List<String> getData() {
        // Null when the body had no data.
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @ApiModelProperty(value = "The ID of the domain of the list. The administrator's domain when it is empty.")
    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
}
