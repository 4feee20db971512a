package com.lanretro.sepm.core.common.util;

import com.lanretro.sepm.core.common.FrameworkConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import javax.validation.ValidationException;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Date formatting util.
 * </p>
 */
public class DateTimeUtil {
    private static Logger logger = LoggerFactory.getLogger(DateTimeUtil.class.getName());

    /**
     * Subtracted from the system clock by getServerTime; while it is 0 both clocks agree.
     */
    private static long delta = 0L;
    public static final String STANDARD_DB_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * format the date using the specified pattern.
     *
     * @param date
     * @param pattern
     * @return
     */
    public static String formatDate(final Date date, String pattern) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe; the JVM
        // default time zone applies.
        final SimpleDateFormat df = ((SimpleDateFormat) DateFormat.getDateTimeInstance());
        df.applyPattern(pattern);
        return df.format(date);
    }

    public static String formatDateAndConvertToGMT(final Date date, String pattern) {
        final SimpleDateFormat df = ((SimpleDateFormat) DateFormat.getDateTimeInstance());
        TimeZone gmtTime = TimeZone.getTimeZone("GMT");
        df.setTimeZone(gmtTime);
        df.applyPattern(pattern);
        return df.format(date);
    }

    /**
     * Positive for past dates; the division truncates toward zero, e.g. 1999 ms gives 1.
     */
    public static long getTimeDiffInSeconds(final Date date) {
        final Date today = new Date();
        long diff = today.getTime() - date.getTime();
        return diff / FrameworkConstants.MILLI_SECONDS_IN_SECOND;
    }

    /**
     * Converts String to Date .
     * @param dateStr
     * @param formatStr
     * @return
     */
    public static Date convertToDate(final String dateStr, final String formatStr) {

        // Parse failures are logged and return null. Lenient parsing rolls out-of-range fields
        // over.
        DateFormat formatter = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException ex) {
            logger.error(ex.getMessage(), ex);
        }
        return date;

    }

    /**
     * Renders minutes since midnight as 12-hour time without AM/PM, e.g. 810 gives "1:30" and 720
     * gives "12:00". Null input returns null.
     */
    public static String convertMinutesToHHMM(final Integer totalMinutesInt) {
        String hhmm = null;
        try {
            int hours = totalMinutesInt / FrameworkConstants.MINUTES_IN_HOUR;
            int hoursToDisplay = hours;
            if (hours > 12) {
                hoursToDisplay -= 12;
            }

            int minutesToDisplay = totalMinutesInt - (hours * FrameworkConstants.MINUTES_IN_HOUR);
            String minToDisplay = null;
            if (minutesToDisplay == 0) {
                minToDisplay = "00";
            } else {
                if (minutesToDisplay < 10) {
                    minToDisplay = "0" + minutesToDisplay;
                } else {
                    minToDisplay = "" + minutesToDisplay;
                }
            }
            hhmm = String.valueOf(hoursToDisplay) + ":" + minToDisplay;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return hhmm;
    }

    /**
     * The date part is ignored, e.g. "2014-01-08T13:45:00" gives 825; malformed or null input
     * becomes a ValidationException.
     */
    public static int convertHHMMToMinutes(final String time) throws ValidationException {
        int minutes = 0;
        try {
            String[] scheduleTime = time.split("T");
            String dateFactor = scheduleTime[0];
            String timeFactor = scheduleTime[1];
            String timeValue[] = timeFactor.split(":");
            String hh = timeValue[0];
            String mm = timeValue[1];
            if (hh != null && mm != null) {
                minutes = Integer.parseInt(hh) * FrameworkConstants.MINUTES_IN_HOUR + Integer.parseInt(mm);
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ValidationException(ex.getMessage());
        }

        return minutes;
    }


    public static long getSystemTimeMillis() {
        return (new Date()).getTime(); //return system time
    }

    public static long getServerTime() {
        return System.currentTimeMillis() - delta; //return server time
    }

    /**
     * Treats the date's fields as wall-clock time in tz: removes the raw offset, then the DST
     * saving if still in daylight time. With raw offset -8h and 1h DST, summer 10:00 becomes
     * 17:00.
     */
    public static Date convertToGMT(final Date date, final TimeZone tz) {
        Date gmtDate = new Date(date.getTime() - tz.getRawOffset());
        if (tz.inDaylightTime(gmtDate)) {
            final Date dstDate = new Date(gmtDate.getTime() - tz.getDSTSavings());
            // the dstDate should be in daylight still when subtracting
            // dstSavings if it's not it means we don't have a problem
            if (tz.inDaylightTime(dstDate)) {
                gmtDate = dstDate;
            }
        }
        return gmtDate;
    }

    /**
     * Inverse of convertToGMT: adds the raw offset, then the DST saving only when the result is
     * also in daylight time.
     */
    public static Date convertGMTDate(final Date date, final TimeZone tz) {

        Date gmtDate = new Date(date.getTime() + tz.getRawOffset());

        // if we are now in DST, back off by the delta. Note that we are
        // checking the GMT date, this is the KEY.
        if (tz.inDaylightTime(gmtDate)) {
            final Date dstDate = new Date(gmtDate.getTime() + tz.getDSTSavings());

            // check to make sure we have not crossed back into standard time
            // this happens when we are on the cusp of DST (7pm the day before
            // the change for PDT)
            if (tz.inDaylightTime(dstDate)) {
                gmtDate = dstDate;
            }
        }

        return gmtDate;
    }

    /**
     * Formats an epoch millisecond timestamp as an ISO-8601 UTC string.
     *
     * @param timestamp
     * @return String
     */
    public static String convertToUTC(final String timestamp) {
        // The timestamp must be decimal epoch milliseconds, e.g. "1389181793000"; otherwise
        // NumberFormatException is thrown.
        Date myDate = new Date(Long.parseLong(timestamp));
        String myDateUTC = DateFormatUtils.formatUTC(myDate, FrameworkConstants.DATE_FORMAT_UTC);
        // 2014-01-08T11:49:53Z
        return myDateUTC;
    }

    /**
     * Midnight UTC today plus offsetValue days; -1 gives midnight UTC yesterday.
     */
    public static Instant getOffsetDate(final int offsetValue){
    	ZoneId zoneId = ZoneId.of("UTC");
        OffsetDateTime dateTime = LocalDate.now(zoneId).atStartOfDay(zoneId).toOffsetDateTime();
    	dateTime = dateTime.plusDays(offsetValue);
        Instant dt = dateTime.toInstant();
        logger.debug(" The date for offset value "+offsetValue+"  is "+dt);
    	return dt;
    }
     
    /**
    *Converts a local date and hour in the given time zone to epoch seconds.
    *@param  year
    *@param  month
    *@param  day
    *@param  hour
    *@param  timeZone
    */
    public static long convertToEpochInSecondsFromLocalTime(final int year, final int month, final int day, final int hour, final String timeZone){
        // Minute is always 0. A time in a DST gap moves forward by the gap; in an overlap the
        // earlier offset wins.
        final LocalDateTime dateTime = LocalDateTime.of(year, month, day, hour, 0);
        final ZonedDateTime utcDateTime = dateTime.atZone(ZoneId.of(timeZone));
        return utcDateTime.toEpochSecond();
    }

    /**
     * Api to convert epoch Seconds to OffsetDate Time.
     * @param epochInSeconds
     * @param timeZone
     * @return
     */
    public static OffsetDateTime getDateTime(final long epochInSeconds, final String timeZone) {
        // The millisecond product fits a long only within about ±9.2e15 seconds.
        final long epochInMillis = epochInSeconds * FrameworkConstants.MILLI_SECONDS_IN_SECOND;
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(epochInMillis), ZoneId.of(timeZone));
    }

    /**
     * Api return the timezone offset in minutes.
     * @param timeZone
     * @param epochInSeconds
     * @return
     * @throws DateTimeException
     */
    public static int getOffsetMinutesFromTimeZone(final String timeZone, final long epochInSeconds) throws DateTimeException {
        int timeZoneOffsetInMinutes = 0;
        try {
            // The offset depends on the instant, e.g. America/New_York gives -300 in January and
            // -240 in July.
            final ZonedDateTime zoneddateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochInSeconds * FrameworkConstants.MILLI_SECONDS_IN_SECOND), ZoneId.of(timeZone));
            timeZoneOffsetInMinutes = zoneddateTime.getOffset().getTotalSeconds() / FrameworkConstants.SECONDS_IN_MINUTE;
        } catch (DateTimeException ex) {
           // Rethrows with the message only; the original exception is not attached as the cause.
           throw new DateTimeException(ex.getMessage());
        }
        return timeZoneOffsetInMinutes;
    }
}
