/*
 * Holds shared constant values and has no methods, so there is no runtime state and no call order
 * to keep. It covers schema version strings, locale codes, time units, fixed identifiers, numeric
 * codes for licenses, products and events, file and content names, and date patterns. Some values
 * derive from others: the time units multiply up from seconds, the current-schema constant aliases
 * the newest schema entry, and the two OS filters splice in one shared list. Fields with constant
 * initializers are inlined into the classes that read them, so callers must be recompiled when
 * such a value changes; the three category arrays are not inlined.
 */
package com.lanretro.sepm.server.module.common.constants;

/**
 * Constant values reused in the application.
 *
 */
public class ApplicationConstants {
    /**
     * Database schema image version before Rainier GA release.
     */
    public static final String RAINIER_SCHEMA = "14.2.0.0";
    public static final String RAINIER_SCHEMA_MP1 = "14.2.0.2";
    /**
     * Database schema image version before Evergreen GA release.
     */
    public static final String EVERGREEN_SCHEMA = "14.2.1.1000";
    /**
     * Here the fourth part has four digits, 1000 against 1100, unlike the one-digit fourth parts
     * of the pair above.
     */
    public static final String EVERGREEN_SCHEMA_MP1 = "14.2.1.1100";
    /**
     * Database schema image version before sahyadri GA release.
     */
    public static final String SAHYADRI_SCHEMA = "14.2.2.2000";
    public static final String SAHYADRI_SCHEMA_MP1 = "14.2.2.2100";
    /**
     * Database schema image version before olympus GA release.
     */
    public static final String OLYMPUS_SCHEMA = "14.3.0.0000";
    public static final String OLYMPUS_SCHEMA_MP1 = "14.3.0.0100";
    /**
     * Database schema image version for 14.3 RU1
     */
    public static final String SCHEMA_143_RU1 = "14.3.1.1000";
    /**
     * Database schema image version for 14.3 RU1 MP1
     */
    public static final String SCHEMA_143_RU1_MP1 = "14.3.1.1100";
    /**
     * Database schema image version for current release.
     */
    public static final String CURRENT_SCHEMA = SCHEMA_143_RU1_MP1;

    public static final String LICENSE_TYPE = "LICENSE_TYPE";
    /**
     * Same text as SEPSB_TARGETPRODUCT, and LICENSE_EE matches SEPE_TARGETPRODUCT, so value
     * comparisons cannot tell which constant supplied it.
     */
    public static final String LICENSE_SBE = "SBE";
    public static final String LICENSE_EE = "EE";

    /**
     * Host name of the loop back IP.
     */
    public static final String LOCALHOST = "localhost";
    /**
     * Loop back IP.
     */
    public static final String RESERVED_IP = "127.0.0.1";

    public static final String SYSTEM_INSTALLATION_PROPERTY = "installation";
    /**
     * Hyphenated language-tag form, while the LOC_* values use the underscore form that
     * Locale.toString produces; Locale.forLanguageTag reads the hyphen form.
     */
    public static final String DEFAULT_LOCALE = "en-US";
    /**
     * Each LOC_xx_YY value is a language code, an underscore and a country code from the groups
     * below, e.g. ja + _ + JP gives ja_JP.
     */
    public static final String LOC_EN_US = "en_US";
    public static final String LOC_JA_JP = "ja_JP";
    public static final String LOC_FR_FR = "fr_FR";
    public static final String LOC_KO_KR = "ko_KR";
    /**
     * The country parts CN and TW have no constants of their own below, so these two values exist
     * only in whole form.
     */
    public static final String LOC_ZH_CN = "zh_CN";
    public static final String LOC_ZH_TW = "zh_TW";

    /**
     * Lowercase two-letter ISO 639-1 language codes.
     */
    public static final String LOC_LANGUAGE_EN = "en";
    public static final String LOC_LANGUAGE_JA = "ja";
    public static final String LOC_LANGUAGE_FR = "fr";
    public static final String LOC_LANGUAGE_KO = "ko";
    public static final String LOC_LANGUAGE_ZH = "zh";

    /**
     * Uppercase two-letter ISO 3166 country codes.
     */
    public static final String LOC_COUNTRY_US = "US";
    public static final String LOC_COUNTRY_JP = "JP";
    public static final String LOC_COUNTRY_FR = "FR";
    public static final String LOC_COUNTRY_KR = "KR";

    public static final String LOGGED_IN_USER = "loggedInUser";

    public static final String ADMIN_LOGIN_TOKEN = "adminLoginToken";

    //durations are in milliseconds
    public static final int PASSWORD_RETRY_TIMES_WITIN_TIMEOUT_INTERVAL = 3;
    /**
     * 10 * 60 * 1000 = 600,000 ms, i.e. ten minutes; the product is computed in int and then
     * widened to long.
     */
    public static final long PASSWORD_DURATION_FOR_RETRY = 10 * 60 * 1000;
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms, eight hours, which still fits in int before widening.
     */
    public static final long DURATION_FOR_PASSWORD_LINK_EXPIRE = 8 * 60 * 60 * 1000;

    //here in the unit of days
    public static final int DEFAULT_PASSWORD_AGE_DAYS = 90;
    /**
     * Thirty days shorter than the 90-day default above.
     */
    public static final int DEFALUT_EE_PASSWORD_AGE_DAYS = 60;

    /**
     * HTTP header names are case-insensitive, so the lowercase name matches an incoming Accept
     * header.
     */
    public static final String REQUEST_HEADER_TYPE = "accept";
    public static final String REQUEST_HEADER_TYPE_JSON = "application/json";
    public static final String REQUEST_HEADER_TYPE_HTML = "text/html";
    /**
     * The header value carries an authentication scheme followed by the credentials.
     */
    public static final String REQUEST_HEADER_AUTHORIZATION = "Authorization";

    /**
     * Declared long so every product built on it below becomes long arithmetic.
     */
    public static final long MILLI_SECONDS_IN_SECOND = 1000L;
    public static final int SECONDS_IN_MINUTE = 60;
    public static final int MINUTES_IN_HOUR = 60;
    public static final int HOUR_IN_DAY = 24;
    /**
     * 60 * 60 = 3,600.
     */
    public static final int SECONDS_IN_HOUR = SECONDS_IN_MINUTE * MINUTES_IN_HOUR;
    /**
     * 3,600 * 24 = 86,400.
     */
    public static final int SECONDS_IN_DAY = SECONDS_IN_HOUR * HOUR_IN_DAY;
    /**
     * 1000L * 86,400 = 86,400,000; the long first factor keeps the result long.
     */
    public static final long MILLI_SECONDS_IN_DAY = MILLI_SECONDS_IN_SECOND* SECONDS_IN_DAY;
    /**
     * 1000L * 60 = 60,000.
     */
    public static final long MILLI_SECONDS_IN_MINUTE = MILLI_SECONDS_IN_SECOND * SECONDS_IN_MINUTE;
    /**
     * 5 * 60 is computed in int as 300, then multiplied by the long 1000L giving 300,000 ms, equal
     * to 5 * MILLI_SECONDS_IN_MINUTE.
     */
    public static final long DURATION_5_MINUTES = 5*SECONDS_IN_MINUTE *MILLI_SECONDS_IN_SECOND;

    /**
     * These identifiers are 32 uppercase hexadecimal characters without dashes; String.equals is
     * case-sensitive, so a lowercase copy will not match.
     */
    public static final String CONFIG_ROOT_GUID = "B655E64D0A320801000000E164041B79";
    public static final String BUILD_IN_ADMIN_GUID = "AF3C39A10A320801000000DBF200C60A";
    public static final String LOCAL_SETTING_GUID = "5C407C0E0A32080101A5AF9FFD77D613";
    public static final String EPMP_CLOUD_ENROLLMENT_ID_ARRAY_GUID = "D5553837A7CF449F82E8EC4174209BD2";

    /**
     * Intervals are in seconds, with 0 meaning no refresh.
     */
    public static final int AUTO_REFRESH_NEVER = 0;
    public static final int AUTO_REFRESH_30SECS = 30;
    public static final int AUTO_REFRESH_60SECS = 60;
    /**
     * 3 * 60 seconds.
     */
    public static final int AUTO_REFRESH_3MINS = 180;
    /**
     * 5 * 60 seconds.
     */
    public static final int AUTO_REFRESH_5MINS = 300;

    /**
     * Aliases the 30-second option, so changing that constant also changes the default.
     */
    public static final int DEFAULT_AUTO_REFRESH = AUTO_REFRESH_30SECS;

    /**
     * Key names for collections of messages grouped by severity.
     */
    public static final String SUCCESS_MESSAGE_KEY = "successMessages";
    public static final String INFORMATION_MESSAGE_KEY = "informationMessages";
    public static final String WARNING_MESSAGE_KEY = "warningMessages";
    public static final String ERROR_MESSAGE_KEY = "errorMessages";
    /**
     * Unlike the camel-case message keys above, this key is all uppercase with underscores.
     */
    public static final String EXCEPTION_KEY = "EXCEPTION_KEY";

    /**
     * Dotted property-style key name, unlike the plain uppercase LICENSE_TYPE key.
     */
    public static final String SPC_PRODUCT_TYPE = "Spc.Product.Type";
    public static final String SEPSB_TARGETPRODUCT = "SBE";
    public static final String SEPE_TARGETPRODUCT = "EE";
    /**
     * Role names with the ROLE_ prefix are what a prefix-adding role check such as
     * hasRole("ADMIN") compares against.
     */
    public static final String SPRING_SECUIRTY_DEFAULT_ROLE = "ROLE_ADMIN";
    /**
     * The trailing slash matters for prefix matching: a path starting with /sepm/oauth/ matches,
     * while /sepm/oauthx does not.
     */
    public static final String SPRING_OAUTH_RESOURCE_PREFIX =  "/sepm/oauth/";
    public static final String WebService_PREFIX =  "/sepm/ws/";

    /**
     * Product names.
     */
    public static final String SAV_PRODUCT = "SAV";
    public static final String SNAC_PRODUCT = "SNAC";
    public static final String SEPSB_PRODUCT = "SEPSB";
    public static final String SEPE_PRODUCT = "SEPE";
    /**
     * ALL and UNKNOWN act as catch-all and fallback values rather than single product names.
     */
    public static final String ALL_PRODUCT = "ALL";
    public static final String UNKNOWN_PRODUCT = "UNKNOWN";
    public static final String SEP_PRODUCT = "SEP";

    /**
     * States run 0 to 5 without gaps, with UNKNOWN the highest code, so 0 to 4 are the known
     * states.
     */
    public static final int LICENSE_STATE_SEPSB_TRIAL = 0;
    public static final int LICENSE_STATE_SEPSB_PAID = 1;
    public static final int LICENSE_STATE_SEPE_TRIAL = 2;
    public static final int LICENSE_STATE_SEPE_UPGRADE = 3;
    public static final int LICENSE_STATE_SEPE_PAID = 4;
    public static final int LICENSE_STATE_UNKNOWN = 5;

    /**
     * Codes start at 1; no constant here uses 0.
     */
    public static final int LICENSE_GOOD = 1;
    public static final int LICENSE_WARNING = 2;
    public static final int LICENSE_EXPIRED = 3;

    /**
     * Client product types use 0 and 1, separate from the string product names and the numeric
     * product IDs.
     */
    public static final int CLIENT_PRODUCT_TYPE_SEP = 0;
    public static final int CLIENT_PRODUCT_TYPE_SNAC = 1;

    /**
     * Status of current active client license.
     */
    public static final int LICENSE_INFO_TRIAL = 0;
    /**
     * Together with LICENSE_INFO_TRIAL these run 0, 1, 2.
     */
    public static final int LICENSE_INFO_UPGRADE = 1;
    public static final int LICENSE_INFO_PURCHASED = 2;

    /**
     * Product ID of SEP or SEPSB
     */
    public static final String LICENSE_SEP_PRODUCT_ID = "A101";

    /**
     * Product IDs.
     */
    public static final int SAV = 105;
    /**
     * Numeric IDs, distinct from the string product names above; SAV is 105.
     */
    public static final int SNAC = 151;
    /**
     * The two on-demand IDs are consecutive, 300 and 301.
     */
    public static final int SNAC_ON_DEMAND = 300;
    public static final int SNAC_ON_DEMAND_HOSTED = 301;

    /**
     * Policy section name.
     */
    public static final String SAV_FILE = "sav.xml";
    /**
     * Policy section file names, one per product family.
     */
    public static final String SNAC_FILE = "snac.xml";

    //Initial product version of SEP 12.
    public static final String PRODUCT_VERSION = "12.0";

    /**
     * Filter labels differ from the OS type strings below for Windows, e.g. Win32 here against
     * WIN32BIT, but the Mac value "Mac" is the same in both.
     */
    public static final String PLATFORM_FILTER_ALL = "All";
    public static final String PLATFORM_FILTER_WINDOWS = "Windows";
    public static final String PLATFORM_FILTER_WINDOWS32BIT = "Win32";
    public static final String PLATFORM_FILTER_WINDOWS64BIT = "Win64";
    public static final String PLATFORM_FILTER_MAC = "Mac";

    /**
     * LiveUpdate (LU) content types
     */
    public static final String LU_UPDATE_GROUP_TYPE = "PRODUCT_UPDATES";
    public static final String LU_CONTENT_CATALOG_CATEGORY_TYPE = "SESM_CONTENT_CATALOG";
    public static final String LU_CLIENT_UPDATE_TYPE = "CLIENT_UPDATE";
    public static final String LU_LIVEUPDATE_DB_TYPE = "SEPM_LIVEUPDATE_DATABASE";
    public static final String LU_HI_TEMPLATE_TYPE = "HI";

    /**
     * These values are the same strings as the LU_CAT_* constants below, e.g. "AV_DEFS", so either
     * set matches the same category.
     */
    public static final String LU_AV_DEFS_CATEGORY_TYPE = "AV_DEFS";
    public static final String LU_DEC_ABI_CATEGORY_TYPE = "DEC_ABI";
    public static final String LU_PTS_CATEGORY_TYPE = "PTS";
    public static final String LU_SYN_APPS_CATEGORY_TYPE = "SYN_APPS";
    public static final String LU_SUBMISSION_CATEGORY_TYPE = "SUBMISSION_CONTROL";
    public static final String LU_IRON_CATEGORY_TYPE = "IRON";
    public static final String LU_IPS_CATEGORY_TYPE = "IPS";

    /**
     * Template file names.
     */
    public static final String SEM_CONFIG_ROOT_TEMPLATE_NAME = "semconfigroot_template.xml";
    public static final String SEM_LOCAL_SETTINGS_TEMPLATE_NAME = "semlocalsettings_template.xml";
    public static final String SEM_DOMAIN_TEMPLATE_NAME = "semdomain_template.xml";
    public static final String SEM_DOMAIN_OBJECTS_TEMPLATE_NAME = "domain_objects_template.xml";
    public static final String SEM_GROUP_POLICY_TEMPLATE_NAME = "policy_template.xml";
    public static final String SEM_GROUP_POLICY_XSLT_NAME = "policy_template.xsl";
    /**
     * Enterprise counterpart of the policy stylesheet named just above.
     */
    public static final String SEM_GROUP_POLICY_ENTERPRISE_XSLT_NAME = "policy_template_enterprise.xsl";
    public static final String SEM_FW_NETWORKSERVICE_GROUPS_TEMPLATE_NAME = "fwnetworkservicegroups_template.xml";
    public static final String SEM_CLIENT_GROUP_TREE_TEMPLATE_NAME = "semclientgrouptree_template.xml";
    public static final String SEM_CLIENT_GROUP_TREE_XSLT_NAME = "semclientgrouptree_template.xsl";
    public static final String SEM_CONFIG_ROOT_XSLT_NAME = "semconfigroot_template.xsl";
    public static final String DEFAULT_SHARED_POLICY_TEMPLATE_NAME = "default_shared_policies_template.xml";
    public static final String DEFAULT_SHARED_POLICY_XSLT_NAME = "default_shared_policies_template.xsl";
    public static final String SESM_CONTENT_CATALOG = "LuSesmContentCatalog.xml";
    public static final String MRCLEAN_LICENSE_FILE_SEP = "sep.slf";
    public static final String MRCLEAN_LICENSE_FILE_SNAC = "snac.slf";
    /**
     * Same file name as MRCLEAN_LICENSE_FILE_SEP, so both constants point to sep.slf.
     */
    public static final String MRCLEAN_LICENSE_FILE_UPGRADE = "sep.slf";

    // Used to compare with client version
    public static final String VERSION_5X ="5.0.0.0";
    public static final String VERSION_10X ="10.0.0.0";
    public static final String VERSION_11X ="11.0.0.0";
    public static final String VERSION_12 ="12.0.0.0";
    public static final String VERSION_121 ="12.1.0.0";
    /**
     * Despite the X in its name, this value is the single version 12.2.0.0.
     */
    public static final String VERSION_12X ="12.2.0.0";

    /**
     * All-zero parts make this the lowest four-part value, and the one below is 1.0.0.0.
     */
    public static final String VERSION_COMP ="0.0.0.0";
    public static final String VERSION_UNKN ="1.0.0.0";
    /**
     * These labels hold X in place of trailing parts and have fewer than four parts, so they do
     * not parse as the numeric versions above.
     */
    public static final String VERSION_121X ="12.1.X";
    public static final String VERSION_110X ="11.X";
    public static final String VERSION_120X ="12.0.X";


    // New content
    public static final String CONTENT_AV_DEF = "VDefs.zip";
    /**
     * Same file name as CONTENT_AV_NAME_11X below.
     */
    public static final String CONTENT_AV_HUB = "VDefHub.zip";
    public static final String CONTENT_IRON = "IronDefs.zip";
    public static final String CONTENT_IRON_WHITELIST = "IronWLDefs.zip";
    public static final String CONTENT_IRON_REVOKE = "IronRevokeDefs.zip";
    public static final String CONTENT_CIDS = "IDSDefs.zip";
    public static final String CONTENT_CIDS_HUB = "IDSHub.zip";
    public static final String CONTENT_BASH_DEF = "BashDefs.zip";
    public static final String CONTENT_HI_DEF = "HIDefs.zip";
    // 11X content
    public static final String CONTENT_IPS_NAME_11X = "IPSDef.zip";
    public static final String CONTENT_AV_NAME_11X = "VDefHub.zip";
    /**
     * Lowercase form of VDefHub.zip; String.equals treats the two as different, equalsIgnoreCase
     * does not.
     */
    public static final String LEGACY_CONTENT_AV_DEF = "vdefhub.zip";
    // Content log
    public static final String CONTENT_LOG_INFO = "Contents.info";

    // OS types
    public static final String WIN32BIT = "WIN32BIT";
    public static final String WIN64BIT = "WIN64BIT";
    /**
     * Same text as PLATFORM_FILTER_MAC.
     */
    public static final String MACOS    = "Mac";

    // Application identities used by clients during request for export packages
    public static final String COREFILES = "Core";
    /**
     * Client-facing identity strings that must match exactly what clients send.
     */
    public static final String SAVMain = "SAVMain";
    public static final String TRUSCAN = "TruScan";
    public static final String DOWNLOADPROT = "Download";
    public static final String EMAILTOOL = "EMailTools";
    public static final String OUTLOOK = "OutlookSnapin";
    public static final String NOTES = "NotesSnapin";
    public static final String POP3_SMTP = "Pop3Smtp";
    public static final String NTPROTECTION = "NTPMain";
    public static final String ITPROTECTION = "ITPMain";
    /**
     * Same value as FIREWALL below, so the two cannot be told apart by value.
     */
    public static final String FIREWALL_IDS = "Firewall";
    /**
     * Unlike the others, this identity contains a space.
     */
    public static final String IDS = "Intrusion Prevention";
    public static final String PTPROTECTION = "PTPMain";
    public static final String HPP = "COHMain";
    public static final String DEVICE = "DCMain";
    public static final String FIREWALL = "Firewall";

    // Options for additional contents
    public static final int CONTENT_OPTION_FULL = 0;
    /**
     * 0 selects the full set and 1 the basic set.
     */
    public static final int CONTENT_OPTION_BASIC = 1;

    // LiveUpdate content categories
    public static final String LU_CAT_AVDEF = "AV_DEFS";
    public static final String LU_CAT_DEC_ABI = "DEC_ABI";
    public static final String LU_CAT_PTS = "PTS";
    public static final String LU_CAT_SYN_APPS = "SYN_APPS";
    public static final String LU_CAT_IPS = "IPS";
    public static final String LU_CAT_HI = "HI";
    public static final String LU_CAT_SUBMISSION_CONTROL = "SUBMISSION_CONTROL";
    public static final String LU_CAT_IRON = "IRON";
    /**
     * CIDS, BASH, HI and IRON form CONTENT_MINIMAL_12X, and CONTENT_12X is that set plus AV_DEFS;
     * CONTENT_11X shares only AV_DEFS with CONTENT_12X.
     */
    public static final String LU_CAT_CIDS = "CIDS";
    public static final String LU_CAT_BASH = "BASH";


    // Categories for 11X Content
    public static final String [] CONTENT_11X = {
        LU_CAT_AVDEF,
        LU_CAT_DEC_ABI,
        LU_CAT_PTS,
        LU_CAT_SYN_APPS,
        LU_CAT_IPS,
        LU_CAT_SUBMISSION_CONTROL
    };

    // Categories for 12X Content
    public static final String [] CONTENT_12X = {
    	LU_CAT_AVDEF,
        LU_CAT_CIDS,
        LU_CAT_IRON,
        LU_CAT_BASH,
        LU_CAT_HI
    };

    // Categories for minimal 12X content
    public static final String [] CONTENT_MINIMAL_12X = {
        LU_CAT_CIDS,
        LU_CAT_IRON,
        LU_CAT_BASH,
        LU_CAT_HI
    };

    /**
     * Filters of update status.
     */
    public static final int TIME_RANGE_PAST_HOUR = 1;
    /**
     * Ranges run 1 to 7 with no 0 value, from the hour up to the year.
     */
    public static final int TIME_RANGE_PAST_DAY = 2;
    public static final int TIME_RANGE_PAST_WEEK = 3;
    public static final int TIME_RANGE_PAST_MONTH = 4;
    public static final int TIME_RANGE_PAST_TWO_MONTHS = 5;
    public static final int TIME_RANGE_PAST_QUARTER = 6;
    public static final int TIME_RANGE_PAST_YEAR = 7;

    /**
     * Hours.
     */
    public static final String HOUR_24_0 = "00";
    public static final String HOUR_24_1 = "01";
    public static final String HOUR_24_2 = "02";
    public static final String HOUR_24_3 = "03";
    public static final String HOUR_24_4 = "04";
    public static final String HOUR_24_5 = "05";
    public static final String HOUR_24_6 = "06";
    public static final String HOUR_24_7 = "07";
    public static final String HOUR_24_8 = "08";
    public static final String HOUR_24_9 = "09";
    public static final String HOUR_24_10 = "10";
    public static final String HOUR_24_11 = "11";
    public static final String HOUR_24_12 = "12";
    public static final String HOUR_24_13 = "13";
    public static final String HOUR_24_14 = "14";
    public static final String HOUR_24_15 = "15";
    public static final String HOUR_24_16 = "16";
    public static final String HOUR_24_17 = "17";
    public static final String HOUR_24_18 = "18";
    public static final String HOUR_24_19 = "19";
    public static final String HOUR_24_20 = "20";
    public static final String HOUR_24_21 = "21";
    public static final String HOUR_24_22 = "22";
    public static final String HOUR_24_23 = "23";
    /**
     * The hour strings run 00 through 24, giving 25 entries.
     */
    public static final String HOUR_24_24 = "24";

    /**
     * Minutes.
     */
    public static final String MINUTE_00 = "00";
    public static final String MINUTE_01 = "01";
    public static final String MINUTE_02 = "02";
    public static final String MINUTE_03 = "03";
    public static final String MINUTE_04 = "04";
    public static final String MINUTE_05 = "05";
    public static final String MINUTE_06 = "06";
    public static final String MINUTE_07 = "07";
    public static final String MINUTE_08 = "08";
    public static final String MINUTE_09 = "09";
    public static final String MINUTE_10 = "10";
    public static final String MINUTE_11 = "11";
    public static final String MINUTE_12 = "12";
    public static final String MINUTE_13 = "13";
    public static final String MINUTE_14 = "14";
    public static final String MINUTE_15 = "15";
    public static final String MINUTE_16 = "16";
    public static final String MINUTE_17 = "17";
    public static final String MINUTE_18 = "18";
    public static final String MINUTE_19 = "19";
    public static final String MINUTE_20 = "20";
    public static final String MINUTE_21 = "21";
    public static final String MINUTE_22 = "22";
    public static final String MINUTE_23 = "23";
    public static final String MINUTE_24 = "24";
    public static final String MINUTE_25 = "25";
    public static final String MINUTE_26 = "26";
    public static final String MINUTE_27 = "27";
    public static final String MINUTE_28 = "28";
    public static final String MINUTE_29 = "29";
    public static final String MINUTE_30 = "30";
    public static final String MINUTE_31 = "31";
    public static final String MINUTE_32 = "32";
    public static final String MINUTE_33 = "33";
    public static final String MINUTE_34 = "34";
    public static final String MINUTE_35 = "35";
    public static final String MINUTE_36 = "36";
    public static final String MINUTE_37 = "37";
    public static final String MINUTE_38 = "38";
    public static final String MINUTE_39 = "39";
    public static final String MINUTE_40 = "40";
    public static final String MINUTE_41 = "41";
    public static final String MINUTE_42 = "42";
    public static final String MINUTE_43 = "43";
    public static final String MINUTE_44 = "44";
    public static final String MINUTE_45 = "45";
    public static final String MINUTE_46 = "46";
    public static final String MINUTE_47 = "47";
    public static final String MINUTE_48 = "48";
    public static final String MINUTE_49 = "49";
    public static final String MINUTE_50 = "50";
    public static final String MINUTE_51 = "51";
    public static final String MINUTE_52 = "52";
    public static final String MINUTE_53 = "53";
    public static final String MINUTE_54 = "54";
    public static final String MINUTE_55 = "55";
    public static final String MINUTE_56 = "56";
    public static final String MINUTE_57 = "57";
    public static final String MINUTE_58 = "58";
    /**
     * The sixty minute strings are zero-padded to two digits, so text order equals numeric order.
     */
    public static final String MINUTE_59 = "59";

    /**
     * Number of rows per page in log views.
     */
    public static final int ROWS_20 = 20;
    /**
     * Page sizes of 20, 100, 200 and 1000 rows.
     */
    public static final int ROWS_100 = 100;
    public static final int ROWS_200 = 200;
    public static final int ROWS_1000 = 1000;

    /**
     * The value of the parent of the root group.
     */
    public static final String ROOT_GROUP_PARENT = "RootGroup";

    /**
     * The maximum depth of the group tree.
     */
    public static final int MAXIMUM_NODE_LEVEL = 5000;

    /**
     * The sort order values.
     */
    public static final String ASCENDING_SORT_ORDER = "asc";
    /**
     * Lowercase forms; SQL treats ASC and DESC case-insensitively.
     */
    public static final String DESCENDING_SORT_ORDER = "desc";

    /**
     * Date format constants for displaying date on UI/Logs/Details etc.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Four or more M letters make the date formatter print the full month name, so eight letters
     * behaves like four.
     */
    public static final String DATE_TIME_FORMAT_FULL_MONTH = "dd MMMMMMMM yyyy HH:mm:ss";
    /**
     * Month first, then day, both two digits.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy";
    /**
     * A single M leaves the month unpadded: month 3, day 5 renders as 3/05 followed by the year.
     */
    public static final String DATE_FORMAT_M_DD_YYYY = "M/dd/yyyy";
    /**
     * Year first with padded fields, so formatted strings sort in date order as plain text.
     */
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * Database and UTC date formats, with a 24-hour clock.
     */
    public static final String DATE_FORMAT_DB = "yyyy-MM-dd HH:mm:ss";
    /**
     * The quoted 'Z' is a literal letter, not a zone field; the formatter must be set to the UTC
     * zone or local time is printed under a Z label.
     */
    public static final String DATE_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";


    /**
     * Default Action Summary Display. It refers to no of clients displayed yes or no.
     */
    public static final int DEFAULT_ACTION_SUMMARY_DISPLAY = 1;

    //Admin roles
    public static final int SYSTEM_ADMIN = 1;
    public static final int DOMAIN_ADMIN = 2;
    /**
     * Admin role codes run 1 to 3.
     */
    public static final int LIMITED_ADMIN = 3;

    //password length
    public static final int PASSWORD_MIN_LENGTH=6;

    /**
     * The leading space lets the text be appended straight after another value.
     */
    public static final String DATE_REVISION = " rev. 000";

    /**
     * Mac OS related constants
     */
    public static final String MAC_TYPES = " 269091840,269092096,269092352,269092608,269092864,269093120,269093376 ";
    /**
     * Both filters splice the shared list, padded with spaces, into SQL, so the query must alias
     * its table as SA with an R_OS_TYPE column; a row whose R_OS_TYPE is NULL matches neither NOT
     * IN nor IN.
     */
    public static final String WINDOWS_OS_FILTER = " (SA.R_OS_TYPE) NOT IN (" + MAC_TYPES + ") ";
    public static final String MAC_OS_FILTER = " (SA.R_OS_TYPE) IN (" + MAC_TYPES + ") ";

    /**
     * System Event Category type filter constants.
     */
    public static final String SYSTEM_EVENT_SERVER = "0x101,0x102,0x103,0x104,0x105,0x106,0x107,0x108,0x109,0x10a,0x10b,0x10c,0x10d,0x10f";
    /**
     * A single code, while the server list above holds 14 comma-separated hex codes with no
     * spaces.
     */
    public static final String SYSTEM_EVENT_ENFORCE = "0x200";
    /**
     * Eight codes.
     */
    public static final String SYSTEM_EVENT_REPLICATION = "0x302,0x303,0x305,0x306,0x307,0x309,0x30c,0x30d";
    /**
     * Six codes, 0x401 to 0x406.
     */
    public static final String SYSTEM_EVENT_BACKUP = "0x401,0x402,0x403,0x404,0x405,0x406";
    /**
     * Five codes, 0x501 to 0x505.
     */
    public static final String SYSTEM_EVENT_SYSTEM = "0x501,0x502,0x503,0x504,0x505";

    public static final String DEFAULT_DOMAIN = "Default";

    /**
     * enum for alert page location field.
     */
    public static final String LOCATION_DEFAULT="default";
    public static final String LOCATION_QUARANTINE="quarantine";

    /**
     * Date formats.
     */
    public static final int TIME = 1;
    /**
     * With TIME these are distinct powers of two, so they combine as bit flags, e.g. TIME |
     * SHORT_DATE = 3.
     */
    public static final int SHORT_DATE = 2;
    public static final int LONG_DATE = 4;
    public static final int FULL_DATETIME = 8;
    public static final int GROUPPATH_MAXLEN = 1000;
    /**
     * Ten characters shorter than the 1000-character group path limit.
     */
    public static final int GROUPNAME_MAXLEN = 990;

    /**
     * Limitation on length for processing policy xml.
     */
    public static final int POLICY_NAME_MAXLEN = 256;
    public static final int POLICY_DESCRIPTION_MAXLEN = 1024;
    /**
     * The minimum policy size in bytes equals the 256-character name limit.
     */
    public static final long MIN_POLICY_SIZE_IN_BYTES = 256;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final long MAX_COMPRESSED_POLICY_SIZE_IN_BYTES = 10485760; //10 * 1024 * 1024
    /**
     * 250 * 1024 = 256,000 bytes, below the 10,485,760-byte maximum.
     */
    public static final long DEFAULT_COMPRESSED_POLICY_SIZE_IN_BYTES = 256000; //250 * 1024

    /**
     * Limit SCM command result file size to 50 MB
     */
    public static final int DEFAULT_SCM_COMMAND_RESULT_MAX_FILE_SIZE = 50 * 1024 * 1024;

    /**
     * VARCHAR_COLUMN_MAX_SIZE
     * Maximum size of VARCHAR column in SQL Anywhere Database
     * 500 * 1048576 * 4
     */

    public static final int VARCHAR_COLUMN_MAX_SIZE = 2097152000;

    //Default maximum file size allowed for End of Command result file is 10 MB
    public static final int DEFAULT_SCM_COMMAND_EOC_ALLOWED_FILE_SIZE = 10485760;

    /**
     * Maximum number of event data characters that are kept.
     */
    public static final int LOG_EVENT_DATA_MAXLEN = 2000;

    public static final String I18N_MARK = "N";
    public static final String UTF_8 = "UTF-8";
    public static final String NO_SUBJECT = "(none)";
    /**
     * A Content-Type value combines a media type with the charset parameter, e.g. text/html;
     * charset=UTF-8.
     */
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String MIME_PRIMARY_TYPE_TEXT = "text";
    public static final String MIME_TYPE_HTML = "text/html";
    public static final String MIME_TYPE_PLAINTEXT = "text/plain";
    public static final String CHARACTER_SET_PARAMETER_NAME = "charset";

    public static final String ADMIN_DEFINED_SCAN_TARGET_TYPE = "AdminDefinedScan";
    public static final String ADMIN_DEFINED_SCAN_TARGET_NAME = "AdminDefinedScanApplied";
    public static final String ADMIN_DEFINED_SCAN_TYPE_DESCRIPTION = "Admin-defined Scan";
    public static final String ADMIN_DEFINED_SCAN_LOCAL_NAME = "LocalAdminDefinedScan";
    public static final String ADMIN_DEFINED_SCAN_LINK_NAME = "SuspendedAdminDefinedScanLink";

    public static final String MAC_ADMIN_DEFINED_SCAN_TARGET_TYPE = "MacAdminDefinedScan";
    public static final String LINUX_ADMIN_DEFINED_SCAN_TARGET_TYPE = "LinuxAdminDefinedScan";

    /**
     * Splitting on this separator yields the scheme before it and the host part after it.
     */
    public static final String PROTOCOL_HOSTNAME_DELIMITER = "://";
    /**
     * In Java source this literal is one backslash; String.split reads its argument as a regex, so
     * one backslash alone fails, and Pattern.quote or "\\\\" is needed.
     */
    public static final String FILE_SEPARATOR_BACKSLASH = "\\";


    // the valid maximum length for a SQL Anywhere like pattern is 126
    public static final int SQL_ANYWHERE_LIKE_MAXLENGTH = 126;

    /**
     * 4098 is 0x1002.
     */
    public static final int SERVER_ADMIN_EVENT_LOGIN_FAILED = 4098;


    public static final int DEFAULT_ACTIVATION_CODE_LIFETIME_MINUTES = 10;
    /**
     * 4 * 60 = 240 minutes; the 10-minute default lies within it.
     */
    public static final int MAX_ACTIVATION_CODE_LIFETIME_MINUTES = 4 * 60;

    /**
     * One day, in hours.
     */
    public static final int BRUTE_FORCE_ATTACK_RISK_WINDOW_IN_HOURS = 24;

    /**
     * The RMM refresh token expiration time in days
     */
    public static final int RMM_REFRESH_TOKEN_EXPIRATION_DAYS_MIN = 30;
    /**
     * Together with the minimum this bounds the expiry to 30 through 365 days.
     */
    public static final int RMM_REFRESH_TOKEN_EXPIRATION_DAYS_MAX = 365;

    /**
     * Key for the IP address of remote webui
     */
    public static final String REMOTE_WEBUI_IP = "remote_webui_ip";

    /**
     * The four job states are stored as capitalised strings, and equals is case-sensitive.
     */
    public static final String JOB_STATE_PROCESSING = "Processing";
    public static final String JOB_STATE_COMPLETED = "Completed";
    public static final String JOB_STATE_QUEUED = "Queued";
    public static final String JOB_STATE_ABORTED = "Aborted";

    public static final String DEFAULT_RESPONSE_MESSAGE = "OK";
    /**
     * Success is signalled by 1, not 0.
     */
    public static final int BATCH_OPERATION_SUCCESS_CODE = 1;

    public static final char QUERY_WILD_CARD_INPUT = '*';
    /**
     * '%' is the multi-character wildcard of SQL LIKE; '*' is the form accepted as input.
     */
    public static final char QUERY_WILD_CARD_MULTI = '%';

    /**
     * The five group event codes run 0x2001 to 0x2005, i.e. 8193 to 8197, without gaps.
     */
    public static final int GROUP_CREATED = 0x2001;
    public static final int GROUP_DELETED = 0x2002;
    public static final int GROUP_RENAMED = 0x2003;
    public static final int GROUP_MOVED = 0x2004;
    public static final int GROUP_PROPERTIES_CHANGED = 0x2005;

    public static final String BRIDGE_V1_LOGINNAME = "bridge_v1";
    public static final String DEFAULT_LICENSE_PURCHASE_URL = "https://www.vendor.example/products/endpoint-protection";
}
