package com.lanretro.sepm.server.module.common.model;

import java.util.Objects;

/**
 * The count of one time bucket of a report. Buckets are equal, and hash alike, when their year,
 * month, day and hour are equal, whatever their counts.
 */
public class ReportingTO {
    private int year;
    private int month;
    /** A monthly bucket leaves the day at the month's first. */
    private int day = 1;
    private int hour;
    private int count;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ReportingTO)) {
            return false;
        }
        ReportingTO other = (ReportingTO) obj;
        return year == other.year && month == other.month && day == other.day && hour == other.hour;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day, hour);
    }
}
