/*
 * Bundles a group's outbound communication settings under their JSON keys: low-bandwidth and
 * private cloud configurations, a proxy and a mac_proxy, an insight flag and telemetry. Only the
 * two proxy fields cascade validation into their nested objects.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

public class ExternalCommunicationSettings {
    /**
     * NON_NULL leaves the low-bandwidth object out of serialized JSON when it is null.
     */
    @JsonProperty("lowbandwidth")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private LowBandwidthConfiguration lowBandwidth;

    @JsonProperty("privatecloud")
    private PrivateCloudConfiguration privateCloud;

    @Valid
    @JsonProperty("proxy")
    private Proxy proxy;

    @Valid
    @JsonProperty("mac_proxy")
    private Proxy macProxy;

    @JsonProperty("insight")
    private Boolean insight;

    @JsonProperty("telemetry")
    private Telemetry telemetry;

    public void setLowBandwidth(LowBandwidthConfiguration value) {
        this.lowBandwidth = value;
    }

    @ApiModelProperty(required = false, value = "get low-bandwidth object")
    public LowBandwidthConfiguration getLowBandwidth() {
        return lowBandwidth;
    }

    public void setPrivateCloud(PrivateCloudConfiguration value) {
        this.privateCloud = value;
    }

    @ApiModelProperty(required = false, value = "get private cloud object")
    public PrivateCloudConfiguration getPrivateCloud() {
        return privateCloud;
    }

    /**
     * Prints only the low-bandwidth and private cloud objects; proxy, mac_proxy, insight and
     * telemetry do not appear in the string.
     */
    @Override
    public String toString() {
        return "ExternalCommunicationSettings ["
                + "lowbandwidth=" + getLowBandwidth()
                + ", privatecloud=" + getPrivateCloud()
                + "]";
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy getMacProxy() {
        return macProxy;
    }

    public void setMacProxy(Proxy macProxy) {
        this.macProxy = macProxy;
    }

    public Boolean getInsight() {
        return insight;
    }

    public void setInsight(Boolean insight) {
        this.insight = insight;
    }

    public Telemetry getTelemetry() {
        return telemetry;
    }

    public void setTelemetry(Telemetry telemetry) {
        this.telemetry = telemetry;
    }
}
