/*
 * Models a firewall rule's time slot as JSON: start and end times as text, a month number, an
 * exclude flag and seven per-day flags. The times are kept as strings and are not parsed here. The
 * nested WeekDay enum pairs each day with the string code used in the policy and can render every
 * code as one comma-separated list. The day flags of the slot itself are separate booleans, and no
 * code here links them to the enum.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class TimeSlotConfiguration {

    /**
     * The day codes of the StartDayOfWeek list in the policy, Sunday being 0.
     */
    public enum WeekDay {
        SUNDAY("0"),
        MONDAY("1"),
        TUESDAY("2"),
        WEDNESDAY("3"),
        THURSDAY("4"),
        FRIDAY("5"),
        SATURDAY("6");

        private final String value;

        WeekDay(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * All day codes in order, comma separated.
         */
        public static String getAllWeekDaysString() {
            // A comma is added only once the builder already holds something, so there is no
            // leading or trailing comma. values() follows declaration order, so the result is
            // 0,1,2,3,4,5,6. Reordering or adding constants changes this string.
            StringBuilder days = new StringBuilder();
            for (WeekDay day : values()) {
                if (days.length() > 0) {
                    days.append(',');
                }
                days.append(day.getValue());
            }
            return days.toString();
        }
    }

    /**
     * exclude and month are wrappers and stay null when absent from the JSON. The seven day flags
     * below are primitives, so a missing day reads as false and cannot be told apart from one set
     * to false.
     */
    @JsonProperty("exclude")
    private Boolean exclude;

    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("end_time")
    private String endTime;

    /**
     * month is not range-checked here. Its annotation gives 0 as every month, and any other number
     * passes through unchanged.
     */
    @JsonProperty("month")
    private Integer month;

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

    @ApiModelProperty(value = "Whether the rule applies outside the time slot instead of inside it.")
    public Boolean getExclude() {
        return exclude;
    }

    public void setExclude(Boolean exclude) {
        this.exclude = exclude;
    }

    @ApiModelProperty(value = "The start time, as HH:mm:ss.")
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @ApiModelProperty(value = "The end time, as HH:mm:ss.")
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @ApiModelProperty(value = "The month the slot applies to, or 0 for every month.")
    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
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
