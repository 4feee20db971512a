/*
 * Configures the notification shown on endpoints: an enabled flag, a message text, a countdown,
 * and a user pause given either as a TTL or as a nested schedule. Numeric bounds apply when the
 * object is validated, and null values pass them.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class EndpointNotification {
    @JsonProperty("enabled")
    private Boolean enabled;
    @JsonProperty("endpoint_notification_message")
    @InputTextConstraint
    private String endpointNotificationMessage;
    /**
     * Range is 5 to 60 when present, so 4 fails, and NON_NULL keeps the field out of serialized
     * JSON when it is null.
     */
    @JsonProperty("user_pause_TTL")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(value = 5, message = "{error.userPauseTTL.min.size}")
    @Max(value = 60, message = "{error.userPauseTTL.max.size}")
    private Integer userPauseTTL;
    /**
     * Range is 1 to 60, so 0 fails; unlike the pause TTL, this field carries no NON_NULL inclusion
     * of its own.
     */
    @JsonProperty("countdown")
    @Min(value = 1, message = "{error.countdown.min.size}")
    @Max(value = 60, message = "{error.countdown.max.size}")
    private Integer countdown;
    @JsonProperty("user_pause_till_schedule")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private UserPauseTillSchedule userPauseTillSchedule;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getEndpointNotificationMessage() {
        return endpointNotificationMessage;
    }

    public void setEndpointNotificationMessage(String endpointNotificationMessage) {
        this.endpointNotificationMessage = endpointNotificationMessage;
    }

    public Integer getUserPauseTTL() {
        return userPauseTTL;
    }

    public void setUserPauseTTL(Integer userPauseTTL) {
        this.userPauseTTL = userPauseTTL;
    }

    public Integer getCountdown() {
        return countdown;
    }

    public void setCountdown(Integer countdown) {
        this.countdown = countdown;
    }

    public UserPauseTillSchedule getUserPauseTillSchedule() {
        return userPauseTillSchedule;
    }

    public void setUserPauseTillSchedule(
            UserPauseTillSchedule userPauseTillSchedule) {
        this.userPauseTillSchedule = userPauseTillSchedule;
    }

}
