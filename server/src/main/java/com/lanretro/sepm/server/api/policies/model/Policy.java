/*
 * Adds the common policy fields to the configuration and locked-options pair from Settings:
 * enabled flag, name, description, sources and last-modified time, each mapped to a JSON key by
 * Jackson. Name and description are checked only when validation runs with the POST or PATCH group
 * from Validators. Name is required only on POST, so a PATCH may leave it out. @Valid on sources
 * cascades validation into each element.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class Policy<E, T> extends Settings<E, T> {
    @JsonProperty("enabled")
    private Boolean enabled;

    @JsonProperty("desc")
    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Size(min = 1, max = 1024, message = "Description length is max 1024",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    private String desc;

    /**
     * On POST the name must be non-blank, 1 to 256 characters, and free of / \ * ? < > | : and
     * double quote. Each backslash in the regex is doubled once for Java and once for the regex,
     * so "Policy 1" passes and "a/b" fails.
     */
    @JsonProperty("name")
    @NotBlank(message = "Name field is required", groups = Validators.ResourcePostGroup.class)
    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Size(min = 1, max = 256, message = "Name length is max 256",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Pattern(regexp = "^[^/\\\\*?<>|:\"]*$", message = "The policy name cannot contain special characters.",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    private String name;

    @Valid
    @JsonProperty("sources")
    private List<Sources> sources;

    /**
     * A primitive long, so a request without this key leaves it at 0.
     */
    @JsonProperty("lastmodifiedtime")
    private long lastModifiedTime;

    @ApiModelProperty(required = false, value = "Indicates whether the policy is enabled or not.")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    @ApiModelProperty(required = false, value = "The policy description.")
    public String getDesc() {
        return desc;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    @ApiModelProperty(required = false, value = "The policy name.")
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @ApiModelProperty(required = false, value = "A list of data objects provided by the policy source, which includes " +
            "the ID, the name and the version.")
    public List<Sources> getSources() {
        // Returns a new list holding the same Sources objects, so adding or removing entries
        // leaves this policy untouched, but changes to an element do not; a null list stays null.
        ArrayList<Sources> clonedSources = null;

        if(sources != null) {
            clonedSources = new ArrayList<>(sources);
        }

        return clonedSources;
    }

    public void setSources(final List<Sources> sources) {
        this.sources = sources;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
