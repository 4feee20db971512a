/*
 * Carries a group's client log upload settings as a JSON-bound bean: one overall upload cap, then
 * for each of the system, security, traffic, packet and control logs an upload flag, a size limit
 * and a TTL, plus damper and idle times for security, traffic and noisy traffic. Jackson maps each
 * snake_case key to its field, and Bean Validation checks the numeric bounds whenever a caller
 * validates the object. Every field is boxed, so a key missing from the request stays null. @Min
 * and @Max treat null as valid, so a partial payload passes. Accessors are plain reads and writes
 * with no defaults or cross-field checks.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class ClientLog {
    /**
     * Accepted range is 1 to 500 inclusive: 0 fails with the min message key, 501 fails with the
     * max key, and both bounds themselves pass. The brace-wrapped messages are resolved as keys
     * from the validation message bundle rather than shown literally.
     */
    @JsonProperty("max_upload")
    @Min(value = 1, message = "{error.max.upload.min.size}")
    @Max(value = 500, message = "{error.max.upload.max.size}")
    private Integer maxUpload;
    /**
     * Upload flags carry no constraints, so null, true and false all pass validation, and nothing
     * here ties a flag to its size or TTL fields.
     */
    @JsonProperty("system_upload")
    private Boolean systemUpload;
    /**
     * Size limits for the system, security, traffic and control logs share the range 64 to 9999,
     * so 63 is rejected and 64 is accepted.
     */
    @JsonProperty("system_maxsize")
    @Min(value = 64, message = "{error.system.maxsize.min.size}")
    @Max(value = 9999, message = "{error.system.maxsize.max.size}")
    private Integer systemMaxsize;
    /**
     * Each TTL must be 1 to 9999 when present, so 0 is rejected, unlike the damper and idle times
     * below, which allow 0.
     */
    @JsonProperty("system_TTL")
    @Min(value = 1, message = "{error.system.ttl.min.size}")
    @Max(value = 9999, message = "{error.system.ttl.max.size}")
    private Integer systemTTL;
    @JsonProperty("security_upload")
    private Boolean securityUpload;
    @JsonProperty("security_maxsize")
    @Min(value = 64, message = "{error.security_maxsize.min.size}")
    @Max(value = 9999, message = "{error.security_maxsize.max.size}")
    private Integer securityMaxsize;
    @JsonProperty("security_TTL")
    @Min(value = 1, message = "{error.security.ttl.min.size}")
    @Max(value = 9999, message = "{error.security.ttl.max.size}")
    private Integer securityTTL;
    @JsonProperty("traffic_upload")
    private Boolean trafficUpload;
    @JsonProperty("traffic_maxsize")
    @Min(value = 64, message = "{error.traffic.maxsize.min.size}")
    @Max(value = 9999, message = "{error.traffic.maxsize.max.size}")
    private Integer trafficMaxsize;
    @JsonProperty("traffic_TTL")
    @Min(value = 1, message = "{error.traffic.ttl.min.size}")
    @Max(value = 9999, message = "{error.traffic.ttl.max.size}")
    private Integer trafficTTL;
    @JsonProperty("packet_upload")
    private Boolean packetUpload;
    /**
     * Packet logs have a higher floor of 128, so a value of 100 that passes for the other four log
     * sizes fails here.
     */
    @JsonProperty("packet_maxsize")
    @Min(value = 128, message = "{error.packet.maxsize.min.size}")
    @Max(value = 9999, message = "{error.packet.maxsize.max.size}")
    private Integer packetMaxsize;
    @JsonProperty("packet_TTL")
    @Min(value = 1, message = "{error.packet.ttl.min.size}")
    @Max(value = 9999, message = "{error.packet.ttl.max.size}")
    private Integer packetTTL;
    @JsonProperty("control_upload")
    private Boolean controlUpload;
    @JsonProperty("control_maxsize")
    @Min(value = 64, message = "{error.control.maxsize.min.size}")
    @Max(value = 9999, message = "{error.control.maxsize.max.size}")
    private Integer controlMaxsize;
    @JsonProperty("control_TTL")
    @Min(value = 1, message = "{error.control.ttl.min.size}")
    @Max(value = 9999, message = "{error.control.ttl.max.size}")
    private Integer controlTTL;
    /**
     * Damper times range from 0 to 99999 for security, traffic and noisy traffic alike, and 0
     * passes.
     */
    @JsonProperty("security_damper_time")
    @Min(value = 0, message = "{error.security.damper.time.min.size}")
    @Max(value = 99999, message = "{error.security.damper.time.max.size}")
    private Integer securityDamperTime;
    /**
     * Idle times allow up to 999999999, which is below Integer.MAX_VALUE (2147483647), so every
     * accepted value fits the Integer field without overflow.
     */
    @JsonProperty("security_idle_time")
    @Min(value = 0, message = "{error.security.damper.idle.time.min.size}")
    @Max(value = 999999999, message = "{error.security.damper.idle.time.max.size}")
    private Integer securityIdleTime;
    @JsonProperty("traffic_damper_time")
    @Min(value = 0, message = "{error.traffic.damper.time.min.size}")
    @Max(value = 99999, message = "{error.traffic.damper.time.max.size}")
    private Integer trafficDamperTime;
    @JsonProperty("traffic_idle_time")
    @Min(value = 0, message = "{error.traffic.damper.idle.time.min.size}")
    @Max(value = 999999999, message = "{error.traffic.damper.idle.time.max.size}")
    private Integer trafficIdleTime;
    /**
     * Only the two noisy-traffic fields carry NON_NULL inclusion: when null, they are left out of
     * serialized JSON instead of being written with a null value.
     */
    @JsonProperty("noisy_traffic_damper_time")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(value = 0, message = "{error.noisy.traffic.damper.time.min}")
    @Max(value = 99999, message = "{error.noisy.traffic.damper.time.max}")
    private Integer noisyTrafficDamperTime;
    @JsonProperty("noisy_traffic_idle_time")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(value = 0, message = "{error.noisy.traffic.damper.idle.time.min}")
    @Max(value = 999999999, message = "{error.noisy.traffic.damper.idle.time.max}")
    private Integer noisyTrafficIdleTime;

    /**
     * Getters return the stored box as is, so a key absent from the request yields null, and
     * unboxing that null into an int throws NullPointerException.
     */
    public Integer getMaxUpload() {
        return maxUpload;
    }

    /**
     * Setters store any value without range checks, so a value such as 0 set in code is only
     * rejected if the object is validated afterwards.
     */
    public void setMaxUpload(Integer maxUpload) {
        this.maxUpload = maxUpload;
    }

    public Boolean getSystemUpload() {
        return systemUpload;
    }

    public void setSystemUpload(Boolean systemUpload) {
        this.systemUpload = systemUpload;
    }

    public Integer getSystemMaxsize() {
        return systemMaxsize;
    }

    public void setSystemMaxsize(Integer systemMaxsize) {
        this.systemMaxsize = systemMaxsize;
    }

    public Integer getSystemTTL() {
        return systemTTL;
    }

    public void setSystemTTL(Integer systemTTL) {
        this.systemTTL = systemTTL;
    }

    public Boolean getSecurityUpload() {
        return securityUpload;
    }

    public void setSecurityUpload(Boolean securityUpload) {
        this.securityUpload = securityUpload;
    }

    public Integer getSecurityMaxsize() {
        return securityMaxsize;
    }

    public void setSecurityMaxsize(Integer securityMaxsize) {
        this.securityMaxsize = securityMaxsize;
    }

    public Integer getSecurityTTL() {
        return securityTTL;
    }

    public void setSecurityTTL(Integer securityTTL) {
        this.securityTTL = securityTTL;
    }

    public Boolean getTrafficUpload() {
        return trafficUpload;
    }

    public void setTrafficUpload(Boolean trafficUpload) {
        this.trafficUpload = trafficUpload;
    }

    public Integer getTrafficMaxsize() {
        return trafficMaxsize;
    }

    public void setTrafficMaxsize(Integer trafficMaxsize) {
        this.trafficMaxsize = trafficMaxsize;
    }

    public Integer getTrafficTTL() {
        return trafficTTL;
    }

    public void setTrafficTTL(Integer trafficTTL) {
        this.trafficTTL = trafficTTL;
    }

    public Boolean getPacketUpload() {
        return packetUpload;
    }

    public void setPacketUpload(Boolean packetUpload) {
        this.packetUpload = packetUpload;
    }

    public Integer getPacketMaxsize() {
        return packetMaxsize;
    }

    public void setPacketMaxsize(Integer packetMaxsize) {
        this.packetMaxsize = packetMaxsize;
    }

    public Integer getPacketTTL() {
        return packetTTL;
    }

    public void setPacketTTL(Integer packetTTL) {
        this.packetTTL = packetTTL;
    }

    public Boolean getControlUpload() {
        return controlUpload;
    }

    public void setControlUpload(Boolean controlUpload) {
        this.controlUpload = controlUpload;
    }

    public Integer getControlMaxsize() {
        return controlMaxsize;
    }

    public void setControlMaxsize(Integer controlMaxsize) {
        this.controlMaxsize = controlMaxsize;
    }

    public Integer getControlTTL() {
        return controlTTL;
    }

    public void setControlTTL(Integer controlTTL) {
        this.controlTTL = controlTTL;
    }


    public Integer getSecurityDamperTime() {
        return securityDamperTime;
    }

    public void setSecurityDamperTime(Integer securityDamperTime) {
        this.securityDamperTime = securityDamperTime;
    }

    public Integer getSecurityIdleTime() {
        return securityIdleTime;
    }

    public void setSecurityIdleTime(Integer securityIdleTime) {
        this.securityIdleTime = securityIdleTime;
    }

    public Integer getTrafficDamperTime() {
        return trafficDamperTime;
    }

    public void setTrafficDamperTime(Integer trafficDamperTime) {
        this.trafficDamperTime = trafficDamperTime;
    }

    public Integer getTrafficIdleTime() {
        return trafficIdleTime;
    }

    public void setTrafficIdleTime(Integer trafficIdleTime) {
        this.trafficIdleTime = trafficIdleTime;
    }

    public Integer getNoisyTrafficDamperTime() {
        return noisyTrafficDamperTime;
    }

    public void setNoisyTrafficDamperTime(Integer noisyTrafficDamperTime) {
        this.noisyTrafficDamperTime = noisyTrafficDamperTime;
    }

    public Integer getNoisyTrafficIdleTime() {
        return noisyTrafficIdleTime;
    }

    public void setNoisyTrafficIdleTime(Integer noisyTrafficIdleTime) {
        this.noisyTrafficIdleTime = noisyTrafficIdleTime;
    }
}
