/*
 * Describes one file object in an exception rule: a required content hash plus optional MD5, name,
 * publisher, size, directory and description. Jackson maps each field by its JsonProperty name and
 * leaves null fields out of the output for every field except description. The hash, md5 and size
 * checks run only when validation is invoked with the post or patch group; outside those groups
 * none of them fire.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;

public class ExceptionsFile {

    /** SHA256, SHA1 or MD5 checksum in hex */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @NotBlank(message = "ExceptionsFile sha2 field is required", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Pattern(regexp = "(^[0-9a-fA-F]{64}$)|(^[0-9a-fA-F]{40}$)|(^[0-9a-fA-F]{32}$)", message = "ExceptionsFile hash is not valid", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("sha2")
    private String sha2;

    /** MD5 -32 chars hex*/
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @Pattern(regexp = "(^[0-9a-fA-F]{32}$)", message = "ExceptionsFile md5 is not valid", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("md5")
    private String md5;

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("name")
    private String name;

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("company")
    private String company;

    /**
     * Under the post and patch groups, size must be zero or more, so -1 fails. Null passes, since
     * these checks ignore null.
     */
    @Min(value = 0, message = "minimum value for file size is 0", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Max(value = Long.MAX_VALUE, message = "Too large file fize", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("size")
    private Long size;

    /**
     * Unlike the other optional fields, description has no NON_NULL rule on it, so nothing on this
     * field drops it from output when null. Its text rules come from InputTextConstraint.
     */
    @InputTextConstraint
    @JsonProperty("description")
    private String description;

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("directory")
    private String directory;

    /**
     * The hash is exposed under the sha2 name whatever algorithm produced it. Its length, 64, 40
     * or 32, is the only cue in this class to which algorithm that was.
     */
    @ApiModelProperty(value = "The SHA-256, SHA-1, or MD5 checksum of the object content.", required = true)
    public String getSha2() {
        return sha2;
    }

    public void setSha2(String sha2) {
        this.sha2 = sha2;
    }

    @ApiModelProperty(value = "Optional attribute identifying the process.  The name of the file object; for example, iexplore.exe", required = false)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "Optional attribute identifying the process.  The name of the company that published the object.", required = false)
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @ApiModelProperty(value = "Optional attribute identifying the process.  The size of the object, in bytes; for example, 69472.", required = false)
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    @ApiModelProperty(value = "Optional attribute identifying the process.  The directory where the object was originally found.", required = false)
    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
