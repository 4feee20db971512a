/*
 * Describes one source of a policy with an ID, a name, a version number and an exclusive-edit
 * flag. It is bound to JSON and is Java serializable, and toString gives a bracketed one-line
 * summary.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * A source (owner) of a policy. It is stored in the policy as a SourceInfo with the version as a decimal string.
 */
public class Sources implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * version and exclusiveEdit are primitives, so a missing key leaves 0 and false, not null. The
     * JSON key for the flag is exclusiveedit, all in lower case.
     */
    @JsonProperty("version")
    private int version;

    @JsonProperty("exclusiveedit")
    private boolean exclusiveEdit;

    @ApiModelProperty(value = "The ID of the source.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The name of the source.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The version of the policy at the source.")
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @ApiModelProperty(value = "Whether only this source may edit the policy.")
    public boolean isExclusiveEdit() {
        return exclusiveEdit;
    }

    public void setExclusiveEdit(boolean exclusiveEdit) {
        this.exclusiveEdit = exclusiveEdit;
    }

    @Override
    public String toString() {
        // The result starts and ends with a space. For example, id a, name b, version 3, not
        // exclusive gives " [id=a, name=b, version=3, exclusiveEdit=false] ", and a null id or
        // name prints as null.
        return " [id=" + id + ", name=" + name + ", version=" + version + ", exclusiveEdit=" + exclusiveEdit + "] ";
    }
}
