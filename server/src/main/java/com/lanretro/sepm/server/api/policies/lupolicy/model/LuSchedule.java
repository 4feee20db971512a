/*
 * Describes when and how a client runs LiveUpdate: the day and frequency enums, start hour and
 * minute, several timing windows, definition-age and disconnection checks, idle detection and a
 * start time. Values arrive and leave as JSON under the annotated snake_case keys, every field may
 * be null, and the setters store values without checking them. Only the start time is converted.
 * It is kept internally as a java.sql.Timestamp but exposed through its accessors as a millisecond
 * count, so callers never handle the Timestamp.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.Day;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.Frequency;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.validation.Valid;

/**
 * Pojo class to store LuSchedule object in LuPolicy
 */
public class LuSchedule implements Serializable {

    private static final long serialVersionUID = 1589463110261815401L;

    @Valid
    @JsonProperty("day")
    private Day day;

    @Valid
    @JsonProperty("frequency")
    private Frequency frequency;

    /**
     * This class places no bound on hour or minute, so a value such as 25 or -1 is stored as
     * given.
     */
    @JsonProperty("start_hour")
    private Integer startHour;

    @JsonProperty("start_minute")
    private Integer startMinute;

    /**
     * The retry, randomize and download windows are plain Integers with no unit recorded in this
     * class and no bound. Each is null when its key was absent or null in the JSON.
     */
    @JsonProperty("retry_window")
    private Integer retryWindow;

    @JsonProperty("randomize_window")
    private Integer randomizeWindow;

    @JsonProperty("download_interval")
    private Integer downloadInterval;

    /**
     * The age, the free-text check frequency and avDefCheckEnabled are separate nullable fields.
     * Nothing here requires a frequency when the check is enabled, and because the frequency is a
     * String rather than an enum, any text is accepted.
     */
    @JsonProperty("av_def_age")
    private Integer avDefAge;

    @JsonProperty("av_def_check_freq")
    private String avDefCheckFrequency;

    /**
     * Same shape as the definition check: a duration, a free-text frequency and
     * disconnectCheckEnabled, each set independently.
     */
    @JsonProperty("disconnection_check_duration")
    private Integer disconnectCheckDuration;

    @JsonProperty("disconnection_check_freq")
    private String disconnectCheckFrequency;

    @JsonProperty("idle_detection")
    private Boolean idleDetection;

    @JsonProperty("av_def_check_enabled")
    private Boolean avDefCheckEnabled;

    @JsonProperty("disconnection_check_enabled")
    private Boolean disconnectCheckEnabled;

    /**
     * Stored as a Timestamp, but Jackson reads and writes start_time through the Long accessors
     * below, because they share the property name startTime. The JSON value is therefore a
     * millisecond count, not a formatted date.
     */
    @JsonProperty("start_time")
    private Timestamp startTime;

    @ApiModelProperty(required = false, value = "Day configuration of the schedule")
    public Day getDay() {
        return day;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    @ApiModelProperty(required = false, value = "Frequency configuration of the schedule")
    public Frequency getFrequency() {
        return frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    @ApiModelProperty(required = false, value = "Start hour of the schedule")
    public Integer getStartHour() {
        return startHour;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    @ApiModelProperty(required = false, value = "Start minute of the schedule")
    public Integer getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(Integer startMinute) {
        this.startMinute = startMinute;
    }

    @ApiModelProperty(required = false, value = "Retry window of the schedule")
    public Integer getRetryWindow() {
        return retryWindow;
    }

    public void setRetryWindow(Integer retryWindow) {
        this.retryWindow = retryWindow;
    }

    @ApiModelProperty(required = false, value = "Randomized window of the schedule")
    public Integer getRandomizeWindow() {
        return randomizeWindow;
    }

    public void setRandomizeWindow(Integer randomizeWindow) {
        this.randomizeWindow = randomizeWindow;
    }

    @ApiModelProperty(required = false, value = "Download interval of the schedule")
    public Integer getDownloadInterval() {
        return downloadInterval;
    }

    public void setDownloadInterval(Integer downloadInterval) {
        this.downloadInterval = downloadInterval;
    }

    @ApiModelProperty(required = false, value = "AV definition age of the schedule")
    public Integer getAvDefAge() {
        return avDefAge;
    }

    public void setAvDefAge(Integer avDefAge) {
        this.avDefAge = avDefAge;
    }

    @ApiModelProperty(required = false, value = "AV definition check frequency of the schedule")
    public String getAvDefCheckFrequency() {
        return avDefCheckFrequency;
    }

    public void setAvDefCheckFrequency(String avDefCheckFrequency) {
        this.avDefCheckFrequency = avDefCheckFrequency;
    }

    @ApiModelProperty(required = false, value = "Disconnection check duration of the schedule")
    public Integer getDisconnectCheckDuration() {
        return disconnectCheckDuration;
    }

    public void setDisconnectCheckDuration(Integer disconnectCheckDuration) {
        this.disconnectCheckDuration = disconnectCheckDuration;
    }

    @ApiModelProperty(required = false, value = "Disconnection check frequency of the schedule")
    public String getDisconnectCheckFrequency() {
        return disconnectCheckFrequency;
    }

    public void setDisconnectCheckFrequency(String disconnectCheckFrequency) {
        this.disconnectCheckFrequency = disconnectCheckFrequency;
    }

    @ApiModelProperty(required = false, value = "Idle detection of the schedule")
    public Boolean getIdleDetection() {
        return idleDetection;
    }

    public void setIdleDetection(Boolean idleDetection) {
        this.idleDetection = idleDetection;
    }

    @ApiModelProperty(required = false, value = "Enable AV definition check of the schedule")
    public Boolean getAvDefCheckEnabled() {
        return avDefCheckEnabled;
    }

    public void setAvDefCheckEnabled(Boolean avDefCheckEnabled) {
        this.avDefCheckEnabled = avDefCheckEnabled;
    }

    @ApiModelProperty(required = false, value = "Enable disconnection check of the schedule")
    public Boolean getDisconnectCheckEnabled() {
        return disconnectCheckEnabled;
    }

    public void setDisconnectCheckEnabled(Boolean disconnectCheckEnabled) {
        this.disconnectCheckEnabled = disconnectCheckEnabled;
    }

    /**
     * Returns null for an unset time instead of throwing; otherwise returns the Timestamp's
     * milliseconds since the epoch, so a Timestamp built from 90000 yields 90000.
     */
    @ApiModelProperty(required = false, value = "Start time of the schedule")
    public Long getStartTime() {
        return startTime == null ? null : startTime.getTime();
    }

    /**
     * Passing null clears the time; any other value is wrapped in a new Timestamp. For example,
     * setStartTime(90000L) stores 90 seconds after the epoch, and a later getStartTime returns
     * 90000 again.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime == null ? null : new Timestamp(startTime);
    }
}
