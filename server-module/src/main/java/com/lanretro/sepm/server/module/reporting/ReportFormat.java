/*
 * Holds the parameters of a reporting request: a time range in epoch seconds, a time-zone offset
 * and name, a grouping granularity, and a zero-backfill flag. Bean Validation annotations bound
 * each field, and a cross-field check requires the end to fall after the start. Each failure
 * reports a message key rather than literal text. Equality and hashing both rest on the same six
 * values, so the two stay consistent.
 */
package com.lanretro.sepm.server.module.reporting;

import com.lanretro.sepm.server.module.common.validator.TimeZoneConstraint;

import javax.validation.constraints.AssertTrue;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import java.util.Objects;

/**
 * Every field has a public setter, so a change made after an instance is stored in a hash-based
 * collection alters its hash code.
 */
public class ReportFormat {
    /**
     * Offsets are in minutes, from -720 to +840, which is UTC-12:00 to UTC+14:00.
     */
    public static final int TIMEZONE_OFFSET_MIN_VALUE = -12 * 60;
    public static final int TIMEZONE_OFFSET_MAX_VALUE = 14 * 60;

    public static final String HOUR_REPORT_TYPE = "Hour";
    public static final String DAY_REPORT_TYPE = "Day";
    public static final String WEEK_REPORT_TYPE = "Week";
    public static final String MONTH_REPORT_TYPE = "Month";

    /**
     * The default offset of 0 lies within both bounds, so an unset offset validates as UTC. For
     * example, UTC+05:30 is 330.
     */
    @Min(value = TIMEZONE_OFFSET_MIN_VALUE, message = "{error.timeZoneoffset.invalid}")
    @Max(value = TIMEZONE_OFFSET_MAX_VALUE, message = "{error.timeZoneoffset.invalid}")
    private int tzOffsetInMinutes;

    @Pattern(regexp = "(?i)^DAY|WEEK|MONTH|HOUR$", message = "{error.reportType.invalid}")
    private String reportType = null;

    /**
     * Zero-backfill is on unless turned off.
     */
    private boolean zeroBackfillEnabled = true;
    @TimeZoneConstraint
    private String timeZone;
    /**
     * Epoch seconds; zero and negative values are rejected.
     */
    @Min(value = 1, message = "{error.startTime.invalid}")
    private long epochStartTimeInSeconds;
    /**
     * The default of 0 fails this bound, so both times must be set before validation succeeds.
     */
    @Min(value = 1, message = "{error.endTime.invalid}")
    private long epochEndTimeInSeconds;

    /**
     * The end must be strictly after the start, so equal times fail. Bean validation reads this as
     * the boolean property "valid".
     */
    @AssertTrue(message = "{error.endTime.error}")
    private boolean isValid() {
        return epochEndTimeInSeconds > epochStartTimeInSeconds;
    }

    public void setTimeZoneOffsetInMinutes(int tzOffsetInMinutes){
        this.tzOffsetInMinutes = tzOffsetInMinutes;
    }

    public int getTimeZoneOffsetInMinutes(){
        return this.tzOffsetInMinutes;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public boolean isZeroBackfillEnabled() {
        return zeroBackfillEnabled;
    }

    public void setZeroBackfillEnabled(boolean zeroBackfillEnabled) {
        this.zeroBackfillEnabled = zeroBackfillEnabled;

    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;

    }

    public long getEpochStartTimeInSeconds() {
        return epochStartTimeInSeconds;
    }

    public void setEpochStartTimeInSeconds(long epochStartTimeInSeconds) {
        this.epochStartTimeInSeconds = epochStartTimeInSeconds;
    }

    public long getEpochEndTimeInSeconds() {
        return epochEndTimeInSeconds;
    }

    public void setEpochEndTimeInSeconds(long epochEndTimeInSeconds) {
        this.epochEndTimeInSeconds = epochEndTimeInSeconds;
    }

    @Override
    public String toString() {
        // hashCode is derived from this text, so any change to the wording changes hash values.
        return "ReportType: " + getReportType() + ", getTimeZone(): " + getTimeZone() +
                ", TimeZoneOffsetInMinutes: " + getTimeZoneOffsetInMinutes() +
                ", isZeroBackfillEnabled(): " +  isZeroBackfillEnabled() +
                ",  getEpochStartTimeInSeconds():" + getEpochStartTimeInSeconds() +
                ", getEpochEndTimeInSeconds():" + getEpochEndTimeInSeconds();
    }

    @Override
    public int hashCode() {
        // The hash comes from String.hashCode of the toString text, which includes all six fields
        // that equals compares.
        return this.toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An instanceof check is false for null, so comparing with null returns false. Subclass
        // instances are compared field by field like any other.
        if (obj instanceof ReportFormat) {
            ReportFormat reportFormatObj = (ReportFormat) obj;
            // Every field in toString is compared, so equal objects share a hashCode. Report type
            // and time zone may be unset.
            return (Objects.equals(this.getReportType(), reportFormatObj.getReportType())
                    && this.getTimeZoneOffsetInMinutes() == reportFormatObj.getTimeZoneOffsetInMinutes()
                    && Objects.equals(this.getTimeZone(), reportFormatObj.getTimeZone())
                    && this.isZeroBackfillEnabled() == reportFormatObj.isZeroBackfillEnabled()
                    && this.getEpochStartTimeInSeconds() == reportFormatObj.getEpochStartTimeInSeconds()
                    && this.getEpochEndTimeInSeconds() == reportFormatObj.getEpochEndTimeInSeconds());
        } else {
            return false;
        }
    }
}
