/*
 * Defines the string names shared by servlet requests and responses. They cover the URL protocol
 * prefix, the parameter names that choose an action type and action, the response field names, and
 * the action and key names for admin, domain, client, license, config server, upgrade, hash,
 * replication and tdad operations. There is only data here, no behaviour. The console servlet path
 * ends with '?', so parameters can be appended to it directly.
 */
package com.lanretro.sepm.server.servletintegration;

public class ServletActionConstants {
    /**
     * Prefix placed before a host when a servlet URL is built.
     */
    public static final String SERVLET_PROTOCOL = "https://";

    // servlet parameters
    public static final String ACTION_TYPE = "ActionType";
    /**
     * Names the action within the type given by ACTION_TYPE.
     */
    public static final String ACTION = "Action";
    public static final String EQUAL_SIGN = "=";
    /**
     * Name of the request signature parameter.
     */
    public static final String REQUESTSIG = "REQUESTSIG";

    // response parameters
    public static final String RESPONSE_CODE = "ResponseCode";
    /**
     * ERROR_MESSAGE and ERROR_MESSAGE_SHOW are separate response fields.
     */
    public static final String ERROR_MESSAGE = "ErrorMessage";
    public static final String ERROR_MESSAGE_SHOW = "ErrorMessageShow";
    public static final String RESPONSE_DATA = "ResponseData";
    public static final String CONTENT = "Content";

    //Servlet location
    public static final String CONSOLE_SERVLET_URI = "/servlet/ConsoleServlet?";

    // General
    public static final String OBJECT_TYPE = "ObjectType";

    //Admin
    public static final String WINDOWS_USERNAME = "FromLocalRMM";
    /**
     * Has the same value as WINDOWS_USERNAME, so a map keyed by these names can't tell them apart.
     */
    public static final String WINDOWS_DOMAIN = "FromLocalRMM";
    public static final String ADMIN = "Admin";
    public static final String GET_ADMINCONTEXTS = "GetAdminContexts";
    public static final String GET_ADMINCONTEXT = "GetAdminContext";
	public static final String CONTACT_LIST = "ContactList";
	/**
	 * The idle-client keys start with a lower-case letter, unlike most names here, so code that
	 * compares them case-sensitively must match that spelling.
	 */
	public static final String AUTO_DELETE_IDLE_CLIENT = "autoDeleteIdleClient";
	public static final String MAX_IDLE_CLIENT_TIME = "maxClientIdleTime";
	public static final String AUTO_DELETE_IDLE_NPVDI_CLIENT = "autoDeleteIdleNPVDIClient";
	public static final String MAX_IDLE_NPVDI_CLIENT_TIME = "maxNPVDIClientIdleTime";
    /**
     * Owner and banner settings that belong to the admin context.
     */
    public static final String OWNERID = "OwnerID";
    public static final String OWNERNAME = "OwnerName";
    public static final String COMPANY_NAME = "CompanyName";
    public static final String LOGON_BANNER_TITLE = "LogonBannerTitle";
    public static final String DISPLAY_LOGON_BANNER = "DisplayLogonBanner";
    public static final String LOGON_BANNER_TEXT = "LogonBannerText";
    public static final String ALLOW_NEVER_EXPIRING_PASSWORDS = "AllowNeverExpiringPassword";
    public static final String REMEMBER_PASSWORD = "RememberPassword";

    //Domain                                       
    public static final String CREATE_DOMAIN = "CreateDomain";
    /**
     * Domain actions and the fields that identify a domain record.
     */
    public static final String DELETE_DOMAIN = "DeleteDomain";
    public static final String DOMAIN = "Domain";
    public static final String DOMAIN_ID = "DomainId";
    public static final String GUID = "GUID";
    public static final String DELETE_RECORD = "DeleteRecord";

    //SemClient
    public static final String SEM_CLIENT = "SemClient";
    /**
     * Entitlement download action for SemClient requests.
     */
    public static final String IPL_DOWNLOAD_ENTITLEMENTS = "IPLDownloadEntitlements";

    //ImportLicense
    public static final String IMPORT_LICENSE = "ImportLicense";

    //Config Server
    public static final String CONFIG_SERVER = "ConfigServer";

    // Sepm component upgrade task
    public static final String SEPM_COMPONENT_UPGRADE_TASK = "RunSepmComponentUpgradeTaskNow";

    // hash action
    public static final String HASH = "Hash";

    // replication action
    public static final String REPLICATION = "Replication";
    /**
     * Replication action values and the request keys that go with them.
     */
    public static final String ACTION_GET_PARTNERS_RMM_PORT = "getPartnersRmmPort";
    /**
     * Differs from ACTION only in case; RequestSignatureHelper lower-cases URL and body keys, so
     * both end up as "action" in its table.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_REQUESTING_SITE_NAME = "requestingSiteName";
    public static final String KEY_PARTNER_SITE_NAME = "partnerSiteName";
    /**
     * Ends with a dot, unlike the other keys, so it serves as a prefix for names that have text
     * appended.
     */
    public static final String KEY_RET_PARTNER_SITE_NAME = "partnerSiteNameRet.";
    public static final String ACTION_REPLICATE_NOW = "replicateNow";
    public static final String KEY_SITE_NAME = "siteName";
    public static final String KEY_TWO_WAY = "twoWay";
    public static final String KEY_REPLICATE_LOGS = "replicateLogs";
    public static final String KEY_REPLICATE_CONTENT_AND_PACKAGES = "replicateContentAndPackages";
    
    // tdad
    public static final String PUBLISH_TDAD = "PublishTdad";
    /**
     * Action value sent with a PublishTdad request.
     */
    public static final String ACTION_PUBLISH_TDAD_NOW = "publishTdadNow";
}
