/*
 * Describes the application file a firewall rule matches, bound from snake_case JSON keys.
 * NON_NULL inclusion leaves unset fields out of the serialized output. The name, size and two
 * checksum fields are independent: none is derived from another and none is validated here, so a
 * caller may supply any subset.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ApplicationConfiguration {

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    /**
     * A Long wrapper, so an unset size is null and, under NON_NULL, is omitted rather than written
     * as 0.
     */
    @JsonProperty("size")
    private Long size;

    /**
     * The wire names sha2 and md5 differ from the field names sha2Checksum and md5Checksum.
     * Renaming a field therefore does not change the JSON.
     */
    @JsonProperty("sha2")
    private String sha2Checksum;

    @JsonProperty("md5")
    private String md5Checksum;

    /**
     * Kept as a String rather than a date type, so no format is parsed or checked; the text that
     * is set is the text that is serialized.
     */
    @JsonProperty("last_modified_date")
    private String lastModifiedDate;

    @ApiModelProperty(value = "The file name of the application.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The file description of the application.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @ApiModelProperty(value = "The file size of the application.")
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    @ApiModelProperty(value = "The SHA-256 checksum of the application.")
    public String getSha2Checksum() {
        return sha2Checksum;
    }

    public void setSha2Checksum(String sha2Checksum) {
        this.sha2Checksum = sha2Checksum;
    }

    @ApiModelProperty(value = "The MD5 checksum of the application.")
    public String getMd5Checksum() {
        return md5Checksum;
    }

    public void setMd5Checksum(String md5Checksum) {
        this.md5Checksum = md5Checksum;
    }

    @ApiModelProperty(value = "The last-modified date of the application file.")
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
