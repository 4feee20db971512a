/*
 * JSON model for low-bandwidth and low-connectivity settings whose scalar fields are boxed, so a
 * value absent from a request stays null instead of false or 0. It also owns a list of
 * ContentThreshold entries: addContentThreshold appends and skips null, while getContentThresholds
 * hands back a fresh Vector, so edits to the returned list never reach the stored one.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Vector;

public class LowBandwidthConfiguration
{
    /**
     * The JSON keys here are lower-case and differ from the Java names (enablelowbandwidth,
     * contentthresholds and so on), except networkWeeklyBandwidthLimitKb.
     */
    @JsonProperty("enablelowbandwidth")
    private Boolean enableLowBandwidth;

    @JsonProperty("networkWeeklyBandwidthLimitKb")
    private Integer networkWeeklyBandwidthLimitKb;

    @JsonProperty("enablelowconnectivity")
    private Boolean enableLowConnectivity;

    @JsonProperty("enablelowconnectivityclient")
    private Boolean enableLowConnectivityClient;

    /**
     * Initialized empty so that a new object has zero thresholds and the copying getter has a list
     * to copy.
     */
    @JsonProperty("contentthresholds")
    private Vector<ContentThreshold> contentThresholds = new Vector<>();

    public void setEnableLowBandwidth(Boolean value)
    {
        this.enableLowBandwidth = value;
    }

    @ApiModelProperty("enable low-bandwidth mode")
    public Boolean getEnableLowBandwidth()
    {
        return this.enableLowBandwidth;
    }

    public void setNetworkWeeklyBandwidthLimitKb(Integer value)
    {
        this.networkWeeklyBandwidthLimitKb = value;
    }

    @ApiModelProperty("network bandwidth, kbytes, allotted to the protection technologies")
    public Integer getNetworkWeeklyBandwidthLimitKb()
    {
        return this.networkWeeklyBandwidthLimitKb;
    }

    public void setEnableLowConnectivity(Boolean value)
    {
        this.enableLowConnectivity = value;
    }

    @ApiModelProperty("enable low-connectivity or not")
    public Boolean getEnableLowConnectivity()
    {
        return this.enableLowConnectivity;
    }

    public void setEnableLowConnectivityClient(Boolean value)
    {
        this.enableLowConnectivityClient = value;
    }

    @ApiModelProperty("enable low-connectivity for DNC or not")
    public Boolean getEnableLowConnectivityClient()
    {
        return this.enableLowConnectivityClient;
    }

    public void addContentThreshold(ContentThreshold threshold)
    {
        if (null != threshold)
        {
            this.contentThresholds.add(threshold);
        }
    }

    @ApiModelProperty("get content thresholds")
    public Vector<ContentThreshold> getContentThresholds()
    {
        // The copy is shallow: the ContentThreshold objects themselves are shared with this
        // instance.
        return new Vector<ContentThreshold>(this.contentThresholds);
    }
}
