/*
 * Shared values for notification filtering: two-character notification type codes, some of which
 * NotificationDAOImpl expands into groups of codes when listing names, integer acknowledge states
 * and time-range types, and default filter values.
 */
package com.lanretro.sepm.server.module.monitor.notification;

public class NotificationConstants {

	// Subject column types
	public static final String VIRUS_OUTBREAK = "VO";

	public static final String SINGLE_VIRUS_EVENT = "1V";

	public static final String FIND_NEW_VIRUSES = "NV";

	public static final String VIRUS_DEFS_OUT_OF_DATE = "ID";

	public static final String SYSTEM_EVENT_NOTIFICATION = "SE";

	public static final String CLIENT_SECURITY_ALERT = "CS";

	public static final String CLIENT_LIST_CHANGED = "CL";

	public static final String SERVER_HEALTH = "DF";

	public static final String NEW_SOFTWARE_PACKAGE = "NS";

	public static final String IPS_SIGNATURE_OUT_OF_DATE = "IS";

	public static final String TRUSCAN_DEFS_OUT_OF_DATE = "TS";

	public static final String MRCLEAN_CONTENT_OUT_OF_DATE = "MC";

	public static final String LICENSING_ISSUE = "LE";

    public static final String LEARNED_APPLICATION = "LA";

    public static final String AUTHENTICATION_FAILURE = "AF";

    public static final String ENFORCER_DOWN = "ED";

    public static final String WATCHLIST_EVENT = "WL";

    public static final String UNAGENTED_MACHINES = "UM";

	public static final String REQUESTED_APPLICATION = "RA";

	// acknowledge status
	public static final int NOT_ACKNOWLEDGED = 0;

	public static final int ACKNOWLEDGED = 1;

	// time range types
	public static final int TIME_RANGE_PAST_WEEK = 0;

	public static final int TIME_RANGE_PAST_MONTH = 1;

	public static final int TIME_RANGE_PAST_QUARTER = 2;

	public static final int TIME_RANGE_PAST_YEAR = 3;

	public static final int TIME_RANGE_PAST_24_HOURS = 4;

	public static final int TIME_RANGE_CURRENT_MONTH = 5;

	/**
	 * The only negative time-range value; the preset ranges run from 0 to 5.
	 */
	public static final int TIME_RANGE_CUSTOM = -1;

	// default values
	public static final String DEFAULT_NOTIFICATION_FILTER = "Default";

	public static final int DEFAULT_NOTIFICATION_ROW_LIMIT = 20;

	/**
	 * Aliases TIME_RANGE_PAST_24_HOURS, so the default range is 4, not 0.
	 */
	public static final int DEFAULT_NOTIFICATION_TIME_RANGE = TIME_RANGE_PAST_24_HOURS;

	/**
	 * In date pattern letters, h is the 1 to 12 hour and the pattern has no AM/PM field; single h
	 * and m print without leading zeros.
	 */
	public static final String FILTER_DATE_FORMAT = "MM/dd/yyyy h:m";
}
