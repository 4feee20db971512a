/*
 * Maps each stored object type name to one of four metadata collection names, and holds the string
 * constants those names come from. A static initializer fills a private Hashtable once, during
 * class initialization. getCollectionNameForType is the only member that reads that table, and it
 * fails with DAOException for any name that was never put in. Other groups of constants hold
 * "...Applied" keys, readable policy labels and the attribute name/value pairs of an exported
 * package; none of these are keys in the table.
 */
package com.lanretro.sepm.server.module.common.constants;

import com.lanretro.sepm.core.exception.DAOException;

import java.util.Hashtable;

/**
 * Holds only static members. Its String constants are compile-time constants, so Java copies their
 * values into the code that uses them, and a changed value takes effect there only once that code
 * is recompiled.
 */
public class Types {

    /**
     * Type names such as this one are the keys that getCollectionNameForType matches by exact,
     * case-sensitive String equality. For example, "SemSite" yields BASE_METADATA_COLLECTION,
     * while "semsite" finds nothing and throws DAOException.
     */
    public static final String SEM_CONFIG_ROOT = "SemConfigRoot";
    public static final String SYS_ADMINISTRATOR_ARRAY = "SysAdministratorArray";
    public static final String SEM_SITE = "SemSite";
    public static final String SEM_DOMAIN = "SemDomain";
    public static final String SEM_CLIENT_GROUP_TREE = "SemClientGroupTree";
    public static final String SOFTWARE_PACKAGE = "SoftwarePackage";
    public static final String PHYSICAL_FILE = "PhysicalFile";
    public static final String SE_ENFORCER_POLICY = "SeEnforcerPolicy";
    public static final String SE_SWITCH_ENFORCEMENT_POLICY =
    		"SeSwitchEnforcementPolicy";
    public static final String SE_RADIUS_SERVER_GROUP =
            "SeRadiusServerGroup";
    public static final String TELEMETRY_DATADICTIONARY = "TelemetryDataDictionary";
    public static final String ADMINCONTEXT = "AdminContext";
    public static final String SEM_GROUP_POLICY = "SemGroupPolicy";
    public static final String SEM_AGENT_POLICY = "SemAgentPolicy";
    public static final String SEM_LOCATION_CONFIG = "SemLocationConfig";
    public static final String SOFTWARE_DEPLOYMENT_POLICY = "SoftwareDeploymentPolicy";
    public static final String SO_APPLICATION_GROUP = "SoApplicationGroup";
    public static final String SO_TIME_GROUP = "SoTimeGroup";
    public static final String FW_NETWORK_SERVICE_GROUP = "FwNetworkServiceGroup";
    public static final String FW_NETWORK_HOST_GROUP = "FwNetworkHostGroup";
    public static final String FW_NETWORK_INTERFACE_GROUP = "FwNetworkInterfaceGroup";
    public static final String HI_REQ_TEMPLATE_LIBRARY = "HiReqTemplateLibrary";
    public static final String OP_APP_PROT_TEMPLATE_LIBRARY = "OpAppProtTemplateLibrary";
    public static final String OP_APP_PROT_TEMPLATE = "OpAppProtTemplate";
    public static final String COMPUTER_IMAGE = "ComputerImage";
    public static final String BUFFER_OVERRUN_APP_COM_PACK = "BufferOverrunAppComPack";
    public static final String OP_DEVICE = "OpDevice";
    public static final String CUSTOMIZED_QUERY_POOL = "CustomizedQueryPool";
    public static final String PLUGIN_CONFIG = "PluginConfig";
    public static final String ADMIN_DEFINED_SCAN = "AdminDefinedScan";
    /**
     * The constant says MACINTOSH but its value is "MacAdminDefinedScan"; that value is what gets
     * stored in the table and matched on lookup.
     */
    public static final String MACINTOSH_ADMIN_DEFINED_SCAN = "MacAdminDefinedScan";
    public static final String LINUX_ADMIN_DEFINED_SCAN = "LinuxAdminDefinedScan";
    public static final String COMMAND = "Command";
    public static final String TAMPER_PROTECTION_POLICY = "TamperProtectionPolicy";
    public static final String LU_NAMED_VERSION = "LuNamedVersion";
    public static final String LU_DOWNLOADED_CONTENT_ARRAY = "LuDownloadedContentArray";
    public static final String LU_CONFIG ="LuConfig";
    public static final String LU_SESM_CONTENT_CATALOG = "LuSesmContentCatalog";
    public static final String LU_DOWNLOADED_PACKAGE = "LuDownloadedPackage";
    public static final String CLIENT_INSTALLATION_SETTINGS = "ClientInstallationSettings";
    public static final String CLIENT_INSTALLATION_FEATURES = "ClientInstallationFeatures";
    public static final String DEF_SERVER_LIST_FLAG = "DefServerListFlag";
    /**
     * EXPORTED_PACKAGE and the four attribute constants below it are never put into MAP, so a
     * lookup of "ExportedPackage" throws DAOException.
     */
    public static final String EXPORTED_PACKAGE = "ExportedPackage";
    /**
     * Works in pairs with the _VALUE constant below it: the attribute named "Type" carries
     * EXPORTED_PACKAGE_TYPE_ATTRIBUTE_VALUE, just as "FormatVersion" carries "1.0".
     */
    public static final String EXPORTED_PACKAGE_TYPE_ATTRIBUTE_NAME = "Type";
    public static final String EXPORTED_PACKAGE_TYPE_ATTRIBUTE_VALUE = "sygate.spm.osp.policy";
    public static final String EXPORTED_PACKAGE_FORMATVERSION_ATTRIBUTE_NAME = "FormatVersion";
    public static final String EXPORTED_PACKAGE_FORMATVERSION_ATTRIBUTE_VALUE = "1.0";


    /**
     * Not a key in MAP, so it has no collection, and a lookup of "SchemaContainer" throws
     * DAOException.
     */
    public static final String SCHEMA_CONTAINER = "SchemaContainer";

    /**
     * Every policy type in this group is registered under BASE_METADATA_COLLECTION in the static
     * block, even though it is declared apart from the other base types.
     */
    public static final String AV_POLICY = "AvPolicy";
    public static final String FW_FIREWALL_POLICY = "FwFirewallPolicy";
    public static final String FW_IDS_LIBRARY = "FwIdsLibrary";
    public static final String IDS_POLICY = "IdsPolicy";
    public static final String HI_HOST_INTEGRITY_POLICY = "HiHostIntegrityPolicy";
    public static final String OP_APP_PROTECTION_POLICY = "OpAppProtectionPolicy";
    public static final String LU_POLICY = "LuPolicy";
    public static final String LU_CONTENT_POLICY = "LuContentPolicy";
    public static final String POLICY_OVERRIDE = "PolicyOverride";

    /**
     * SEM_SERVER_LIST is the only name in this group that is a MAP key, and it maps to the base
     * collection. None of the "...Applied" values that follow are keys, so a lookup with any of
     * them throws DAOException.
     */
    public static final String SEM_SERVER_LIST = "SemServerList";
    public static final String AV_POLICY_APPLIED = "AvPolicyApplied";
    /**
     * Constants ending in _NAME still hold "...Applied" values; for example, FIREWALL_POLICY_NAME
     * is "FirewallPolicyApplied". Rely on the value, not the constant name.
     */
    public static final String FIREWALL_POLICY_NAME = "FirewallPolicyApplied";
    public static final String QUARANTINE_FW_POLICY_NAME = "QuarantineFWPolicyApplied";
    public static final String HI_POLICY_NAME = "HostIntegrityApplied";
    public static final String OSP_POLICY_NAME = "OpAppProtectionPolicyApplied";
    public static final String QUARANTINE_OSP_POLICY_NAME = "QuarantineOSPPolicyApplied";
    public static final String QUARANTINE_AV_POLICY_NAME = "QuarantineAvPolicyApplied";
    public static final String TAMPER_PROTECTION_POLICY_APPLIED = "TamperProtectionPolicyApplied";
    public static final String IDS_POLICY_APPLIED = "IdsPolicyApplied";
    public static final String QUARANTINE_IDS_POLICY_NAME = "QuarantineIdsPolicyApplied";
    public static final String IDS_LIBRARY_APPLIED = "FwIdsLibraryApplied";
    public static final String LU_POLICY_APPLIED = "LuPolicyApplied";
    public static final String LU_CONTENT_POLICY_APPLIED = "LuContentPolicyApplied";
    public static final String QUARANTINE_LU_POLICY_NAME = "QuarantineLuPolicyApplied";
    public static final String POLICY_OVERRIDE_APPLIED = "PolicyOverrideApplied";
    public static final String QUARANTINE_CE_POLICY_NAME = "QuarantineCePolicyApplied";
    /**
     * PM_POLICY_APPLIED holds "ServerListApplied", which does not begin with the constant's
     * prefix.
     */
    public static final String PM_POLICY_APPLIED = "ServerListApplied";

    /**
     * Readable labels, kept apart from the type names. None is a MAP key, and because they contain
     * spaces they can never match a type name on lookup.
     */
    public static final String AV_POLICY_DISPLAY_NAME =
                                 "Virus and Spyware Protection Policy";
    public static final String FW_POLICY_DISPLAY_NAME =
                                 "Firewall Policy";
    public static final String HI_POLICY_DISPLAY_NAME =
                                 "Host Integrity Policy";
    public static final String IDS_POLICY_DISPLAY_NAME =
                                 "Intrusion Prevention Policy";
    public static final String CUSTOMIDS_POLICY_DISPLAY_NAME =
                                 "Custom Intrusion Prevention Signatures";
    public static final String APP_POLICY_DISPLAY_NAME =
                                 "Application and Device Control Policy";
    public static final String LU_POLICY_DISPLAY_NAME =
                                 "LiveUpdate Policy";
    public static final String LU_CONTENT_POLICY_DISPLAY_NAME =
						   		 "LiveUpdate Content Policy";
    public static final String CE_POLICY_DISPLAY_NAME =
                                 "Exceptions Policy";
    public static final String MSL_POLICY_DISPLAY_NAME =
                                 "Management Server List Policy";

    //state tables
    public static final String SEM_SITE_STATE = "SemSiteState";
    /**
     * Together with SEM_SITE_STATE above, these six names are the only entries the static block
     * puts under STATE_METADATA_COLLECTION.
     */
    public static final String SEM_SERVER_STATE = "SemServerState";
    public static final String DATABASE_STATE = "DatabaseState";
    public static final String SEM_ENFORCER_STATE = "SemEnforcerState";
    public static final String SEM_DOMAIN_STATE = "SemDomainState";
    public static final String ADMINISTRATOR_STATE = "AdministratorState";


    /**
     * All seven report names, RE_SUMMARY_REPORT through RE_TIME_SERIES_REPORT, resolve to
     * REPORT_METADATA_COLLECTION.
     */
    public static final String RE_SUMMARY_REPORT =
            "ReSummaryReport";
    public static final String RE_SECURITY_REPORT =
            "ReSecurityReport";
    public static final String RE_COMPUTER_REPORT =
            "ReComputerReport";
    public static final String RE_CLIENT_REPORT =
            "ReClientReport";
    public static final String RE_SERVER_REPORT =
    		"ReServerReport";
    public static final String RE_POLICY_USAGE_MAP =
    		"RePolicyUsageMap";
    public static final String RE_TIME_SERIES_REPORT =
    		"ReTimeSeriesReport";
    /**
     * Declared next to the reports, but it is the single type mapped to LOCAL_METADATA_COLLECTION.
     */
    public static final String SEM_LOCAL_SETTINGS =
    		"SemLocalSettings";

    /**
     * Collection names are values in MAP, not keys. So
     * getCollectionNameForType("BASE_METADATA_COLLECTION") throws DAOException, because no type is
     * registered under that text.
     */
    public static final String BASE_METADATA_COLLECTION ="BASE_METADATA_COLLECTION";
    public static final String LOCAL_METADATA_COLLECTION ="LOCAL_METADATA_COLLECTION";
    public static final String STATE_METADATA_COLLECTION ="STATE_METADATA_COLLECTION";
    public static final String REPORT_METADATA_COLLECTION ="REPORT_METADATA_COLLECTION";
    /**
     * Every type from SPC_GLOBAL_CONFIG through LICENSING_SETTING goes into
     * BASE_METADATA_COLLECTION; the static block adds these after the report entries.
     */
    public static final String SPC_GLOBAL_CONFIG = "SpcGlobalConfig";
    public static final String EPMP_CLOUD_ENROLLMENT = "EpmpCloudEnrollment";
    public static final String EPMP_CLOUD_ENROLLMENT_ID_ARRAY = "EpmpCloudEnrollmentIdArray";
    public static final String EPMP_OAUTH2_CLIENT = "EpmpOAuth2Client";
    public static final String UI_ADD_ON_FEATURE_SET = "UiAddOnFeatureSet";
    public static final String HID_POLICY = "HidPolicy";
    public static final String MEM_POLICY = "MemPolicy";
    public static final String NTR_POLICY = "NtrPolicy";
    public static final String TDAD_POLICY = "TdadPolicy";
    public static final String LICENSING_SETTING = "LicensingSetting";

    /**
     * Lists the four collection names in the order base, local, state, report. Every value stored
     * in MAP is one of these four, so the array covers every collection that
     * getCollectionNameForType can return.
     */
    public static final String[] COLLECTIONS = {
            BASE_METADATA_COLLECTION,
            LOCAL_METADATA_COLLECTION,
            STATE_METADATA_COLLECTION,
            REPORT_METADATA_COLLECTION };

    /**
     * Private and empty, so the class cannot be instantiated from outside and all use goes through
     * its static members.
     */
    private Types() {
    }

    /**
     * Resolves a type name to its collection by checking containsKey and then calling get. For
     * example, "SemServerState" returns STATE_METADATA_COLLECTION, while an unregistered name such
     * as "SchemaContainer" throws DAOException.
     */
    public static String getCollectionNameForType(
            final String name
            ) throws DAOException {
        // Hashtable does not allow null keys, so a null name raises NullPointerException here
        // rather than DAOException.
        if (! MAP.containsKey(name)) {
            throw new DAOException();
        }
        // The table is written only during class initialization and nothing is ever removed from
        // it, so a key that containsKey found is still present and get does not return null.
        return MAP.get(name);
    }

    /**
     * Assigned once, in the static block below. Class initialization runs that block before any
     * call to getCollectionNameForType can execute, so the method never sees MAP as null, even
     * though the field is declared after the method.
     */
    private static Hashtable<String, String> MAP;
    static {
        // Hashtable methods are synchronized, so concurrent lookups can share the table without
        // extra locking; nothing writes to it after this block ends.
        MAP = new Hashtable<String, String>();
        // Each put pairs a type name with its collection. A second put with the same key would
        // replace the earlier value, so a type always resolves to a single collection.
        MAP.put(SEM_CONFIG_ROOT, BASE_METADATA_COLLECTION);
        MAP.put(SYS_ADMINISTRATOR_ARRAY, BASE_METADATA_COLLECTION);
        MAP.put(SEM_SITE, BASE_METADATA_COLLECTION);
        MAP.put(SEM_DOMAIN, BASE_METADATA_COLLECTION);
        MAP.put(SEM_CLIENT_GROUP_TREE, BASE_METADATA_COLLECTION);
        MAP.put(SEM_GROUP_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(SE_ENFORCER_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(SE_SWITCH_ENFORCEMENT_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(SE_RADIUS_SERVER_GROUP, BASE_METADATA_COLLECTION);
        MAP.put(SEM_AGENT_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(SEM_LOCATION_CONFIG, BASE_METADATA_COLLECTION);
        MAP.put(SEM_SERVER_LIST, BASE_METADATA_COLLECTION);
        MAP.put(PHYSICAL_FILE, BASE_METADATA_COLLECTION);
        MAP.put(SOFTWARE_PACKAGE, BASE_METADATA_COLLECTION);
        MAP.put(SOFTWARE_DEPLOYMENT_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(SO_APPLICATION_GROUP, BASE_METADATA_COLLECTION);
        MAP.put(SO_TIME_GROUP, BASE_METADATA_COLLECTION);
        MAP.put(FW_NETWORK_SERVICE_GROUP, BASE_METADATA_COLLECTION);
        MAP.put(FW_NETWORK_HOST_GROUP, BASE_METADATA_COLLECTION);
        MAP.put(FW_NETWORK_INTERFACE_GROUP, BASE_METADATA_COLLECTION);
        MAP.put(FW_FIREWALL_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(HI_HOST_INTEGRITY_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(HI_REQ_TEMPLATE_LIBRARY, BASE_METADATA_COLLECTION);
        MAP.put(OP_APP_PROT_TEMPLATE_LIBRARY, BASE_METADATA_COLLECTION);
        MAP.put(OP_APP_PROT_TEMPLATE, BASE_METADATA_COLLECTION);
        MAP.put(OP_APP_PROTECTION_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(FW_IDS_LIBRARY, BASE_METADATA_COLLECTION);
        MAP.put(COMPUTER_IMAGE, BASE_METADATA_COLLECTION);
        MAP.put(BUFFER_OVERRUN_APP_COM_PACK, BASE_METADATA_COLLECTION);
        MAP.put(OP_DEVICE, BASE_METADATA_COLLECTION);
        MAP.put(CUSTOMIZED_QUERY_POOL, BASE_METADATA_COLLECTION);
        MAP.put(PLUGIN_CONFIG, BASE_METADATA_COLLECTION);
        MAP.put(AV_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(ADMIN_DEFINED_SCAN, BASE_METADATA_COLLECTION);
        MAP.put(MACINTOSH_ADMIN_DEFINED_SCAN, BASE_METADATA_COLLECTION);
        MAP.put(LINUX_ADMIN_DEFINED_SCAN, BASE_METADATA_COLLECTION);
        MAP.put(POLICY_OVERRIDE, BASE_METADATA_COLLECTION);
        MAP.put(COMMAND, BASE_METADATA_COLLECTION);
        MAP.put(IDS_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(LU_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(LU_NAMED_VERSION, BASE_METADATA_COLLECTION);
        MAP.put(LU_DOWNLOADED_CONTENT_ARRAY, BASE_METADATA_COLLECTION);
        MAP.put(LU_CONFIG, BASE_METADATA_COLLECTION);
        MAP.put(LU_SESM_CONTENT_CATALOG, BASE_METADATA_COLLECTION);
        MAP.put(LU_CONTENT_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(LU_DOWNLOADED_PACKAGE, BASE_METADATA_COLLECTION);
        MAP.put(CLIENT_INSTALLATION_SETTINGS, BASE_METADATA_COLLECTION);
        MAP.put(CLIENT_INSTALLATION_FEATURES, BASE_METADATA_COLLECTION);
        MAP.put(DEF_SERVER_LIST_FLAG, BASE_METADATA_COLLECTION);
        MAP.put(TELEMETRY_DATADICTIONARY, BASE_METADATA_COLLECTION);
        MAP.put(ADMINCONTEXT, BASE_METADATA_COLLECTION);
        MAP.put(TAMPER_PROTECTION_POLICY, BASE_METADATA_COLLECTION);

        // The only entry for LOCAL_METADATA_COLLECTION.
        MAP.put(SEM_LOCAL_SETTINGS, LOCAL_METADATA_COLLECTION);

        MAP.put(SEM_SITE_STATE, STATE_METADATA_COLLECTION);
        MAP.put(SEM_SERVER_STATE, STATE_METADATA_COLLECTION);
        MAP.put(DATABASE_STATE, STATE_METADATA_COLLECTION);
        MAP.put(SEM_ENFORCER_STATE, STATE_METADATA_COLLECTION);
        MAP.put(SEM_DOMAIN_STATE, STATE_METADATA_COLLECTION);
        MAP.put(ADMINISTRATOR_STATE, STATE_METADATA_COLLECTION);

        // The position of a put in this block has no effect on lookups; a name resolves the same
        // way wherever its entry appears.
        MAP.put(RE_SUMMARY_REPORT, REPORT_METADATA_COLLECTION);
        MAP.put(RE_SECURITY_REPORT, REPORT_METADATA_COLLECTION);
        MAP.put(RE_COMPUTER_REPORT, REPORT_METADATA_COLLECTION);
        MAP.put(RE_CLIENT_REPORT, REPORT_METADATA_COLLECTION);
        MAP.put(RE_SERVER_REPORT, REPORT_METADATA_COLLECTION);
        MAP.put(RE_POLICY_USAGE_MAP, REPORT_METADATA_COLLECTION);
        MAP.put(RE_TIME_SERIES_REPORT, REPORT_METADATA_COLLECTION);
        MAP.put(SPC_GLOBAL_CONFIG, BASE_METADATA_COLLECTION);
        MAP.put(EPMP_CLOUD_ENROLLMENT, BASE_METADATA_COLLECTION);
        MAP.put(EPMP_CLOUD_ENROLLMENT_ID_ARRAY, BASE_METADATA_COLLECTION);
        MAP.put(EPMP_OAUTH2_CLIENT, BASE_METADATA_COLLECTION);
        MAP.put(UI_ADD_ON_FEATURE_SET, BASE_METADATA_COLLECTION);
        MAP.put(HID_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(MEM_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(NTR_POLICY, BASE_METADATA_COLLECTION);
        MAP.put(TDAD_POLICY, BASE_METADATA_COLLECTION);
        // A new type name needs its own put in this block; declaring the constant alone leaves
        // getCollectionNameForType throwing DAOException for it.
        MAP.put(LICENSING_SETTING, BASE_METADATA_COLLECTION);
    }
}
