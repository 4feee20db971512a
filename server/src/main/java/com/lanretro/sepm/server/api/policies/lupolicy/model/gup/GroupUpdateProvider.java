/*
 * Carries the group update provider settings of a policy as a Jackson-bound bean. It holds three
 * ways of naming providers: a single provider string, a nested multiple-provider object and a
 * nested explicit-mapping object. It also holds download, bandwidth, cache and cleanup limits.
 * Every field is a boxed type or an object, so any key missing from the JSON stays null, and no
 * setter checks ranges or rejects negatives. Bean Validation descends only into the two nested
 * objects marked @Valid.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;

public class GroupUpdateProvider implements Serializable {

    private static final long serialVersionUID = 31093847180724288L;

    /**
     * The JSON key "single_gup" binds here. Renaming the Java field does not change the wire
     * format, but editing the annotation does.
     */
    @JsonProperty("single_gup")
    private String singleGupProvider;

    @JsonProperty("default_port")
    private Integer defaultPort;

    @JsonProperty("multi_gup")
    @Valid
    private MultipleGroupUpdateProviders multipleGroupUpdateProviders;

    /**
     * Validated the same way as the multiple-provider object. Its mappings are in turn checked
     * element by element through ExplicitGroupUpdateProviders.
     */
    @JsonProperty("explicit_gup")
    @Valid
    private ExplicitGroupUpdateProviders explicitGroupUpdateProviders;

    /**
     * Long, unlike the Integer limits below. The unit of this value is not fixed here, so callers
     * must agree on it.
     */
    @JsonProperty("download_from_default_after")
    private Long downloadFromDefaultAfter;

    /**
     * The JSON key is singular ("max_simultaneous_download") while the field name is plural.
     * Clients must send the singular key.
     */
    @JsonProperty("max_simultaneous_download")
    private Integer maxSimultaneousDownloads;

    @JsonProperty("max_bandwidth_allowed")
    private Integer maxBandwidthAllowed;

    /**
     * The JSON key "max_disk_cache_size" omits the suffix on the Java name. Only the annotation
     * decides what is read and written.
     */
    @JsonProperty("max_disk_cache_size")
    private Integer maxDiskCacheSizeMbs;

    /**
     * Long like downloadFromDefaultAfter, with no unit fixed in this class.
     */
    @JsonProperty("delete_unused_content_after")
    private Long deleteUnusedContentsAfter;

    @ApiModelProperty(required = false, value = "Single GUP")
    public String getSingleGupProvider() {
        return singleGupProvider;
    }

    /**
     * The parameter name differs from the field but is stored as-is, with null allowed.
     */
    public void setSingleGupProvider(String singleGuProvider) {
        this.singleGupProvider = singleGuProvider;
    }

    @ApiModelProperty(required = false, value = "Default port")
    public Integer getDefaultPort() {
        return defaultPort;
    }

    public void setDefaultPort(Integer defaultPort) {
        this.defaultPort = defaultPort;
    }

    @ApiModelProperty(required = false, value = "Multiple GUP")
    public MultipleGroupUpdateProviders getMultipleGroupUpdateProviders() {
        return multipleGroupUpdateProviders;
    }

    public void setMultipleGroupUpdateProviders(MultipleGroupUpdateProviders multipleGroupUpdateProviders) {
        this.multipleGroupUpdateProviders = multipleGroupUpdateProviders;
    }

    @ApiModelProperty(required = false, value = "Explicit GUP")
    public ExplicitGroupUpdateProviders getExplicitGroupUpdateProviders() {
        return explicitGroupUpdateProviders;
    }

    public void setExplicitGroupUpdateProviders(ExplicitGroupUpdateProviders explicitGroupUpdateProviders) {
        this.explicitGroupUpdateProviders = explicitGroupUpdateProviders;
    }

    @ApiModelProperty(required = false, value = "Time of download from default")
    public Long getDownloadFromDefaultAfter() {
        return downloadFromDefaultAfter;
    }

    public void setDownloadFromDefaultAfter(Long downloadFromDefaultAfter) {
        this.downloadFromDefaultAfter = downloadFromDefaultAfter;
    }

    @ApiModelProperty(required = false, value = "Max simultaneous download")
    public Integer getMaxSimultaneousDownloads() {
        return maxSimultaneousDownloads;
    }

    public void setMaxSimultaneousDownloads(Integer maxSimultaneousDownloads) {
        this.maxSimultaneousDownloads = maxSimultaneousDownloads;
    }

    @ApiModelProperty(required = false, value = "Max bandwidth allowed")
    public Integer getMaxBandwidthAllowed() {
        return maxBandwidthAllowed;
    }

    public void setMaxBandwidthAllowed(Integer maxBandwidthAllowed) {
        this.maxBandwidthAllowed = maxBandwidthAllowed;
    }

    @ApiModelProperty(required = false, value = "Max disk cache size")
    public Integer getMaxDiskCacheSizeMbs() {
        return maxDiskCacheSizeMbs;
    }

    public void setMaxDiskCacheSizeMbs(Integer maxDiskCacheSizeMbs) {
        this.maxDiskCacheSizeMbs = maxDiskCacheSizeMbs;
    }

    @ApiModelProperty(required = false, value = "Time of deleting unused content after it")
    public Long getDeleteUnusedContentsAfter() {
        return deleteUnusedContentsAfter;
    }

    public void setDeleteUnusedContentsAfter(Long deleteUnusedContentsAfter) {
        this.deleteUnusedContentsAfter = deleteUnusedContentsAfter;
    }

}
