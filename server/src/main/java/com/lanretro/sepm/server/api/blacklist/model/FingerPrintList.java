/*
 * Data holder for a fingerprint list as returned, with its hashes and the IDs of the groups that
 * use it. Every field stays null until set, lists included.
 */
package com.lanretro.sepm.server.api.blacklist.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A file fingerprint list and the groups that use it.
 */
public class FingerPrintList {

    private String id;
    private String name;
    private String description;
    private String hashType;
    private String source;
    /**
     * Not initialized, so getData and getGroupIds return null until their setters are called.
     */
    private List<String> data;
    private List<String> groupIds;

    @ApiModelProperty(value = "The ID of the file fingerprint list.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    @ApiModelProperty(value = "The hash type of the fingerprints.")
    public String getHashType() {
        return hashType;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    @ApiModelProperty(value = "The source that created the list.")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @ApiModelProperty(value = "The file hashes of the list.")
    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @ApiModelProperty(value = "The IDs of the groups that use the list.")
    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
}
