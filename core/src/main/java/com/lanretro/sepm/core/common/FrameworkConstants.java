package com.lanretro.sepm.core.common;

/**
 * Contains constants that are used by the framework components.
 */

public class FrameworkConstants {
    /**
     * Serial Version ID.
     */
    public static final long SERIAL_VERSION_UID = 1L;
    /**
     * Minimum value of start index.
     */
    public static final int MIN_START_INDEX = 1;
    /**
     * Maximum value of start index.
     */
    public static final int MAX_START_INDEX = 1000000;
    /**
     * Maximum value of page size.
     */
    public static final int MAX_PAGE_SIZE = 10000;
    /**
     * Minimum value of page size.
     */
    public static final int MIN_PAGE_SIZE = 1;
    /**
     * Minimum throttle value for web service requests.
     */
    public static final int MIN_WEB_SERVICE_THROTTLE = 1;
    /**
     * Maximum throttle value for web service requests.
     */
    public static final int MAX_WEB_SERVICE_THROTTLE = 5000;
    /**
     * Default throttle value for report requests via web services.
     */
    public static final String DEFAULT_WEB_SERVICE_THROTTLE = "20";
    /**
     * Maximum length for String request parameters.
     */
    public static final int MAX_STRING_PARAMETER_LENGTH = 256;
    /**
     * Maximum length for GUID string.
     */
    public static final int MAX_GUID_LENGTH = 32;
    /**
     * Maximum filepath length for windows OS.
     */
    public static final int MAX_FILEPATH_LENGTH = 32767;

    /**
     * The spring context configuration file to use to load the core managers environment
     */
    public static final String SPRING_CONTEXT_LOCATION = "com/lanretro/sepm/framework/common/config/spring-context.xml";

    /**
     * The resource bundle name.
     */
    public static final String RESOURCE_BUNDLE_ID = "rb";

    /**
     * The server properties name.
     */
    public static final String SERVER_PROPS = "server";

    /**
     * The label bundle name.
     */
    public static final String LABEL_RB = "labelBundle";

    /**
     * The message bundle name.
     */
    public static final String MESSAGE_RB = "messageBundle";

    /**
     * The name of the object used to indicate a view name that need to be loaded when an error occurs in the controller.
     */
    public static final String ERROR_PAGE = "errorPage";

    /**
     * The error message
     */
    public static final String ERROR_MSG = "errorMsg";

    /**
     * The URL scheme prefix.
     */
    public static final String HTTPS = "https://";

    /**
     * Default salt length.
     */
    public static final int DEFAULT_SALT_LENGTH = 32;

    /**
     * Marker for SHA 256 algorithm.
     */
    public static final Byte MARKER_SHA256_SALT256 = 1;

    /**
     * Separator used between host name and domain name
     */
    public static final String HOSTNAME_DOMAINNAME_SEPARATOR = "@";

    /**
     * The default max length of OAuth id & secrets
     */
    public static final int DEFAULT_OAUTH_ID_SECRET_MAX_LENGTH = 1024;

    /**
     * The separator used if a string needs to be broken into substrings
     */
    public static final String SEPARATOR_REGEX = "[,;\\s]+";

    /**
     * The whitespace regex pattern
     */
    public static final String WHITE_SPACE_PATTERN = "\\s";

    /**
     * The wildcard character used to retrieve all tags.
     */
    public static final String MATCH_ALL_CHAR = "*";

    /**
     * The sql and clause when using as "where xxx" + SQL_AND_STR
     */
    public static final String SQL_AND_STR = " and ";

    /**
     * The wildcard character used by sql queries.
     */
    public static final String SQL_MATCH_ALL_CHAR = "%";

    /**
     * The time zone defined as Greenwich Mean Time (GMT).
     */
    public static final String GMT_TIMEZONE = "GMT";

    /**
     * Database engine product SQLAnywhere
     */
    public static final String DBPRODUCT_SQLANYWHERE = "SQL Anywhere";

    /**
     * UTF-8 character encoding name
     */
    public static final String UTF_8 = "UTF-8";

    /**
     * Message subject when a message has no subject
     */
    public static final String NO_SUBJECT = "(none)";

    /**
     * Content type header field name
     */
    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    /**
     * MIME primary type for text content
     */
    public static final String MIME_PRIMARY_TYPE_TEXT = "text";

    /**
     * MIME type used for html messages
     */
    public static final String MIME_TYPE_HTML = "text/html";

    /**
     * MIME type used for plain text messages
     */
    public static final String MIME_TYPE_PLAINTEXT = "text/plain";

    /**
     * Character set parameter name
     */
    public static final String CHARACTER_SET_PARAMETER_NAME = "charset";

    /**
     * The number of milliseconds in a second
     */
    public static final long MILLI_SECONDS_IN_SECOND = 1000l;

    /**
     * Number of seconds in minute
     */
    public static final int SECONDS_IN_MINUTE = 60;

    /**
     * Number of minutes in hour
     */
    public static final int MINUTES_IN_HOUR = 60;

    /**
     * Number of hours in day
     */
    public static final int HOUR_IN_DAY = 24;

    /**
     * Number of seconds in hour: SECONDS_IN_MINUTE*MINUTES_IN_HOUR=3600
     */
    public static final int SECONDS_IN_HOUR = SECONDS_IN_MINUTE * MINUTES_IN_HOUR;

    /**
     * Number of seconds in day: SECONDS_IN_HOUR*HOUR_IN_DAY=86400
     */
    public static final int SECONDS_IN_DAY = SECONDS_IN_HOUR * HOUR_IN_DAY;

    /**
     * Number of millis in a day: 1000*SECONDS_IN_DAY=86400000
     */
    public static final long MILLI_SECONDS_IN_DAY = MILLI_SECONDS_IN_SECOND * SECONDS_IN_DAY;

    /**
     * The number of milliseconds in a minute
     */
    public static final long MILLI_SECONDS_IN_MINUTE = MILLI_SECONDS_IN_SECOND * SECONDS_IN_MINUTE;

    /**
     * The number of milliseconds in 5 minutes
     */
    public static final long DURATION_5_MINUTES = MILLI_SECONDS_IN_MINUTE * 5;

    /**
     * The date time format.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The date time format with the full month name.
     */
    public static final String DATE_TIME_FORMAT_FULL_MONTH = "dd MMMMMMMM yyyy HH:mm:ss";

    /**
     * The date (MM/dd/yyyy) format.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Date format (M/dd/yyyy)
     */
    public static final String DATE_FORMAT_M_DD_YYYY = "M/dd/yyyy";

    /**
     * Date(yyyy-MM-dd) format
     */
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * Date(yyyy-MM-dd HH:mm:ss) The date time format for the DB
     */
    public static final String DATE_FORMAT_DB = "yyyy-MM-dd HH:mm:ss";

    /**
     * UTC date time format
     */
    public static final String DATE_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * The key for the success messages
     */
    public static final String SUCCESS_MESSAGE_KEY = "successMessages";

    /**
     * The key for the informational messages
     */
    public static final String INFORMATION_MESSAGE_KEY = "informationMessages";

    /**
     * The key for the warning messages
     */
    public static final String WARNING_MESSAGE_KEY = "warningMessages";

    /**
     * The key for the error messages
     */
    public static final String ERROR_MESSAGE_KEY = "errorMessages";

    /**
     * Default REST api rate throttle limit
     *
     * 50 requests per minute
     */
    public static final int DEFAULT_REST_API_RATE_THROTTLE_LIMIT = 50;

    /**
     * Default rate limit window - 1 min (60 secs)
     */
    public static final int DEFAULT_REST_API_RATE_THROTTLE_WINDOW_SIZE_MINS = 1;
    
    /**
     * Exception considered as a static key for the Exception JSON object
     */
    public static final String EXCEPTION_KEY = "EXCEPTION_KEY";
}
