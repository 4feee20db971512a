/*
 * Binds a restart schedule from JSON, mapping snake_case keys such as time_window and
 * randomize_start_time onto camelCase fields through JsonProperty. Only the time string carries
 * InputTextConstraint. The hh:mm format is not parsed here, so a malformed time is stored as
 * given.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

/**
 * Restart schedule: the time of day as hh:mm, the randomization window in seconds and the days.
 */
public class Schedule {

    @InputTextConstraint
    @JsonProperty("time")
    private String time;

    /**
     * An Integer so that an absent time_window stays null rather than becoming 0; no range check
     * is applied.
     */
    @JsonProperty("time_window")
    private Integer timeWindow;

    /**
     * Nullable like timeWindow, so a key missing from the JSON leaves it unset rather than false.
     */
    @JsonProperty("randomize_start_time")
    private Boolean randomizeStartTime;

    /**
     * The seven day flags are primitive booleans, so a day missing from the JSON reads as false,
     * never null. If all seven are false, the schedule names no day.
     */
    @JsonProperty("monday")
    private boolean monday;

    @JsonProperty("tuesday")
    private boolean tuesday;

    @JsonProperty("wednesday")
    private boolean wednesday;

    @JsonProperty("thursday")
    private boolean thursday;

    @JsonProperty("friday")
    private boolean friday;

    @JsonProperty("saturday")
    private boolean saturday;

    @JsonProperty("sunday")
    private boolean sunday;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(Integer timeWindow) {
        this.timeWindow = timeWindow;
    }

    public Boolean getRandomizeStartTime() {
        return randomizeStartTime;
    }

    public void setRandomizeStartTime(Boolean randomizeStartTime) {
        this.randomizeStartTime = randomizeStartTime;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }
}
