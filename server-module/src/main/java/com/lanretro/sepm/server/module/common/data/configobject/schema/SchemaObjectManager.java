/********************************************************************************************************
 * EXAMPLECO:     Copyright (c) 2015 Exampleco Corporation. All rights reserved.
 *
 * THIS SOFTWARE CONTAINS CONFIDENTIAL INFORMATION AND TRADE SECRETS OF EXAMPLECO CORPORATION.  USE,
 * DISCLOSURE OR REPRODUCTION IS PROHIBITED WITHOUT THE PRIOR EXPRESS WRITTEN PERMISSION OF EXAMPLECO
 * CORPORATION.
 *
 * The Licensed Software and Documentation are deemed to be commercial computer software as defined in
 * FAR 12.212 and subject to restricted rights as defined in FAR Section 52.227-19 "Commercial Computer
 * Software - Restricted Rights" and DFARS 227.7202, Rights in "Commercial Computer Software or Commercial
 * Computer Software Documentation," as applicable, and any successor regulations, whether delivered by
 * Exampleco as on premises or hosted services.  Any use, modification, reproduction release, performance,
 * display or disclosure of the Licensed Software and Documentation by the U.S. Government shall be solely
 * in accordance with the terms of this Agreement.
 ********************************************************************************************************/
/*
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!   WARNING WARNING WARNING    !!!!!!!!!!!!!!!!!!!!!!!!!!!!! 
 * This is an automatically generated class from the schema(src/conf/*.xsd) file. 
 * Manual editing should not be done to this file.
 * If you want to make any changes, follow the following procedure: 
 * 1)Checkout and update the corresponding *.xsd file
 * 2)Checkout the corresponding directory where the generated schema objects are checked in.
 * 3)Run the com.lanretro.sepm.server.tools.configgenerator.ConfigObjectGenerator by supplying the schema name as argument.
 *   The schema name could be schema, rpc, table, agent, enforcer, hi, or report.
 * 4)Now revert the unchanged files in the Perforce. Now you can see what files have been actually modified.
 * 5)Test and check in the files.
 */


// PACKAGE ----------------------------------------------------------
package com.lanretro.sepm.server.module.common.data.configobject.schema;

// IMPORTS ----------------------------------------------------------
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.*;

import java.io.IOException;
import java.io.OutputStream;
import java.util.*;

import org.w3c.dom.*;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Keeps a name-to-code table for the schema object types and offers three lookups over it: a type
 * name string to its int code, an int code back to its name, and a type name to a newly
 * constructed schema object of that type. Each key in the table is spelled exactly as the simple
 * name of the class that getObjectByName builds for its code, so a name taken from one of these
 * classes can be fed back to the lookups unchanged.
 */
public class SchemaObjectManager implements ObjectManager
{

	/**
	 * Maps each type name to its SchemaConstants code; filled once in the constructor and only
	 * read afterwards by the methods below. It is an instance field, so every SchemaObjectManager
	 * carries its own copy of the whole table. Every value is a non-null Integer, so code that
	 * reads a value out of an entry can unbox it without a null check.
	 */
	private HashMap<String, Integer> objectMap = new HashMap<String, Integer>();

	/**
	 * Loads all 446 name/code pairs into objectMap, and nothing else happens at construction. The
	 * map starts at HashMap's default capacity of 16 with load factor 0.75, so it resizes as it
	 * fills: at 12, 24, 48, 96, 192 and 384 entries. It ends with 1024 buckets once the 446th pair
	 * goes in. For a new type, add a put here and a matching case in getObjectByName. A put with
	 * no case makes getObjectByName return null for that name. A case with no put can never be
	 * reached by name.
	 */
	public SchemaObjectManager()
	{
		// Keys are matched exactly and case-sensitively by HashMap.get. "ObjReference" yields
		// SchemaConstants.OBJ_REFERENCE, but "objReference" or "ObjReference " with a trailing
		// space yields no entry. getObjectTypeByName then turns that into 0. A put whose key was
		// already used would replace the earlier code without warning, and the replaced code could
		// then never be turned back into a name.
		objectMap.put("ObjReference", Integer.valueOf(SchemaConstants.OBJ_REFERENCE));
		objectMap.put("TrialwareLicense", Integer.valueOf(SchemaConstants.TRIALWARE_LICENSE));
		objectMap.put("ElsLicense", Integer.valueOf(SchemaConstants.ELS_LICENSE));
		objectMap.put("LicenseChain", Integer.valueOf(SchemaConstants.LICENSE_CHAIN));
		objectMap.put("WhitelistData", Integer.valueOf(SchemaConstants.WHITELIST_DATA));
		objectMap.put("MaskData", Integer.valueOf(SchemaConstants.MASK_DATA));
		objectMap.put("FullContentsDistributionConfig", Integer.valueOf(SchemaConstants.FULL_CONTENTS_DISTRIBUTION_CONFIG));
		// This "NetworkSetting" is a separate key from "NetworkSettings" further down. The two map
		// to different constants and build different classes, so dropping or adding the trailing s
		// in a caller's string switches types rather than failing.
		objectMap.put("NetworkSetting", Integer.valueOf(SchemaConstants.NETWORK_SETTING));
		objectMap.put("Ipv6Address", Integer.valueOf(SchemaConstants.IPV6_ADDRESS));
		objectMap.put("WhitelistLiveUpdateConfig", Integer.valueOf(SchemaConstants.WHITELIST_LIVE_UPDATE_CONFIG));
		objectMap.put("FtpProxyServerConfig", Integer.valueOf(SchemaConstants.FTP_PROXY_SERVER_CONFIG));
		objectMap.put("PartnerState", Integer.valueOf(SchemaConstants.PARTNER_STATE));
		objectMap.put("SyslogServer", Integer.valueOf(SchemaConstants.SYSLOG_SERVER));
		// Array and container types such as SiteContactArray are registered exactly like single
		// objects. The table makes no distinction between them, and getObjectByName just
		// constructs the named class with the same init flag.
		objectMap.put("SiteContactArray", Integer.valueOf(SchemaConstants.SITE_CONTACT_ARRAY));
		objectMap.put("HostAddress", Integer.valueOf(SchemaConstants.HOST_ADDRESS));
		objectMap.put("Schedule", Integer.valueOf(SchemaConstants.SCHEDULE));
		objectMap.put("TimeFrame", Integer.valueOf(SchemaConstants.TIME_FRAME));
		objectMap.put("SiteConsoleLogin", Integer.valueOf(SchemaConstants.SITE_CONSOLE_LOGIN));
		objectMap.put("AppLearning", Integer.valueOf(SchemaConstants.APP_LEARNING));
		objectMap.put("LogStorage", Integer.valueOf(SchemaConstants.LOG_STORAGE));
		objectMap.put("LogSettingEntity", Integer.valueOf(SchemaConstants.LOG_SETTING_ENTITY));
		objectMap.put("LoginBannerText", Integer.valueOf(SchemaConstants.LOGIN_BANNER_TEXT));
		objectMap.put("AdministrativeConfig", Integer.valueOf(SchemaConstants.ADMINISTRATIVE_CONFIG));
		objectMap.put("AccessControl", Integer.valueOf(SchemaConstants.ACCESS_CONTROL));
		// The key includes the digit and the mixed-case "2fa" exactly as written, so a lookup must
		// reproduce that spelling. Any other casing of the same letters finds no entry.
		objectMap.put("TempTokenToBypass2faInRestApi", Integer.valueOf(SchemaConstants.TEMP_TOKEN_TO_BYPASS2FA_IN_REST_API));
		objectMap.put("DisplayFilter", Integer.valueOf(SchemaConstants.DISPLAY_FILTER));
		objectMap.put("MessageFlowControl", Integer.valueOf(SchemaConstants.MESSAGE_FLOW_CONTROL));
		objectMap.put("SystemNotification", Integer.valueOf(SchemaConstants.SYSTEM_NOTIFICATION));
		objectMap.put("RecycleBin", Integer.valueOf(SchemaConstants.RECYCLE_BIN));
		objectMap.put("SuspendedItem", Integer.valueOf(SchemaConstants.SUSPENDED_ITEM));
		objectMap.put("LoginConfig", Integer.valueOf(SchemaConstants.LOGIN_CONFIG));
		objectMap.put("AdditionalUserInfoSnooze", Integer.valueOf(SchemaConstants.ADDITIONAL_USER_INFO_SNOOZE));
		objectMap.put("AdditionalUserInfoFieldMap", Integer.valueOf(SchemaConstants.ADDITIONAL_USER_INFO_FIELD_MAP));
		// HiHostIntegrityPolicyPool is placed here while HiHostIntegrityPolicy is added much
		// later. Put order has no effect on a HashMap, so where a pair sits in this list never
		// changes a lookup result.
		objectMap.put("HiHostIntegrityPolicyPool", Integer.valueOf(SchemaConstants.HI_HOST_INTEGRITY_POLICY_POOL));
		objectMap.put("SemClientGroup", Integer.valueOf(SchemaConstants.SEM_CLIENT_GROUP));
		objectMap.put("ReplicationState", Integer.valueOf(SchemaConstants.REPLICATION_STATE));
		objectMap.put("FullFileInfo", Integer.valueOf(SchemaConstants.FULL_FILE_INFO));
		objectMap.put("SiteBackupState", Integer.valueOf(SchemaConstants.SITE_BACKUP_STATE));
		// The key starts with the uppercase run "DBM", matching the class name
		// DBMaintenanceTaskState, while its constant is DB_MAINTENANCE_TASK_STATE. A caller cannot
		// derive the key from the constant's spelling; it must use the class's simple name.
		objectMap.put("DBMaintenanceTaskState", Integer.valueOf(SchemaConstants.DB_MAINTENANCE_TASK_STATE));
		objectMap.put("SystemInfo", Integer.valueOf(SchemaConstants.SYSTEM_INFO));
		objectMap.put("ServerThroughput", Integer.valueOf(SchemaConstants.SERVER_THROUGHPUT));
		objectMap.put("SecurityLogSetting", Integer.valueOf(SchemaConstants.SECURITY_LOG_SETTING));
		objectMap.put("IdsUpdateState", Integer.valueOf(SchemaConstants.IDS_UPDATE_STATE));
		objectMap.put("AdministratorState", Integer.valueOf(SchemaConstants.ADMINISTRATOR_STATE));
		objectMap.put("NotificationState", Integer.valueOf(SchemaConstants.NOTIFICATION_STATE));
		objectMap.put("SystemLogSetting", Integer.valueOf(SchemaConstants.SYSTEM_LOG_SETTING));
		objectMap.put("PacketLogSetting", Integer.valueOf(SchemaConstants.PACKET_LOG_SETTING));
		objectMap.put("BehaviorLogSetting", Integer.valueOf(SchemaConstants.BEHAVIOR_LOG_SETTING));
		objectMap.put("NotificationDisplayTime", Integer.valueOf(SchemaConstants.NOTIFICATION_DISPLAY_TIME));
		objectMap.put("MasterSwitchButton", Integer.valueOf(SchemaConstants.MASTER_SWITCH_BUTTON));
		objectMap.put("PackageSource", Integer.valueOf(SchemaConstants.PACKAGE_SOURCE));
		objectMap.put("CmsConnection", Integer.valueOf(SchemaConstants.CMS_CONNECTION));
		objectMap.put("LuContentSelection", Integer.valueOf(SchemaConstants.LU_CONTENT_SELECTION));
		objectMap.put("AlHostIntegrity", Integer.valueOf(SchemaConstants.AL_HOST_INTEGRITY));
		objectMap.put("IpRange", Integer.valueOf(SchemaConstants.IP_RANGE));
		objectMap.put("MacAddress", Integer.valueOf(SchemaConstants.MAC_ADDRESS));
		objectMap.put("AgentServiceProtection", Integer.valueOf(SchemaConstants.AGENT_SERVICE_PROTECTION));
		objectMap.put("Communication", Integer.valueOf(SchemaConstants.COMMUNICATION));
		objectMap.put("AppAuthenticationProtection", Integer.valueOf(SchemaConstants.APP_AUTHENTICATION_PROTECTION));
		objectMap.put("ExcludedAppArray", Integer.valueOf(SchemaConstants.EXCLUDED_APP_ARRAY));
		objectMap.put("AppUpload", Integer.valueOf(SchemaConstants.APP_UPLOAD));
		objectMap.put("RebootOptions", Integer.valueOf(SchemaConstants.REBOOT_OPTIONS));
		objectMap.put("SoApplicationContainer", Integer.valueOf(SchemaConstants.SO_APPLICATION_CONTAINER));
		objectMap.put("RawEthernet", Integer.valueOf(SchemaConstants.RAW_ETHERNET));
		objectMap.put("RawIcmp", Integer.valueOf(SchemaConstants.RAW_ICMP));
		objectMap.put("DnsDomain", Integer.valueOf(SchemaConstants.DNS_DOMAIN));
		objectMap.put("FwApplicationTrigger", Integer.valueOf(SchemaConstants.FW_APPLICATION_TRIGGER));
		// "OSIntegration" keeps both leading capitals, unlike "WindowsIntegration" at the end of
		// the list. Keys follow each class name's own capitalisation, not a shared pattern.
		objectMap.put("OSIntegration", Integer.valueOf(SchemaConstants.OS_INTEGRATION));
		objectMap.put("HiReqSetting", Integer.valueOf(SchemaConstants.HI_REQ_SETTING));
		objectMap.put("HiScriptBlock", Integer.valueOf(SchemaConstants.HI_SCRIPT_BLOCK));
		// The HiRETURN through HiFALSE group uses an all-caps suffix in the key. A string like
		// "HiReturn" or "HiIf" therefore finds no entry and resolves to code 0.
		objectMap.put("HiRETURN", Integer.valueOf(SchemaConstants.HI_RETURN));
		objectMap.put("HiCALL", Integer.valueOf(SchemaConstants.HI_CALL));
		objectMap.put("HiIF", Integer.valueOf(SchemaConstants.HI_IF));
		objectMap.put("HiCONDITION", Integer.valueOf(SchemaConstants.HI_CONDITION));
		objectMap.put("HiAND", Integer.valueOf(SchemaConstants.HI_AND));
		// FwUnregulatedHosts sits between HiAND and HiOR in this list. As with every put, that
		// position affects neither the codes nor any lookup.
		objectMap.put("FwUnregulatedHosts", Integer.valueOf(SchemaConstants.FW_UNREGULATED_HOSTS));
		objectMap.put("HiOR", Integer.valueOf(SchemaConstants.HI_OR));
		objectMap.put("HiNOT", Integer.valueOf(SchemaConstants.HI_NOT));
		objectMap.put("HiTHEN", Integer.valueOf(SchemaConstants.HI_THEN));
		objectMap.put("HiELSE", Integer.valueOf(SchemaConstants.HI_ELSE));
		objectMap.put("HiTRUE", Integer.valueOf(SchemaConstants.HI_TRUE));
		objectMap.put("HiFALSE", Integer.valueOf(SchemaConstants.HI_FALSE));
		// This key begins with the digit-bearing prefix "P2P", and so does "P2PAuthParameter"
		// below. The bare key "P2P" is a third, separate entry added later, so all three resolve
		// to different codes.
		objectMap.put("P2PExceptionList", Integer.valueOf(SchemaConstants.P2P_EXCEPTION_LIST));
		objectMap.put("HostIntegrityTrigger", Integer.valueOf(SchemaConstants.HOST_INTEGRITY_TRIGGER));
		objectMap.put("HiSnooze", Integer.valueOf(SchemaConstants.HI_SNOOZE));
		objectMap.put("HiRequirement", Integer.valueOf(SchemaConstants.HI_REQUIREMENT));
		objectMap.put("HiCOMMENT", Integer.valueOf(SchemaConstants.HI_COMMENT));
		objectMap.put("HiConditionBlock", Integer.valueOf(SchemaConstants.HI_CONDITION_BLOCK));
		objectMap.put("BaselineHiRequirementArray", Integer.valueOf(SchemaConstants.BASELINE_HI_REQUIREMENT_ARRAY));
		// ProcessImageMatch, OpProcessMatchEntity and ProcessImageNoMatch are three independent
		// keys with three codes. The same holds for the TargetModule pair a few lines on; no key
		// is derived from another.
		objectMap.put("ProcessImageMatch", Integer.valueOf(SchemaConstants.PROCESS_IMAGE_MATCH));
		objectMap.put("OpProcessMatchEntity", Integer.valueOf(SchemaConstants.OP_PROCESS_MATCH_ENTITY));
		objectMap.put("ProcessImageNoMatch", Integer.valueOf(SchemaConstants.PROCESS_IMAGE_NO_MATCH));
		objectMap.put("IdsTrafficCondition", Integer.valueOf(SchemaConstants.IDS_TRAFFIC_CONDITION));
		objectMap.put("IdsTriggerExpiration", Integer.valueOf(SchemaConstants.IDS_TRIGGER_EXPIRATION));
		objectMap.put("ComputerImage", Integer.valueOf(SchemaConstants.COMPUTER_IMAGE));
		objectMap.put("MasterImageFile", Integer.valueOf(SchemaConstants.MASTER_IMAGE_FILE));
		objectMap.put("DeltaImageFile", Integer.valueOf(SchemaConstants.DELTA_IMAGE_FILE));
		objectMap.put("TargetModuleMatch", Integer.valueOf(SchemaConstants.TARGET_MODULE_MATCH));
		objectMap.put("OpModuleMatchEntity", Integer.valueOf(SchemaConstants.OP_MODULE_MATCH_ENTITY));
		objectMap.put("TargetModuleNoMatch", Integer.valueOf(SchemaConstants.TARGET_MODULE_NO_MATCH));
		objectMap.put("MacAppProtectionSetting", Integer.valueOf(SchemaConstants.MAC_APP_PROTECTION_SETTING));
		objectMap.put("MacOpDeviceBlocker", Integer.valueOf(SchemaConstants.MAC_OP_DEVICE_BLOCKER));
		objectMap.put("SeClientActivityLogSetting", Integer.valueOf(SchemaConstants.SE_CLIENT_ACTIVITY_LOG_SETTING));
		objectMap.put("BufferOverrunAppComPack", Integer.valueOf(SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK));
		objectMap.put("BufferOverrunAppComPackContent", Integer.valueOf(SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK_CONTENT));
		// The key starts with the all-caps "SEPM" while its constant is SEPM_HEALTH_CHECK. The
		// exact string "SEPMHealthCheck" is required.
		objectMap.put("SEPMHealthCheck", Integer.valueOf(SchemaConstants.SEPM_HEALTH_CHECK));
		objectMap.put("SeTrafficLogSetting", Integer.valueOf(SchemaConstants.SE_TRAFFIC_LOG_SETTING));
		objectMap.put("EnforcerFailover", Integer.valueOf(SchemaConstants.ENFORCER_FAILOVER));
		objectMap.put("AuthParameter", Integer.valueOf(SchemaConstants.AUTH_PARAMETER));
		objectMap.put("EnforcerClientNotification", Integer.valueOf(SchemaConstants.ENFORCER_CLIENT_NOTIFICATION));
		objectMap.put("HttpRedirect", Integer.valueOf(SchemaConstants.HTTP_REDIRECT));
		objectMap.put("SemEnforcerState", Integer.valueOf(SchemaConstants.SEM_ENFORCER_STATE));
		objectMap.put("ExternalNicInfo", Integer.valueOf(SchemaConstants.EXTERNAL_NIC_INFO));
		objectMap.put("InternalNicInfo", Integer.valueOf(SchemaConstants.INTERNAL_NIC_INFO));
		objectMap.put("EnforcerHealth", Integer.valueOf(SchemaConstants.ENFORCER_HEALTH));
		objectMap.put("IgnoreCheck", Integer.valueOf(SchemaConstants.IGNORE_CHECK));
		objectMap.put("LanTrustedHostArray", Integer.valueOf(SchemaConstants.LAN_TRUSTED_HOST_ARRAY));
		objectMap.put("DhcpEnforcerMode", Integer.valueOf(SchemaConstants.DHCP_ENFORCER_MODE));
		objectMap.put("DhcpAuthParameter", Integer.valueOf(SchemaConstants.DHCP_AUTH_PARAMETER));
		objectMap.put("DhcpTrustedHostArray", Integer.valueOf(SchemaConstants.DHCP_TRUSTED_HOST_ARRAY));
		objectMap.put("DhcpServerContact", Integer.valueOf(SchemaConstants.DHCP_SERVER_CONTACT));
		objectMap.put("QuarantineDhcpServerContactArray", Integer.valueOf(SchemaConstants.QUARANTINE_DHCP_SERVER_CONTACT_ARRAY));
		objectMap.put("DhcpEnableUserClassId", Integer.valueOf(SchemaConstants.DHCP_ENABLE_USER_CLASS_ID));
		objectMap.put("DhcpSecureNetMask", Integer.valueOf(SchemaConstants.DHCP_SECURE_NET_MASK));
		objectMap.put("SwitchEnforcementRuleSystem", Integer.valueOf(SchemaConstants.SWITCH_ENFORCEMENT_RULE_SYSTEM));
		objectMap.put("SwitchEnforcementRule", Integer.valueOf(SchemaConstants.SWITCH_ENFORCEMENT_RULE));
		objectMap.put("RadiusServer", Integer.valueOf(SchemaConstants.RADIUS_SERVER));
		objectMap.put("ForwardedEvent", Integer.valueOf(SchemaConstants.FORWARDED_EVENT));
		objectMap.put("AvVirusDefOptions", Integer.valueOf(SchemaConstants.AV_VIRUS_DEF_OPTIONS));
		objectMap.put("PatternWarningMessage", Integer.valueOf(SchemaConstants.PATTERN_WARNING_MESSAGE));
		objectMap.put("MissingDefMessageToDisplay", Integer.valueOf(SchemaConstants.MISSING_DEF_MESSAGE_TO_DISPLAY));
		objectMap.put("MacAvAutoProtect", Integer.valueOf(SchemaConstants.MAC_AV_AUTO_PROTECT));
		objectMap.put("AvFileAp", Integer.valueOf(SchemaConstants.AV_FILE_AP));
		objectMap.put("WebMailHeuristics", Integer.valueOf(SchemaConstants.WEB_MAIL_HEURISTICS));
		objectMap.put("ApAdvancedScanSettings", Integer.valueOf(SchemaConstants.AP_ADVANCED_SCAN_SETTINGS));
		objectMap.put("SubmitRates", Integer.valueOf(SchemaConstants.SUBMIT_RATES));
		// This "NetworkSettings" (plural) is distinct from "NetworkSetting" above.
		// getObjectTypeName(SchemaConstants.NETWORK_SETTINGS) returns this plural string, and
		// getObjectByName("NetworkSettings", init) builds a NetworkSettings rather than a
		// NetworkSetting.
		objectMap.put("NetworkSettings", Integer.valueOf(SchemaConstants.NETWORK_SETTINGS));
		objectMap.put("NotificationMessage", Integer.valueOf(SchemaConstants.NOTIFICATION_MESSAGE));
		objectMap.put("CompressedFiles", Integer.valueOf(SchemaConstants.COMPRESSED_FILES));
		objectMap.put("ScanLess", Integer.valueOf(SchemaConstants.SCAN_LESS));
		objectMap.put("CloudScan", Integer.valueOf(SchemaConstants.CLOUD_SCAN));
		objectMap.put("CleanupOptions", Integer.valueOf(SchemaConstants.CLEANUP_OPTIONS));
		objectMap.put("HppScanFrequency", Integer.valueOf(SchemaConstants.HPP_SCAN_FREQUENCY));
		// The all-caps prefix in "BASHBPESettings" must be matched letter for letter. Its
		// constant, BASHBPE_SETTINGS, shows the same run of capitals.
		objectMap.put("BASHBPESettings", Integer.valueOf(SchemaConstants.BASHBPE_SETTINGS));
		objectMap.put("CommandScan", Integer.valueOf(SchemaConstants.COMMAND_SCAN));
		objectMap.put("MacCommandScan", Integer.valueOf(SchemaConstants.MAC_COMMAND_SCAN));
		objectMap.put("MacGeneralScanSettings", Integer.valueOf(SchemaConstants.MAC_GENERAL_SCAN_SETTINGS));
		objectMap.put("SharedInsightCache", Integer.valueOf(SchemaConstants.SHARED_INSIGHT_CACHE));
		objectMap.put("CommonImageExclusion", Integer.valueOf(SchemaConstants.COMMON_IMAGE_EXCLUSION));
		objectMap.put("AdvancedScanOptions", Integer.valueOf(SchemaConstants.ADVANCED_SCAN_OPTIONS));
		objectMap.put("StorageMigration", Integer.valueOf(SchemaConstants.STORAGE_MIGRATION));
		objectMap.put("Throttling", Integer.valueOf(SchemaConstants.THROTTLING));
		objectMap.put("PauseOptions", Integer.valueOf(SchemaConstants.PAUSE_OPTIONS));
		// The schedule-related keys are not cased alike: "LuDownloadSchedule" and
		// "LuDownloadRandomness" use "Lu", while "LUScheduleAdditionalOptions" uses "LU". Each is
		// found only under its own casing.
		objectMap.put("LuDownloadSchedule", Integer.valueOf(SchemaConstants.LU_DOWNLOAD_SCHEDULE));
		objectMap.put("LuDownloadRandomness", Integer.valueOf(SchemaConstants.LU_DOWNLOAD_RANDOMNESS));
		objectMap.put("LUScheduleAdditionalOptions", Integer.valueOf(SchemaConstants.LU_SCHEDULE_ADDITIONAL_OPTIONS));
		objectMap.put("MacExceptionList", Integer.valueOf(SchemaConstants.MAC_EXCEPTION_LIST));
		objectMap.put("ExceptionEvent", Integer.valueOf(SchemaConstants.EXCEPTION_EVENT));
		objectMap.put("AppExceptionList", Integer.valueOf(SchemaConstants.APP_EXCEPTION_LIST));
		objectMap.put("AppException", Integer.valueOf(SchemaConstants.APP_EXCEPTION));
		objectMap.put("LuSupportLanguage", Integer.valueOf(SchemaConstants.LU_SUPPORT_LANGUAGE));
		objectMap.put("ContentMinimumAge", Integer.valueOf(SchemaConstants.CONTENT_MINIMUM_AGE));
		objectMap.put("AmlLowBandwidth", Integer.valueOf(SchemaConstants.AML_LOW_BANDWIDTH));
		objectMap.put("HostName", Integer.valueOf(SchemaConstants.HOST_NAME));
		// "LUAvDefinitionCheck" and "LUChannelFailoverMode" also use the "LU" form. They sit next
		// to the "Lu"-prefixed content-size keys, so nearby keys may differ in prefix case.
		objectMap.put("LUAvDefinitionCheck", Integer.valueOf(SchemaConstants.LU_AV_DEFINITION_CHECK));
		objectMap.put("LUChannelFailoverMode", Integer.valueOf(SchemaConstants.LU_CHANNEL_FAILOVER_MODE));
		// "LuContentSizeSelections" and "LuContentSizeSelection" differ only by the final s and
		// map to separate constants. getObjectByName builds a different class for each, so the
		// exact form decides which object a caller gets.
		objectMap.put("LuContentSizeSelections", Integer.valueOf(SchemaConstants.LU_CONTENT_SIZE_SELECTIONS));
		objectMap.put("LuContentSizeSelection", Integer.valueOf(SchemaConstants.LU_CONTENT_SIZE_SELECTION));
		objectMap.put("DeltaParameters", Integer.valueOf(SchemaConstants.DELTA_PARAMETERS));
		objectMap.put("DeltaOptions", Integer.valueOf(SchemaConstants.DELTA_OPTIONS));
		objectMap.put("DecompressParams", Integer.valueOf(SchemaConstants.DECOMPRESS_PARAMS));
		objectMap.put("TamperProcessSettings", Integer.valueOf(SchemaConstants.TAMPER_PROCESS_SETTINGS));
		objectMap.put("TamperNamedObjectSettings", Integer.valueOf(SchemaConstants.TAMPER_NAMED_OBJECT_SETTINGS));
		objectMap.put("TamperProtectionSettings", Integer.valueOf(SchemaConstants.TAMPER_PROTECTION_SETTINGS));
		objectMap.put("DefServerListFlag", Integer.valueOf(SchemaConstants.DEF_SERVER_LIST_FLAG));
		objectMap.put("ResultCacheConfig", Integer.valueOf(SchemaConstants.RESULT_CACHE_CONFIG));
		objectMap.put("VersionInformation", Integer.valueOf(SchemaConstants.VERSION_INFORMATION));
		objectMap.put("StatelessFeedDefinitionList", Integer.valueOf(SchemaConstants.STATELESS_FEED_DEFINITION_LIST));
		objectMap.put("StatelessFeedDefinition", Integer.valueOf(SchemaConstants.STATELESS_FEED_DEFINITION));
		objectMap.put("SeSyslogSetting", Integer.valueOf(SchemaConstants.SE_SYSLOG_SETTING));
		objectMap.put("PerformanceSettings", Integer.valueOf(SchemaConstants.PERFORMANCE_SETTINGS));
		objectMap.put("LuState", Integer.valueOf(SchemaConstants.LU_STATE));
		objectMap.put("FwBlockSuspicious", Integer.valueOf(SchemaConstants.FW_BLOCK_SUSPICIOUS));
		objectMap.put("P2PAuthParameter", Integer.valueOf(SchemaConstants.P2P_AUTH_PARAMETER));
		objectMap.put("SubmitToQServer", Integer.valueOf(SchemaConstants.SUBMIT_TO_Q_SERVER));
		objectMap.put("RegistryData", Integer.valueOf(SchemaConstants.REGISTRY_DATA));
		objectMap.put("NetworkConnection", Integer.valueOf(SchemaConstants.NETWORK_CONNECTION));
		objectMap.put("TelemetryState", Integer.valueOf(SchemaConstants.TELEMETRY_STATE));
		// From Action onward the entries go on in the same form: one key, one SchemaConstants
		// code, one case in getObjectByName. Every key added in this constructor has a matching
		// case label there.
		objectMap.put("Action", Integer.valueOf(SchemaConstants.ACTION));
		objectMap.put("AdCredentials", Integer.valueOf(SchemaConstants.AD_CREDENTIALS));
		objectMap.put("AdDomainPolicy", Integer.valueOf(SchemaConstants.AD_DOMAIN_POLICY));
		objectMap.put("AdditionalAllowedFile", Integer.valueOf(SchemaConstants.ADDITIONAL_ALLOWED_FILE));
		objectMap.put("AdditionalAllowedFileArray", Integer.valueOf(SchemaConstants.ADDITIONAL_ALLOWED_FILE_ARRAY));
		objectMap.put("AdminContext", Integer.valueOf(SchemaConstants.ADMIN_CONTEXT));
		objectMap.put("AdminDefinedScan", Integer.valueOf(SchemaConstants.ADMIN_DEFINED_SCAN));
		objectMap.put("AdminPayload", Integer.valueOf(SchemaConstants.ADMIN_PAYLOAD));
		objectMap.put("AllowedClientGroup", Integer.valueOf(SchemaConstants.ALLOWED_CLIENT_GROUP));
		objectMap.put("AppliedImage", Integer.valueOf(SchemaConstants.APPLIED_IMAGE));
		objectMap.put("AppliedImageArray", Integer.valueOf(SchemaConstants.APPLIED_IMAGE_ARRAY));
		objectMap.put("AppliedPolicyArray", Integer.valueOf(SchemaConstants.APPLIED_POLICY_ARRAY));
		objectMap.put("AskAppPrompt", Integer.valueOf(SchemaConstants.ASK_APP_PROMPT));
		objectMap.put("AutoLocation", Integer.valueOf(SchemaConstants.AUTO_LOCATION));
		objectMap.put("AvPolicy", Integer.valueOf(SchemaConstants.AV_POLICY));
		objectMap.put("AvPolicyPool", Integer.valueOf(SchemaConstants.AV_POLICY_POOL));
		objectMap.put("BaselineFirewallRuleArray", Integer.valueOf(SchemaConstants.BASELINE_FIREWALL_RULE_ARRAY));
		objectMap.put("CentralLuServer", Integer.valueOf(SchemaConstants.CENTRAL_LU_SERVER));
		objectMap.put("CertificateOverride", Integer.valueOf(SchemaConstants.CERTIFICATE_OVERRIDE));
		objectMap.put("CertificatePasswordPair", Integer.valueOf(SchemaConstants.CERTIFICATE_PASSWORD_PAIR));
		objectMap.put("CertificatePasswordPairList", Integer.valueOf(SchemaConstants.CERTIFICATE_PASSWORD_PAIR_LIST));
		objectMap.put("ClientInstallationFeatures", Integer.valueOf(SchemaConstants.CLIENT_INSTALLATION_FEATURES));
		objectMap.put("ClientInstallationSettings", Integer.valueOf(SchemaConstants.CLIENT_INSTALLATION_SETTINGS));
		objectMap.put("CloudAppliedPolicyArray", Integer.valueOf(SchemaConstants.CLOUD_APPLIED_POLICY_ARRAY));
		objectMap.put("Command", Integer.valueOf(SchemaConstants.COMMAND));
		objectMap.put("CompanyInformation", Integer.valueOf(SchemaConstants.COMPANY_INFORMATION));
		objectMap.put("ComputerImagePool", Integer.valueOf(SchemaConstants.COMPUTER_IMAGE_POOL));
		objectMap.put("ComputerLockdownProtection", Integer.valueOf(SchemaConstants.COMPUTER_LOCKDOWN_PROTECTION));
		objectMap.put("CustomRuleList", Integer.valueOf(SchemaConstants.CUSTOM_RULE_LIST));
		objectMap.put("Database", Integer.valueOf(SchemaConstants.DATABASE));
		objectMap.put("DatabaseArray", Integer.valueOf(SchemaConstants.DATABASE_ARRAY));
		objectMap.put("DatabasePrivilege", Integer.valueOf(SchemaConstants.DATABASE_PRIVILEGE));
		objectMap.put("DatabaseUpdateHistory", Integer.valueOf(SchemaConstants.DATABASE_UPDATE_HISTORY));
		objectMap.put("DestinationHostTrigger", Integer.valueOf(SchemaConstants.DESTINATION_HOST_TRIGGER));
		objectMap.put("DetectedProcesses", Integer.valueOf(SchemaConstants.DETECTED_PROCESSES));
		objectMap.put("DirectoryAuthentication", Integer.valueOf(SchemaConstants.DIRECTORY_AUTHENTICATION));
		objectMap.put("DirectoryOverride", Integer.valueOf(SchemaConstants.DIRECTORY_OVERRIDE));
		objectMap.put("DirectoryServer", Integer.valueOf(SchemaConstants.DIRECTORY_SERVER));
		objectMap.put("DirectoryServerIntegration", Integer.valueOf(SchemaConstants.DIRECTORY_SERVER_INTEGRATION));
		objectMap.put("DisallowedClientGroup", Integer.valueOf(SchemaConstants.DISALLOWED_CLIENT_GROUP));
		objectMap.put("DnsHost", Integer.valueOf(SchemaConstants.DNS_HOST));
		objectMap.put("DnsHostFileOverride", Integer.valueOf(SchemaConstants.DNS_HOST_FILE_OVERRIDE));
		objectMap.put("EnforcedFirewallRuleArray", Integer.valueOf(SchemaConstants.ENFORCED_FIREWALL_RULE_ARRAY));
		objectMap.put("EnforcedHiRequirementArray", Integer.valueOf(SchemaConstants.ENFORCED_HI_REQUIREMENT_ARRAY));
		objectMap.put("EnforcerGroup", Integer.valueOf(SchemaConstants.ENFORCER_GROUP));
		objectMap.put("EnforcerGroupPrivilege", Integer.valueOf(SchemaConstants.ENFORCER_GROUP_PRIVILEGE));
		objectMap.put("EnforcerGroupPrivilegeSet", Integer.valueOf(SchemaConstants.ENFORCER_GROUP_PRIVILEGE_SET));
		objectMap.put("EnforcerGroupTree", Integer.valueOf(SchemaConstants.ENFORCER_GROUP_TREE));
		objectMap.put("Entitlement", Integer.valueOf(SchemaConstants.ENTITLEMENT));
		objectMap.put("EntitlementList", Integer.valueOf(SchemaConstants.ENTITLEMENT_LIST));
		objectMap.put("EpmpCloudEnrollment", Integer.valueOf(SchemaConstants.EPMP_CLOUD_ENROLLMENT));
		objectMap.put("EpmpCloudEnrollmentId", Integer.valueOf(SchemaConstants.EPMP_CLOUD_ENROLLMENT_ID));
		objectMap.put("EpmpCloudEnrollmentIdArray", Integer.valueOf(SchemaConstants.EPMP_CLOUD_ENROLLMENT_ID_ARRAY));
		// The key keeps "OAuth2" exactly as in the class name, while the constant splits it as
		// O_AUTH2. The key, not the constant's spelling, is what a caller must pass.
		objectMap.put("EpmpOAuth2Client", Integer.valueOf(SchemaConstants.EPMP_O_AUTH2_CLIENT));
		objectMap.put("EthernetExclusionCondition", Integer.valueOf(SchemaConstants.ETHERNET_EXCLUSION_CONDITION));
		objectMap.put("Executable", Integer.valueOf(SchemaConstants.EXECUTABLE));
		objectMap.put("ExplicitGupEntry", Integer.valueOf(SchemaConstants.EXPLICIT_GUP_ENTRY));
		objectMap.put("ExplicitGupMapping", Integer.valueOf(SchemaConstants.EXPLICIT_GUP_MAPPING));
		objectMap.put("Extension", Integer.valueOf(SchemaConstants.EXTENSION));
		objectMap.put("ExternalCommunication", Integer.valueOf(SchemaConstants.EXTERNAL_COMMUNICATION));
		objectMap.put("FileOverride", Integer.valueOf(SchemaConstants.FILE_OVERRIDE));
		objectMap.put("FileScanningOptions", Integer.valueOf(SchemaConstants.FILE_SCANNING_OPTIONS));
		objectMap.put("FirewallRule", Integer.valueOf(SchemaConstants.FIREWALL_RULE));
		objectMap.put("FirewallRuleSystem", Integer.valueOf(SchemaConstants.FIREWALL_RULE_SYSTEM));
		objectMap.put("FwActiveResponse", Integer.valueOf(SchemaConstants.FW_ACTIVE_RESPONSE));
		objectMap.put("FwAntiIpSpoofing", Integer.valueOf(SchemaConstants.FW_ANTI_IP_SPOOFING));
		objectMap.put("FwAntiMacSpoofing", Integer.valueOf(SchemaConstants.FW_ANTI_MAC_SPOOFING));
		objectMap.put("FwDosProtection", Integer.valueOf(SchemaConstants.FW_DOS_PROTECTION));
		objectMap.put("FwFirewallPolicy", Integer.valueOf(SchemaConstants.FW_FIREWALL_POLICY));
		objectMap.put("FwFirewallPolicyPool", Integer.valueOf(SchemaConstants.FW_FIREWALL_POLICY_POOL));
		objectMap.put("FwHostContainer", Integer.valueOf(SchemaConstants.FW_HOST_CONTAINER));
		objectMap.put("FwHostTrigger", Integer.valueOf(SchemaConstants.FW_HOST_TRIGGER));
		objectMap.put("FwIdsLibrary", Integer.valueOf(SchemaConstants.FW_IDS_LIBRARY));
		objectMap.put("FwIdsLibraryPool", Integer.valueOf(SchemaConstants.FW_IDS_LIBRARY_POOL));
		objectMap.put("FwInterfaceContainer", Integer.valueOf(SchemaConstants.FW_INTERFACE_CONTAINER));
		objectMap.put("FwNetbiosProtection", Integer.valueOf(SchemaConstants.FW_NETBIOS_PROTECTION));
		objectMap.put("FwNetworkHostGroup", Integer.valueOf(SchemaConstants.FW_NETWORK_HOST_GROUP));
		objectMap.put("FwNetworkHostGroupPool", Integer.valueOf(SchemaConstants.FW_NETWORK_HOST_GROUP_POOL));
		objectMap.put("FwNetworkInterface", Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE));
		objectMap.put("FwNetworkInterfaceGroup", Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE_GROUP));
		objectMap.put("FwNetworkInterfacePool", Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE_POOL));
		objectMap.put("FwNetworkInterfaceTrigger", Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE_TRIGGER));
		objectMap.put("FwNetworkServiceGroup", Integer.valueOf(SchemaConstants.FW_NETWORK_SERVICE_GROUP));
		objectMap.put("FwNetworkServicePool", Integer.valueOf(SchemaConstants.FW_NETWORK_SERVICE_POOL));
		objectMap.put("FwOsFingerprintMasq", Integer.valueOf(SchemaConstants.FW_OS_FINGERPRINT_MASQ));
		objectMap.put("FwPortScan", Integer.valueOf(SchemaConstants.FW_PORT_SCAN));
		objectMap.put("FwProtocolContainer", Integer.valueOf(SchemaConstants.FW_PROTOCOL_CONTAINER));
		objectMap.put("FwReverseDNS", Integer.valueOf(SchemaConstants.FW_REVERSE_DNS));
		objectMap.put("FwScreenSaverTrigger", Integer.valueOf(SchemaConstants.FW_SCREEN_SAVER_TRIGGER));
		objectMap.put("FwServiceTrigger", Integer.valueOf(SchemaConstants.FW_SERVICE_TRIGGER));
		objectMap.put("FwSmartDhcp", Integer.valueOf(SchemaConstants.FW_SMART_DHCP));
		objectMap.put("FwSmartDns", Integer.valueOf(SchemaConstants.FW_SMART_DNS));
		objectMap.put("FwSmartWins", Integer.valueOf(SchemaConstants.FW_SMART_WINS));
		objectMap.put("FwStealthModeBrowsing", Integer.valueOf(SchemaConstants.FW_STEALTH_MODE_BROWSING));
		objectMap.put("FwTimeTrigger", Integer.valueOf(SchemaConstants.FW_TIME_TRIGGER));
		objectMap.put("FwTokenRingTraffic", Integer.valueOf(SchemaConstants.FW_TOKEN_RING_TRAFFIC));
		objectMap.put("GlobalObjectPool", Integer.valueOf(SchemaConstants.GLOBAL_OBJECT_POOL));
		objectMap.put("GroupId", Integer.valueOf(SchemaConstants.GROUP_ID));
		objectMap.put("GupRuleSet", Integer.valueOf(SchemaConstants.GUP_RULE_SET));
		objectMap.put("GupRuleSets", Integer.valueOf(SchemaConstants.GUP_RULE_SETS));
		objectMap.put("HeuristicPolicyOverride", Integer.valueOf(SchemaConstants.HEURISTIC_POLICY_OVERRIDE));
		objectMap.put("HeuristicsOptions", Integer.valueOf(SchemaConstants.HEURISTICS_OPTIONS));
		objectMap.put("HiHostIntegrityPolicy", Integer.valueOf(SchemaConstants.HI_HOST_INTEGRITY_POLICY));
		objectMap.put("HiRequirementSystem", Integer.valueOf(SchemaConstants.HI_REQUIREMENT_SYSTEM));
		objectMap.put("HidConfiguration", Integer.valueOf(SchemaConstants.HID_CONFIGURATION));
		objectMap.put("HidPolicy", Integer.valueOf(SchemaConstants.HID_POLICY));
		objectMap.put("HidPolicyPool", Integer.valueOf(SchemaConstants.HID_POLICY_POOL));
		objectMap.put("HostIntegritySetting", Integer.valueOf(SchemaConstants.HOST_INTEGRITY_SETTING));
		// "IDS" (all caps) and "IdsPolicy", "IdsUpdateState" and "IdsTrafficCondition" are
		// unrelated keys. Because matching is case-sensitive, "Ids" alone finds no entry, while
		// "IDS" resolves to SchemaConstants.IDS.
		objectMap.put("IDS", Integer.valueOf(SchemaConstants.IDS));
		// "IPAddressesHostNames" uses an uppercase "IP", while "IpAddress" a few lines down uses
		// "Ip". Each must be passed with its own casing.
		objectMap.put("IPAddressesHostNames", Integer.valueOf(SchemaConstants.IP_ADDRESSES_HOST_NAMES));
		objectMap.put("IdsPolicy", Integer.valueOf(SchemaConstants.IDS_POLICY));
		objectMap.put("Inheritance", Integer.valueOf(SchemaConstants.INHERITANCE));
		objectMap.put("IpAddress", Integer.valueOf(SchemaConstants.IP_ADDRESS));
		objectMap.put("Ipv6Range", Integer.valueOf(SchemaConstants.IPV6_RANGE));
		// "Ipv6SubNet" and "SubNet" capitalise the N, while "LocalSubnet" does not. A lookup of
		// "LocalSubNet" or "Subnet" therefore returns 0.
		objectMap.put("Ipv6SubNet", Integer.valueOf(SchemaConstants.IPV6_SUB_NET));
		// The key, its constant KNOWN_RISK_OVERRRIDE and the class name all carry the same three-r
		// spelling. A lookup must use that spelling to resolve.
		objectMap.put("KnownRiskOverrride", Integer.valueOf(SchemaConstants.KNOWN_RISK_OVERRRIDE));
		objectMap.put("License", Integer.valueOf(SchemaConstants.LICENSE));
		objectMap.put("LicensingSetting", Integer.valueOf(SchemaConstants.LICENSING_SETTING));
		objectMap.put("LicensingSettingPool", Integer.valueOf(SchemaConstants.LICENSING_SETTING_POOL));
		objectMap.put("LinuxAdminDefinedScan", Integer.valueOf(SchemaConstants.LINUX_ADMIN_DEFINED_SCAN));
		objectMap.put("LinuxLuPolicy", Integer.valueOf(SchemaConstants.LINUX_LU_POLICY));
		objectMap.put("LocalAppBlockingNotification", Integer.valueOf(SchemaConstants.LOCAL_APP_BLOCKING_NOTIFICATION));
		objectMap.put("LocalHostTrigger", Integer.valueOf(SchemaConstants.LOCAL_HOST_TRIGGER));
		objectMap.put("LocalSubnet", Integer.valueOf(SchemaConstants.LOCAL_SUBNET));
		objectMap.put("Location", Integer.valueOf(SchemaConstants.LOCATION));
		objectMap.put("LocationArray", Integer.valueOf(SchemaConstants.LOCATION_ARRAY));
		objectMap.put("LockdownSet", Integer.valueOf(SchemaConstants.LOCKDOWN_SET));
		objectMap.put("Log", Integer.valueOf(SchemaConstants.LOG));
		objectMap.put("LogProcess", Integer.valueOf(SchemaConstants.LOG_PROCESS));
		objectMap.put("LogUpload", Integer.valueOf(SchemaConstants.LOG_UPLOAD));
		objectMap.put("LoginBanner", Integer.valueOf(SchemaConstants.LOGIN_BANNER));
		objectMap.put("LoginNotification", Integer.valueOf(SchemaConstants.LOGIN_NOTIFICATION));
		objectMap.put("LuConfig", Integer.valueOf(SchemaConstants.LU_CONFIG));
		objectMap.put("LuContentCategory", Integer.valueOf(SchemaConstants.LU_CONTENT_CATEGORY));
		objectMap.put("LuContentCategoryGroup", Integer.valueOf(SchemaConstants.LU_CONTENT_CATEGORY_GROUP));
		objectMap.put("LuContentPolicy", Integer.valueOf(SchemaConstants.LU_CONTENT_POLICY));
		objectMap.put("LuContentPolicyPool", Integer.valueOf(SchemaConstants.LU_CONTENT_POLICY_POOL));
		objectMap.put("LuContentSourceInfo", Integer.valueOf(SchemaConstants.LU_CONTENT_SOURCE_INFO));
		objectMap.put("LuDownloadedContent", Integer.valueOf(SchemaConstants.LU_DOWNLOADED_CONTENT));
		objectMap.put("LuDownloadedContentArray", Integer.valueOf(SchemaConstants.LU_DOWNLOADED_CONTENT_ARRAY));
		objectMap.put("LuDownloadedContentPool", Integer.valueOf(SchemaConstants.LU_DOWNLOADED_CONTENT_POOL));
		objectMap.put("LuFtpProxy", Integer.valueOf(SchemaConstants.LU_FTP_PROXY));
		objectMap.put("LuGeneralConfig", Integer.valueOf(SchemaConstants.LU_GENERAL_CONFIG));
		objectMap.put("LuHttpProxy", Integer.valueOf(SchemaConstants.LU_HTTP_PROXY));
		objectMap.put("LuHttpsProxy", Integer.valueOf(SchemaConstants.LU_HTTPS_PROXY));
		objectMap.put("LuPolicy", Integer.valueOf(SchemaConstants.LU_POLICY));
		objectMap.put("LuPolicyPool", Integer.valueOf(SchemaConstants.LU_POLICY_POOL));
		objectMap.put("LuRegistration", Integer.valueOf(SchemaConstants.LU_REGISTRATION));
		objectMap.put("LuServerRegistration", Integer.valueOf(SchemaConstants.LU_SERVER_REGISTRATION));
		objectMap.put("LuSesmContentCatalog", Integer.valueOf(SchemaConstants.LU_SESM_CONTENT_CATALOG));
		objectMap.put("LuSesmContentCatalogPool", Integer.valueOf(SchemaConstants.LU_SESM_CONTENT_CATALOG_POOL));
		objectMap.put("MacAdminDefinedScan", Integer.valueOf(SchemaConstants.MAC_ADMIN_DEFINED_SCAN));
		objectMap.put("MacFwFirewallPolicy", Integer.valueOf(SchemaConstants.MAC_FW_FIREWALL_POLICY));
		objectMap.put("MacHiRequirementSystem", Integer.valueOf(SchemaConstants.MAC_HI_REQUIREMENT_SYSTEM));
		objectMap.put("MacLuPolicy", Integer.valueOf(SchemaConstants.MAC_LU_POLICY));
		objectMap.put("MacProxySettings", Integer.valueOf(SchemaConstants.MAC_PROXY_SETTINGS));
		objectMap.put("MemPolicy", Integer.valueOf(SchemaConstants.MEM_POLICY));
		objectMap.put("MemPolicyPool", Integer.valueOf(SchemaConstants.MEM_POLICY_POOL));
		// "NonPEFileOverride" keeps the capitals "PE" in mid-word. The constant
		// NON_PE_FILE_OVERRIDE shows the same split.
		objectMap.put("NonPEFileOverride", Integer.valueOf(SchemaConstants.NON_PE_FILE_OVERRIDE));
		objectMap.put("NtrPolicy", Integer.valueOf(SchemaConstants.NTR_POLICY));
		objectMap.put("NtrPolicyPool", Integer.valueOf(SchemaConstants.NTR_POLICY_POOL));
		objectMap.put("ObjInfo", Integer.valueOf(SchemaConstants.OBJ_INFO));
		objectMap.put("ObjectPool", Integer.valueOf(SchemaConstants.OBJECT_POOL));
		objectMap.put("OpAppProtectionPolicy", Integer.valueOf(SchemaConstants.OP_APP_PROTECTION_POLICY));
		objectMap.put("OpAppProtectionPolicyPool", Integer.valueOf(SchemaConstants.OP_APP_PROTECTION_POLICY_POOL));
		objectMap.put("OpDevicePool", Integer.valueOf(SchemaConstants.OP_DEVICE_POOL));
		objectMap.put("OpFileNameMatchEntity", Integer.valueOf(SchemaConstants.OP_FILE_NAME_MATCH_ENTITY));
		objectMap.put("OperatingSystems", Integer.valueOf(SchemaConstants.OPERATING_SYSTEMS));
		objectMap.put("OverrideItem", Integer.valueOf(SchemaConstants.OVERRIDE_ITEM));
		// The bare key "P2P" is its own entry with its own code. It is not a prefix match for
		// "P2PExceptionList" or "P2PAuthParameter", since HashMap lookup compares whole strings.
		objectMap.put("P2P", Integer.valueOf(SchemaConstants.P2P));
		objectMap.put("PEPException", Integer.valueOf(SchemaConstants.PEP_EXCEPTION));
		objectMap.put("PEPExceptionList", Integer.valueOf(SchemaConstants.PEP_EXCEPTION_LIST));
		objectMap.put("PEPThreatRule", Integer.valueOf(SchemaConstants.PEP_THREAT_RULE));
		objectMap.put("PEPThreatRuleList", Integer.valueOf(SchemaConstants.PEP_THREAT_RULE_LIST));
		objectMap.put("PacketProcess", Integer.valueOf(SchemaConstants.PACKET_PROCESS));
		objectMap.put("PasswordProtection", Integer.valueOf(SchemaConstants.PASSWORD_PROTECTION));
		objectMap.put("PermittedApplication", Integer.valueOf(SchemaConstants.PERMITTED_APPLICATION));
		objectMap.put("PhysicalFile", Integer.valueOf(SchemaConstants.PHYSICAL_FILE));
		objectMap.put("PolicyOverride", Integer.valueOf(SchemaConstants.POLICY_OVERRIDE));
		objectMap.put("PolicyOverridePool", Integer.valueOf(SchemaConstants.POLICY_OVERRIDE_POOL));
		objectMap.put("PrestartingProtection", Integer.valueOf(SchemaConstants.PRESTARTING_PROTECTION));
		objectMap.put("PrivateInsightServer", Integer.valueOf(SchemaConstants.PRIVATE_INSIGHT_SERVER));
		objectMap.put("PrivateInsightServerGroup", Integer.valueOf(SchemaConstants.PRIVATE_INSIGHT_SERVER_GROUP));
		objectMap.put("PrivilegeValue", Integer.valueOf(SchemaConstants.PRIVILEGE_VALUE));
		objectMap.put("ProcessesToDetect", Integer.valueOf(SchemaConstants.PROCESSES_TO_DETECT));
		objectMap.put("ProtectionTechnology", Integer.valueOf(SchemaConstants.PROTECTION_TECHNOLOGY));
		objectMap.put("ProxyServerConfig", Integer.valueOf(SchemaConstants.PROXY_SERVER_CONFIG));
		// "RawIcmpv6" ends in a lowercase v, and "RawIcmp" near the top is a separate key. The two
		// resolve to different codes and classes.
		objectMap.put("RawIcmpv6", Integer.valueOf(SchemaConstants.RAW_ICMPV6));
		objectMap.put("RawIp", Integer.valueOf(SchemaConstants.RAW_IP));
		objectMap.put("RawTcp", Integer.valueOf(SchemaConstants.RAW_TCP));
		objectMap.put("RawUdp", Integer.valueOf(SchemaConstants.RAW_UDP));
		objectMap.put("ReadOnlyClientGroup", Integer.valueOf(SchemaConstants.READ_ONLY_CLIENT_GROUP));
		objectMap.put("RegistryEntries", Integer.valueOf(SchemaConstants.REGISTRY_ENTRIES));
		objectMap.put("RegistryKey", Integer.valueOf(SchemaConstants.REGISTRY_KEY));
		objectMap.put("RegistryValue", Integer.valueOf(SchemaConstants.REGISTRY_VALUE));
		objectMap.put("RemoteHostTrigger", Integer.valueOf(SchemaConstants.REMOTE_HOST_TRIGGER));
		objectMap.put("RepDiscoveredRule", Integer.valueOf(SchemaConstants.REP_DISCOVERED_RULE));
		objectMap.put("RepPrevalenceRule", Integer.valueOf(SchemaConstants.REP_PREVALENCE_RULE));
		objectMap.put("Replication", Integer.valueOf(SchemaConstants.REPLICATION));
		objectMap.put("ReplicationDirectoryServer", Integer.valueOf(SchemaConstants.REPLICATION_DIRECTORY_SERVER));
		objectMap.put("ReplicationPartnerArray", Integer.valueOf(SchemaConstants.REPLICATION_PARTNER_ARRAY));
		objectMap.put("ReplicationPartnership", Integer.valueOf(SchemaConstants.REPLICATION_PARTNERSHIP));
		objectMap.put("Reporting", Integer.valueOf(SchemaConstants.REPORTING));
		objectMap.put("SecurityRiskOverride", Integer.valueOf(SchemaConstants.SECURITY_RISK_OVERRIDE));
		objectMap.put("SecuritySetting", Integer.valueOf(SchemaConstants.SECURITY_SETTING));
		objectMap.put("SemAdminNotification", Integer.valueOf(SchemaConstants.SEM_ADMIN_NOTIFICATION));
		objectMap.put("SemAdminPrivilege", Integer.valueOf(SchemaConstants.SEM_ADMIN_PRIVILEGE));
		objectMap.put("SemAdministrator", Integer.valueOf(SchemaConstants.SEM_ADMINISTRATOR));
		objectMap.put("SemAgentPolicy", Integer.valueOf(SchemaConstants.SEM_AGENT_POLICY));
		objectMap.put("SemClientGroupTree", Integer.valueOf(SchemaConstants.SEM_CLIENT_GROUP_TREE));
		objectMap.put("SemConfigRoot", Integer.valueOf(SchemaConstants.SEM_CONFIG_ROOT));
		objectMap.put("SemDomain", Integer.valueOf(SchemaConstants.SEM_DOMAIN));
		objectMap.put("SemDomainArray", Integer.valueOf(SchemaConstants.SEM_DOMAIN_ARRAY));
		objectMap.put("SemGroupPolicy", Integer.valueOf(SchemaConstants.SEM_GROUP_POLICY));
		objectMap.put("SemLocalSettings", Integer.valueOf(SchemaConstants.SEM_LOCAL_SETTINGS));
		objectMap.put("SemLocationConfig", Integer.valueOf(SchemaConstants.SEM_LOCATION_CONFIG));
		objectMap.put("SemServer", Integer.valueOf(SchemaConstants.SEM_SERVER));
		objectMap.put("SemServerList", Integer.valueOf(SchemaConstants.SEM_SERVER_LIST));
		objectMap.put("SemServerListPool", Integer.valueOf(SchemaConstants.SEM_SERVER_LIST_POOL));
		objectMap.put("SemServerState", Integer.valueOf(SchemaConstants.SEM_SERVER_STATE));
		objectMap.put("SemSite", Integer.valueOf(SchemaConstants.SEM_SITE));
		objectMap.put("SemSiteArray", Integer.valueOf(SchemaConstants.SEM_SITE_ARRAY));
		objectMap.put("SemSiteState", Integer.valueOf(SchemaConstants.SEM_SITE_STATE));
		objectMap.put("ServerArray", Integer.valueOf(SchemaConstants.SERVER_ARRAY));
		objectMap.put("ServerCertificate", Integer.valueOf(SchemaConstants.SERVER_CERTIFICATE));
		objectMap.put("ServerPrivilege", Integer.valueOf(SchemaConstants.SERVER_PRIVILEGE));
		objectMap.put("ServerPrivilegeSet", Integer.valueOf(SchemaConstants.SERVER_PRIVILEGE_SET));
		objectMap.put("SitePrivilege", Integer.valueOf(SchemaConstants.SITE_PRIVILEGE));
		objectMap.put("SitePrivilegeSet", Integer.valueOf(SchemaConstants.SITE_PRIVILEGE_SET));
		objectMap.put("SoTime", Integer.valueOf(SchemaConstants.SO_TIME));
		objectMap.put("SoTimeContainer", Integer.valueOf(SchemaConstants.SO_TIME_CONTAINER));
		objectMap.put("SoftwareDeploymentEntity", Integer.valueOf(SchemaConstants.SOFTWARE_DEPLOYMENT_ENTITY));
		objectMap.put("SoftwareDeploymentPolicy", Integer.valueOf(SchemaConstants.SOFTWARE_DEPLOYMENT_POLICY));
		objectMap.put("SourceHostTrigger", Integer.valueOf(SchemaConstants.SOURCE_HOST_TRIGGER));
		objectMap.put("SourceInfo", Integer.valueOf(SchemaConstants.SOURCE_INFO));
		objectMap.put("SubNet", Integer.valueOf(SchemaConstants.SUB_NET));
		objectMap.put("SysAdministratorArray", Integer.valueOf(SchemaConstants.SYS_ADMINISTRATOR_ARRAY));
		objectMap.put("TamperProtection", Integer.valueOf(SchemaConstants.TAMPER_PROTECTION));
		objectMap.put("TamperProtectionOverride", Integer.valueOf(SchemaConstants.TAMPER_PROTECTION_OVERRIDE));
		objectMap.put("TamperProtectionPolicy", Integer.valueOf(SchemaConstants.TAMPER_PROTECTION_POLICY));
		objectMap.put("TdadConfiguration", Integer.valueOf(SchemaConstants.TDAD_CONFIGURATION));
		objectMap.put("TdadData", Integer.valueOf(SchemaConstants.TDAD_DATA));
		objectMap.put("TdadGlobal", Integer.valueOf(SchemaConstants.TDAD_GLOBAL));
		objectMap.put("TdadPolicy", Integer.valueOf(SchemaConstants.TDAD_POLICY));
		objectMap.put("TdadPolicyPool", Integer.valueOf(SchemaConstants.TDAD_POLICY_POOL));
		objectMap.put("TdadServer", Integer.valueOf(SchemaConstants.TDAD_SERVER));
		objectMap.put("TelemetryClientInstallData", Integer.valueOf(SchemaConstants.TELEMETRY_CLIENT_INSTALL_DATA));
		objectMap.put("TelemetryDataConfigSettings", Integer.valueOf(SchemaConstants.TELEMETRY_DATA_CONFIG_SETTINGS));
		objectMap.put("TelemetryMetadata", Integer.valueOf(SchemaConstants.TELEMETRY_METADATA));
		objectMap.put("TrafficLogSetting", Integer.valueOf(SchemaConstants.TRAFFIC_LOG_SETTING));
		objectMap.put("TransportServerCertificate", Integer.valueOf(SchemaConstants.TRANSPORT_SERVER_CERTIFICATE));
		objectMap.put("TriggerCondition", Integer.valueOf(SchemaConstants.TRIGGER_CONDITION));
		// "URLDomainOverride" starts with uppercase "URL", while most other keys start with a
		// single capital. The caller's string must match that.
		objectMap.put("URLDomainOverride", Integer.valueOf(SchemaConstants.URL_DOMAIN_OVERRIDE));
		objectMap.put("UiAddOnFeatureSet", Integer.valueOf(SchemaConstants.UI_ADD_ON_FEATURE_SET));
		objectMap.put("UiAddOnItem", Integer.valueOf(SchemaConstants.UI_ADD_ON_ITEM));
		objectMap.put("UpgradeLicense", Integer.valueOf(SchemaConstants.UPGRADE_LICENSE));
		objectMap.put("VirusLikeActivityOptions", Integer.valueOf(SchemaConstants.VIRUS_LIKE_ACTIVITY_OPTIONS));
		// This is the last put, bringing the table to 446 entries. Its counterpart, the
		// WINDOWS_INTEGRATION case, is likewise the last case in getObjectByName, and the two
		// lists run in the same order.
		objectMap.put("WindowsIntegration", Integer.valueOf(SchemaConstants.WINDOWS_INTEGRATION));
	}

	/**
	 * Turns a type name into its SchemaConstants code with one HashMap lookup. The sentinel for
	 * any name not in the table is 0. For example, "Schedule" returns SchemaConstants.SCHEDULE,
	 * while "schedule" or an empty string returns 0. A null name also returns 0, because
	 * HashMap.get accepts null and no null key was ever put.
	 */
	public int getObjectTypeByName(String objectTypeName)
	{
		// The result stays boxed so a missing key shows up as null rather than as a default int.
		Integer i = objectMap.get(objectTypeName);
		// This check has to come before intValue(); unboxing a null Integer would throw
		// NullPointerException for every unknown name.
		if (i == null)
			return 0;
		else
			return i.intValue();
	}

	/**
	 * Reverse lookup from a code to its type name, done by a linear scan over all entries because
	 * objectMap is keyed only by name. A miss costs a full pass of 446 comparisons, and a hit
	 * costs up to that many. The switch in getObjectByName uses these same constants as case
	 * labels, which Java requires to be distinct, so each code present matches exactly one key.
	 * getObjectTypeName(getObjectTypeByName(n)) gives back n for any registered name n.
	 */
	public String getObjectTypeName(int objType)
	{
		// The loop walks the entries in HashMap iteration order. The order is irrelevant here
		// because at most one entry can match a given code.
		for (Iterator<Map.Entry<String,Integer>> i = objectMap.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry<String,Integer> entry = i.next();
			// Unboxing the value cannot throw, since every value was created with Integer.valueOf
			// in the constructor.
			if ((entry.getValue()).intValue() == objType)
			{
				// Returns on the first match, so the scan stops as soon as the code is found.
				return entry.getKey();
			}
		}
		// Any code not in the table falls through to null, including 0, which is the sentinel
		// getObjectTypeByName returns for unknown names. For example,
		// getObjectTypeName(getObjectTypeByName("NoSuchType")) gives null, unless 0 is itself one
		// of the registered codes.
		return null;
	}

	/**
	 * Builds a new schema object for a type name in two steps: the name becomes a code through
	 * objectMap, then a switch on that code picks the class to construct. A new instance is made
	 * on every call; nothing is cached or shared between calls. The init flag goes unchanged into
	 * the chosen class's constructor, and this class neither reads nor stores it. For example,
	 * getObjectByName("TimeFrame", true) looks up TIME_FRAME and returns new TimeFrame(true).
	 */
	public AbstractSchema getObjectByName(String objectTypeName, boolean init)
	{
		// A null name would already resolve to 0 in getObjectTypeByName. Returning here makes null
		// input always give null, whatever codes the switch lists, and skips the lookup.
		if (objectTypeName == null)
			return null;

		// An unknown name comes back as 0 here and then goes through the switch like any other
		// code.
		int objectType = getObjectTypeByName(objectTypeName);
		// The switch compares int codes, so which class is built depends both on the name's code
		// in objectMap and on the case for that code. Changing either one alone changes or breaks
		// the result for that name. There is no default branch: a code that matches no case leaves
		// the switch and reaches the final return null.
		switch(objectType)
		{
			// Each case returns at once, so there is no fall-through between cases. Every class is
			// named with its full package path, and all of them live in this same package. Each
			// must be assignable to AbstractSchema for this return to compile.
			case SchemaConstants.OBJ_REFERENCE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference(init);
			case SchemaConstants.TRIALWARE_LICENSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TrialwareLicense(init);
			case SchemaConstants.ELS_LICENSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ElsLicense(init);
			case SchemaConstants.LICENSE_CHAIN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LicenseChain(init);
			case SchemaConstants.WHITELIST_DATA :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.WhitelistData(init);
			case SchemaConstants.MASK_DATA :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MaskData(init);
			case SchemaConstants.FULL_CONTENTS_DISTRIBUTION_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FullContentsDistributionConfig(init);
			case SchemaConstants.NETWORK_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NetworkSetting(init);
			case SchemaConstants.IPV6_ADDRESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Ipv6Address(init);
			case SchemaConstants.WHITELIST_LIVE_UPDATE_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.WhitelistLiveUpdateConfig(init);
			case SchemaConstants.FTP_PROXY_SERVER_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FtpProxyServerConfig(init);
			case SchemaConstants.PARTNER_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PartnerState(init);
			case SchemaConstants.SYSLOG_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SyslogServer(init);
			case SchemaConstants.SITE_CONTACT_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SiteContactArray(init);
			case SchemaConstants.HOST_ADDRESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress(init);
			case SchemaConstants.SCHEDULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Schedule(init);
			case SchemaConstants.TIME_FRAME :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TimeFrame(init);
			case SchemaConstants.SITE_CONSOLE_LOGIN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SiteConsoleLogin(init);
			case SchemaConstants.APP_LEARNING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppLearning(init);
			case SchemaConstants.LOG_STORAGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LogStorage(init);
			case SchemaConstants.LOG_SETTING_ENTITY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LogSettingEntity(init);
			case SchemaConstants.LOGIN_BANNER_TEXT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LoginBannerText(init);
			case SchemaConstants.ADMINISTRATIVE_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdministrativeConfig(init);
			case SchemaConstants.ACCESS_CONTROL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AccessControl(init);
			// The class built here has the same mixed-case, digit-bearing name as its map key. A
			// name string is accepted only in that exact form before it ever reaches this case.
			case SchemaConstants.TEMP_TOKEN_TO_BYPASS2FA_IN_REST_API :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TempTokenToBypass2faInRestApi(init);
			case SchemaConstants.DISPLAY_FILTER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DisplayFilter(init);
			case SchemaConstants.MESSAGE_FLOW_CONTROL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MessageFlowControl(init);
			case SchemaConstants.SYSTEM_NOTIFICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SystemNotification(init);
			case SchemaConstants.RECYCLE_BIN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RecycleBin(init);
			case SchemaConstants.SUSPENDED_ITEM :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SuspendedItem(init);
			case SchemaConstants.LOGIN_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LoginConfig(init);
			case SchemaConstants.ADDITIONAL_USER_INFO_SNOOZE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalUserInfoSnooze(init);
			case SchemaConstants.ADDITIONAL_USER_INFO_FIELD_MAP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalUserInfoFieldMap(init);
			case SchemaConstants.HI_HOST_INTEGRITY_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicyPool(init);
			case SchemaConstants.SEM_CLIENT_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup(init);
			case SchemaConstants.REPLICATION_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationState(init);
			case SchemaConstants.FULL_FILE_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FullFileInfo(init);
			case SchemaConstants.SITE_BACKUP_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SiteBackupState(init);
			case SchemaConstants.DB_MAINTENANCE_TASK_STATE :
				// The class name keeps the leading "DBM" capitals, matching the key registered for
				// DB_MAINTENANCE_TASK_STATE. The constant's underscore form is used only as the
				// case label.
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DBMaintenanceTaskState(init);
			case SchemaConstants.SYSTEM_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SystemInfo(init);
			case SchemaConstants.SERVER_THROUGHPUT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ServerThroughput(init);
			case SchemaConstants.SECURITY_LOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SecurityLogSetting(init);
			case SchemaConstants.IDS_UPDATE_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IdsUpdateState(init);
			case SchemaConstants.ADMINISTRATOR_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState(init);
			case SchemaConstants.NOTIFICATION_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NotificationState(init);
			case SchemaConstants.SYSTEM_LOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SystemLogSetting(init);
			case SchemaConstants.PACKET_LOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PacketLogSetting(init);
			case SchemaConstants.BEHAVIOR_LOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.BehaviorLogSetting(init);
			case SchemaConstants.NOTIFICATION_DISPLAY_TIME :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NotificationDisplayTime(init);
			case SchemaConstants.MASTER_SWITCH_BUTTON :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MasterSwitchButton(init);
			case SchemaConstants.PACKAGE_SOURCE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PackageSource(init);
			case SchemaConstants.CMS_CONNECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CmsConnection(init);
			case SchemaConstants.LU_CONTENT_SELECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSelection(init);
			case SchemaConstants.AL_HOST_INTEGRITY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AlHostIntegrity(init);
			case SchemaConstants.IP_RANGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IpRange(init);
			case SchemaConstants.MAC_ADDRESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacAddress(init);
			case SchemaConstants.AGENT_SERVICE_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AgentServiceProtection(init);
			case SchemaConstants.COMMUNICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Communication(init);
			case SchemaConstants.APP_AUTHENTICATION_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppAuthenticationProtection(init);
			case SchemaConstants.EXCLUDED_APP_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ExcludedAppArray(init);
			case SchemaConstants.APP_UPLOAD :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppUpload(init);
			case SchemaConstants.REBOOT_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions(init);
			case SchemaConstants.SO_APPLICATION_CONTAINER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SoApplicationContainer(init);
			case SchemaConstants.RAW_ETHERNET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RawEthernet(init);
			case SchemaConstants.RAW_ICMP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RawIcmp(init);
			case SchemaConstants.DNS_DOMAIN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DnsDomain(init);
			case SchemaConstants.FW_APPLICATION_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwApplicationTrigger(init);
			case SchemaConstants.OS_INTEGRATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OSIntegration(init);
			case SchemaConstants.HI_REQ_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiReqSetting(init);
			case SchemaConstants.HI_SCRIPT_BLOCK :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiScriptBlock(init);
			// The Hi cases with all-caps suffixes (HiRETURN through HiFALSE) build classes spelled
			// exactly like their keys. A name that differs only in case never reaches them,
			// because the name lookup has already returned 0.
			case SchemaConstants.HI_RETURN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiRETURN(init);
			case SchemaConstants.HI_CALL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiCALL(init);
			case SchemaConstants.HI_IF :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiIF(init);
			case SchemaConstants.HI_CONDITION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiCONDITION(init);
			case SchemaConstants.HI_AND :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiAND(init);
			// This FwUnregulatedHosts case sits between HiAND and HiOR, just as its put does. Case
			// order has no effect on which branch runs, since each label is a distinct constant.
			case SchemaConstants.FW_UNREGULATED_HOSTS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwUnregulatedHosts(init);
			case SchemaConstants.HI_OR :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiOR(init);
			case SchemaConstants.HI_NOT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiNOT(init);
			case SchemaConstants.HI_THEN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiTHEN(init);
			case SchemaConstants.HI_ELSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiELSE(init);
			case SchemaConstants.HI_TRUE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiTRUE(init);
			case SchemaConstants.HI_FALSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiFALSE(init);
			case SchemaConstants.P2P_EXCEPTION_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.P2PExceptionList(init);
			case SchemaConstants.HOST_INTEGRITY_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HostIntegrityTrigger(init);
			case SchemaConstants.HI_SNOOZE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiSnooze(init);
			case SchemaConstants.HI_REQUIREMENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiRequirement(init);
			case SchemaConstants.HI_COMMENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiCOMMENT(init);
			case SchemaConstants.HI_CONDITION_BLOCK :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiConditionBlock(init);
			case SchemaConstants.BASELINE_HI_REQUIREMENT_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.BaselineHiRequirementArray(init);
			case SchemaConstants.PROCESS_IMAGE_MATCH :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ProcessImageMatch(init);
			case SchemaConstants.OP_PROCESS_MATCH_ENTITY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OpProcessMatchEntity(init);
			case SchemaConstants.PROCESS_IMAGE_NO_MATCH :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ProcessImageNoMatch(init);
			case SchemaConstants.IDS_TRAFFIC_CONDITION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IdsTrafficCondition(init);
			case SchemaConstants.IDS_TRIGGER_EXPIRATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IdsTriggerExpiration(init);
			case SchemaConstants.COMPUTER_IMAGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage(init);
			case SchemaConstants.MASTER_IMAGE_FILE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MasterImageFile(init);
			case SchemaConstants.DELTA_IMAGE_FILE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DeltaImageFile(init);
			case SchemaConstants.TARGET_MODULE_MATCH :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TargetModuleMatch(init);
			case SchemaConstants.OP_MODULE_MATCH_ENTITY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OpModuleMatchEntity(init);
			case SchemaConstants.TARGET_MODULE_NO_MATCH :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TargetModuleNoMatch(init);
			case SchemaConstants.MAC_APP_PROTECTION_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacAppProtectionSetting(init);
			case SchemaConstants.MAC_OP_DEVICE_BLOCKER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacOpDeviceBlocker(init);
			case SchemaConstants.SE_CLIENT_ACTIVITY_LOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SeClientActivityLogSetting(init);
			case SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.BufferOverrunAppComPack(init);
			case SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK_CONTENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.BufferOverrunAppComPackContent(init);
			case SchemaConstants.SEPM_HEALTH_CHECK :
				// The class built here, SEPMHealthCheck, has the same all-caps prefix as its key.
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SEPMHealthCheck(init);
			case SchemaConstants.SE_TRAFFIC_LOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SeTrafficLogSetting(init);
			case SchemaConstants.ENFORCER_FAILOVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerFailover(init);
			case SchemaConstants.AUTH_PARAMETER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AuthParameter(init);
			case SchemaConstants.ENFORCER_CLIENT_NOTIFICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerClientNotification(init);
			case SchemaConstants.HTTP_REDIRECT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HttpRedirect(init);
			case SchemaConstants.SEM_ENFORCER_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemEnforcerState(init);
			case SchemaConstants.EXTERNAL_NIC_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalNicInfo(init);
			case SchemaConstants.INTERNAL_NIC_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.InternalNicInfo(init);
			case SchemaConstants.ENFORCER_HEALTH :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerHealth(init);
			case SchemaConstants.IGNORE_CHECK :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IgnoreCheck(init);
			case SchemaConstants.LAN_TRUSTED_HOST_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LanTrustedHostArray(init);
			case SchemaConstants.DHCP_ENFORCER_MODE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DhcpEnforcerMode(init);
			case SchemaConstants.DHCP_AUTH_PARAMETER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DhcpAuthParameter(init);
			case SchemaConstants.DHCP_TRUSTED_HOST_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DhcpTrustedHostArray(init);
			case SchemaConstants.DHCP_SERVER_CONTACT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DhcpServerContact(init);
			case SchemaConstants.QUARANTINE_DHCP_SERVER_CONTACT_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.QuarantineDhcpServerContactArray(init);
			case SchemaConstants.DHCP_ENABLE_USER_CLASS_ID :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DhcpEnableUserClassId(init);
			case SchemaConstants.DHCP_SECURE_NET_MASK :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DhcpSecureNetMask(init);
			case SchemaConstants.SWITCH_ENFORCEMENT_RULE_SYSTEM :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SwitchEnforcementRuleSystem(init);
			case SchemaConstants.SWITCH_ENFORCEMENT_RULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SwitchEnforcementRule(init);
			case SchemaConstants.RADIUS_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RadiusServer(init);
			case SchemaConstants.FORWARDED_EVENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ForwardedEvent(init);
			case SchemaConstants.AV_VIRUS_DEF_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AvVirusDefOptions(init);
			case SchemaConstants.PATTERN_WARNING_MESSAGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PatternWarningMessage(init);
			case SchemaConstants.MISSING_DEF_MESSAGE_TO_DISPLAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MissingDefMessageToDisplay(init);
			case SchemaConstants.MAC_AV_AUTO_PROTECT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacAvAutoProtect(init);
			case SchemaConstants.AV_FILE_AP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AvFileAp(init);
			case SchemaConstants.WEB_MAIL_HEURISTICS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.WebMailHeuristics(init);
			case SchemaConstants.AP_ADVANCED_SCAN_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ApAdvancedScanSettings(init);
			case SchemaConstants.SUBMIT_RATES :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SubmitRates(init);
			// This case is for the plural NETWORK_SETTINGS code and builds NetworkSettings. The
			// singular NETWORK_SETTING case near the top builds NetworkSetting, so the trailing s
			// in the caller's name decides which object comes back.
			case SchemaConstants.NETWORK_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NetworkSettings(init);
			case SchemaConstants.NOTIFICATION_MESSAGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NotificationMessage(init);
			case SchemaConstants.COMPRESSED_FILES :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles(init);
			case SchemaConstants.SCAN_LESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ScanLess(init);
			case SchemaConstants.CLOUD_SCAN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CloudScan(init);
			case SchemaConstants.CLEANUP_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CleanupOptions(init);
			case SchemaConstants.HPP_SCAN_FREQUENCY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HppScanFrequency(init);
			case SchemaConstants.BASHBPE_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.BASHBPESettings(init);
			case SchemaConstants.COMMAND_SCAN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CommandScan(init);
			case SchemaConstants.MAC_COMMAND_SCAN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacCommandScan(init);
			case SchemaConstants.MAC_GENERAL_SCAN_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacGeneralScanSettings(init);
			case SchemaConstants.SHARED_INSIGHT_CACHE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SharedInsightCache(init);
			case SchemaConstants.COMMON_IMAGE_EXCLUSION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CommonImageExclusion(init);
			case SchemaConstants.ADVANCED_SCAN_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdvancedScanOptions(init);
			case SchemaConstants.STORAGE_MIGRATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.StorageMigration(init);
			case SchemaConstants.THROTTLING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Throttling(init);
			case SchemaConstants.PAUSE_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PauseOptions(init);
			case SchemaConstants.LU_DOWNLOAD_SCHEDULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadSchedule(init);
			case SchemaConstants.LU_DOWNLOAD_RANDOMNESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadRandomness(init);
			case SchemaConstants.LU_SCHEDULE_ADDITIONAL_OPTIONS :
				// The LU-prefixed classes (LUScheduleAdditionalOptions, LUAvDefinitionCheck,
				// LUChannelFailoverMode) keep that uppercase prefix. Other Lu classes nearby do
				// not.
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LUScheduleAdditionalOptions(init);
			case SchemaConstants.MAC_EXCEPTION_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacExceptionList(init);
			case SchemaConstants.EXCEPTION_EVENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ExceptionEvent(init);
			case SchemaConstants.APP_EXCEPTION_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppExceptionList(init);
			case SchemaConstants.APP_EXCEPTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppException(init);
			case SchemaConstants.LU_SUPPORT_LANGUAGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuSupportLanguage(init);
			case SchemaConstants.CONTENT_MINIMUM_AGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge(init);
			case SchemaConstants.AML_LOW_BANDWIDTH :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth(init);
			case SchemaConstants.HOST_NAME :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HostName(init);
			case SchemaConstants.LU_AV_DEFINITION_CHECK :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LUAvDefinitionCheck(init);
			case SchemaConstants.LU_CHANNEL_FAILOVER_MODE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LUChannelFailoverMode(init);
			// Two adjacent cases differ by the final s of the class name; each is reached only
			// through its own key and constant.
			case SchemaConstants.LU_CONTENT_SIZE_SELECTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSizeSelections(init);
			case SchemaConstants.LU_CONTENT_SIZE_SELECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSizeSelection(init);
			case SchemaConstants.DELTA_PARAMETERS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DeltaParameters(init);
			case SchemaConstants.DELTA_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DeltaOptions(init);
			case SchemaConstants.DECOMPRESS_PARAMS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DecompressParams(init);
			case SchemaConstants.TAMPER_PROCESS_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProcessSettings(init);
			case SchemaConstants.TAMPER_NAMED_OBJECT_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperNamedObjectSettings(init);
			case SchemaConstants.TAMPER_PROTECTION_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionSettings(init);
			case SchemaConstants.DEF_SERVER_LIST_FLAG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DefServerListFlag(init);
			case SchemaConstants.RESULT_CACHE_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ResultCacheConfig(init);
			case SchemaConstants.VERSION_INFORMATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.VersionInformation(init);
			case SchemaConstants.STATELESS_FEED_DEFINITION_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.StatelessFeedDefinitionList(init);
			case SchemaConstants.STATELESS_FEED_DEFINITION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.StatelessFeedDefinition(init);
			case SchemaConstants.SE_SYSLOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SeSyslogSetting(init);
			case SchemaConstants.PERFORMANCE_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PerformanceSettings(init);
			case SchemaConstants.LU_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuState(init);
			case SchemaConstants.FW_BLOCK_SUSPICIOUS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwBlockSuspicious(init);
			case SchemaConstants.P2P_AUTH_PARAMETER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.P2PAuthParameter(init);
			case SchemaConstants.SUBMIT_TO_Q_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SubmitToQServer(init);
			case SchemaConstants.REGISTRY_DATA :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryData(init);
			case SchemaConstants.NETWORK_CONNECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NetworkConnection(init);
			case SchemaConstants.TELEMETRY_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TelemetryState(init);
			// From ACTION onward the cases follow the same order as the second block of puts in
			// the constructor. That keeps each put next to its case when the two lists are
			// compared side by side.
			case SchemaConstants.ACTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Action(init);
			case SchemaConstants.AD_CREDENTIALS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdCredentials(init);
			case SchemaConstants.AD_DOMAIN_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdDomainPolicy(init);
			case SchemaConstants.ADDITIONAL_ALLOWED_FILE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalAllowedFile(init);
			case SchemaConstants.ADDITIONAL_ALLOWED_FILE_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalAllowedFileArray(init);
			case SchemaConstants.ADMIN_CONTEXT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext(init);
			case SchemaConstants.ADMIN_DEFINED_SCAN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdminDefinedScan(init);
			case SchemaConstants.ADMIN_PAYLOAD :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AdminPayload(init);
			case SchemaConstants.ALLOWED_CLIENT_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AllowedClientGroup(init);
			case SchemaConstants.APPLIED_IMAGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImage(init);
			case SchemaConstants.APPLIED_IMAGE_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImageArray(init);
			case SchemaConstants.APPLIED_POLICY_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray(init);
			case SchemaConstants.ASK_APP_PROMPT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AskAppPrompt(init);
			case SchemaConstants.AUTO_LOCATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation(init);
			case SchemaConstants.AV_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AvPolicy(init);
			case SchemaConstants.AV_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.AvPolicyPool(init);
			case SchemaConstants.BASELINE_FIREWALL_RULE_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.BaselineFirewallRuleArray(init);
			case SchemaConstants.CENTRAL_LU_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CentralLuServer(init);
			case SchemaConstants.CERTIFICATE_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CertificateOverride(init);
			case SchemaConstants.CERTIFICATE_PASSWORD_PAIR :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CertificatePasswordPair(init);
			case SchemaConstants.CERTIFICATE_PASSWORD_PAIR_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CertificatePasswordPairList(init);
			case SchemaConstants.CLIENT_INSTALLATION_FEATURES :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ClientInstallationFeatures(init);
			case SchemaConstants.CLIENT_INSTALLATION_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ClientInstallationSettings(init);
			case SchemaConstants.CLOUD_APPLIED_POLICY_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray(init);
			case SchemaConstants.COMMAND :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Command(init);
			case SchemaConstants.COMPANY_INFORMATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CompanyInformation(init);
			case SchemaConstants.COMPUTER_IMAGE_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImagePool(init);
			case SchemaConstants.COMPUTER_LOCKDOWN_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerLockdownProtection(init);
			case SchemaConstants.CUSTOM_RULE_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.CustomRuleList(init);
			case SchemaConstants.DATABASE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Database(init);
			case SchemaConstants.DATABASE_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DatabaseArray(init);
			case SchemaConstants.DATABASE_PRIVILEGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DatabasePrivilege(init);
			case SchemaConstants.DATABASE_UPDATE_HISTORY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DatabaseUpdateHistory(init);
			case SchemaConstants.DESTINATION_HOST_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DestinationHostTrigger(init);
			case SchemaConstants.DETECTED_PROCESSES :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DetectedProcesses(init);
			case SchemaConstants.DIRECTORY_AUTHENTICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryAuthentication(init);
			case SchemaConstants.DIRECTORY_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryOverride(init);
			case SchemaConstants.DIRECTORY_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServer(init);
			case SchemaConstants.DIRECTORY_SERVER_INTEGRATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServerIntegration(init);
			case SchemaConstants.DISALLOWED_CLIENT_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DisallowedClientGroup(init);
			case SchemaConstants.DNS_HOST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DnsHost(init);
			case SchemaConstants.DNS_HOST_FILE_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.DnsHostFileOverride(init);
			case SchemaConstants.ENFORCED_FIREWALL_RULE_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcedFirewallRuleArray(init);
			case SchemaConstants.ENFORCED_HI_REQUIREMENT_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcedHiRequirementArray(init);
			case SchemaConstants.ENFORCER_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroup(init);
			case SchemaConstants.ENFORCER_GROUP_PRIVILEGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroupPrivilege(init);
			case SchemaConstants.ENFORCER_GROUP_PRIVILEGE_SET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroupPrivilegeSet(init);
			case SchemaConstants.ENFORCER_GROUP_TREE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroupTree(init);
			case SchemaConstants.ENTITLEMENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Entitlement(init);
			case SchemaConstants.ENTITLEMENT_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EntitlementList(init);
			case SchemaConstants.EPMP_CLOUD_ENROLLMENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollment(init);
			case SchemaConstants.EPMP_CLOUD_ENROLLMENT_ID :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentId(init);
			case SchemaConstants.EPMP_CLOUD_ENROLLMENT_ID_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentIdArray(init);
			// The class built here is EpmpOAuth2Client, spelled as its key, while its constant
			// splits the word as O_AUTH2.
			case SchemaConstants.EPMP_O_AUTH2_CLIENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpOAuth2Client(init);
			case SchemaConstants.ETHERNET_EXCLUSION_CONDITION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.EthernetExclusionCondition(init);
			case SchemaConstants.EXECUTABLE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Executable(init);
			case SchemaConstants.EXPLICIT_GUP_ENTRY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ExplicitGupEntry(init);
			case SchemaConstants.EXPLICIT_GUP_MAPPING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ExplicitGupMapping(init);
			case SchemaConstants.EXTENSION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Extension(init);
			case SchemaConstants.EXTERNAL_COMMUNICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication(init);
			case SchemaConstants.FILE_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FileOverride(init);
			case SchemaConstants.FILE_SCANNING_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions(init);
			case SchemaConstants.FIREWALL_RULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FirewallRule(init);
			case SchemaConstants.FIREWALL_RULE_SYSTEM :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FirewallRuleSystem(init);
			case SchemaConstants.FW_ACTIVE_RESPONSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwActiveResponse(init);
			case SchemaConstants.FW_ANTI_IP_SPOOFING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwAntiIpSpoofing(init);
			case SchemaConstants.FW_ANTI_MAC_SPOOFING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwAntiMacSpoofing(init);
			case SchemaConstants.FW_DOS_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwDosProtection(init);
			case SchemaConstants.FW_FIREWALL_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicy(init);
			case SchemaConstants.FW_FIREWALL_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicyPool(init);
			case SchemaConstants.FW_HOST_CONTAINER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwHostContainer(init);
			case SchemaConstants.FW_HOST_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwHostTrigger(init);
			case SchemaConstants.FW_IDS_LIBRARY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwIdsLibrary(init);
			case SchemaConstants.FW_IDS_LIBRARY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwIdsLibraryPool(init);
			case SchemaConstants.FW_INTERFACE_CONTAINER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwInterfaceContainer(init);
			case SchemaConstants.FW_NETBIOS_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetbiosProtection(init);
			case SchemaConstants.FW_NETWORK_HOST_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkHostGroup(init);
			case SchemaConstants.FW_NETWORK_HOST_GROUP_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkHostGroupPool(init);
			case SchemaConstants.FW_NETWORK_INTERFACE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkInterface(init);
			case SchemaConstants.FW_NETWORK_INTERFACE_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkInterfaceGroup(init);
			case SchemaConstants.FW_NETWORK_INTERFACE_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkInterfacePool(init);
			case SchemaConstants.FW_NETWORK_INTERFACE_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkInterfaceTrigger(init);
			case SchemaConstants.FW_NETWORK_SERVICE_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkServiceGroup(init);
			case SchemaConstants.FW_NETWORK_SERVICE_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkServicePool(init);
			case SchemaConstants.FW_OS_FINGERPRINT_MASQ :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwOsFingerprintMasq(init);
			case SchemaConstants.FW_PORT_SCAN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwPortScan(init);
			case SchemaConstants.FW_PROTOCOL_CONTAINER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwProtocolContainer(init);
			case SchemaConstants.FW_REVERSE_DNS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwReverseDNS(init);
			case SchemaConstants.FW_SCREEN_SAVER_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwScreenSaverTrigger(init);
			case SchemaConstants.FW_SERVICE_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwServiceTrigger(init);
			case SchemaConstants.FW_SMART_DHCP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDhcp(init);
			case SchemaConstants.FW_SMART_DNS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDns(init);
			case SchemaConstants.FW_SMART_WINS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartWins(init);
			case SchemaConstants.FW_STEALTH_MODE_BROWSING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwStealthModeBrowsing(init);
			case SchemaConstants.FW_TIME_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwTimeTrigger(init);
			case SchemaConstants.FW_TOKEN_RING_TRAFFIC :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.FwTokenRingTraffic(init);
			case SchemaConstants.GLOBAL_OBJECT_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.GlobalObjectPool(init);
			case SchemaConstants.GROUP_ID :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.GroupId(init);
			case SchemaConstants.GUP_RULE_SET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.GupRuleSet(init);
			case SchemaConstants.GUP_RULE_SETS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.GupRuleSets(init);
			case SchemaConstants.HEURISTIC_POLICY_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicPolicyOverride(init);
			case SchemaConstants.HEURISTICS_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions(init);
			case SchemaConstants.HI_HOST_INTEGRITY_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicy(init);
			case SchemaConstants.HI_REQUIREMENT_SYSTEM :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HiRequirementSystem(init);
			case SchemaConstants.HID_CONFIGURATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration(init);
			case SchemaConstants.HID_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy(init);
			case SchemaConstants.HID_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicyPool(init);
			case SchemaConstants.HOST_INTEGRITY_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.HostIntegritySetting(init);
			// The IDS case builds the class named IDS; the IdsPolicy case two labels later builds
			// a different class. The two are kept apart because their keys differ in case.
			case SchemaConstants.IDS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IDS(init);
			// IPAddressesHostNames is built only for the uppercase-IP key, while the IP_ADDRESS
			// case below builds IpAddress.
			case SchemaConstants.IP_ADDRESSES_HOST_NAMES :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IPAddressesHostNames(init);
			case SchemaConstants.IDS_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy(init);
			case SchemaConstants.INHERITANCE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance(init);
			case SchemaConstants.IP_ADDRESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.IpAddress(init);
			case SchemaConstants.IPV6_RANGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Ipv6Range(init);
			case SchemaConstants.IPV6_SUB_NET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Ipv6SubNet(init);
			// The case label, class name and key all share the three-r spelling, so the name, code
			// and class stay in step.
			case SchemaConstants.KNOWN_RISK_OVERRRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.KnownRiskOverrride(init);
			case SchemaConstants.LICENSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.License(init);
			case SchemaConstants.LICENSING_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting(init);
			case SchemaConstants.LICENSING_SETTING_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSettingPool(init);
			case SchemaConstants.LINUX_ADMIN_DEFINED_SCAN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LinuxAdminDefinedScan(init);
			case SchemaConstants.LINUX_LU_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LinuxLuPolicy(init);
			case SchemaConstants.LOCAL_APP_BLOCKING_NOTIFICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LocalAppBlockingNotification(init);
			case SchemaConstants.LOCAL_HOST_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LocalHostTrigger(init);
			case SchemaConstants.LOCAL_SUBNET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LocalSubnet(init);
			case SchemaConstants.LOCATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Location(init);
			case SchemaConstants.LOCATION_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray(init);
			case SchemaConstants.LOCKDOWN_SET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LockdownSet(init);
			case SchemaConstants.LOG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Log(init);
			case SchemaConstants.LOG_PROCESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LogProcess(init);
			case SchemaConstants.LOG_UPLOAD :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LogUpload(init);
			case SchemaConstants.LOGIN_BANNER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LoginBanner(init);
			case SchemaConstants.LOGIN_NOTIFICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LoginNotification(init);
			case SchemaConstants.LU_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuConfig(init);
			case SchemaConstants.LU_CONTENT_CATEGORY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentCategory(init);
			case SchemaConstants.LU_CONTENT_CATEGORY_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentCategoryGroup(init);
			case SchemaConstants.LU_CONTENT_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentPolicy(init);
			case SchemaConstants.LU_CONTENT_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentPolicyPool(init);
			case SchemaConstants.LU_CONTENT_SOURCE_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSourceInfo(init);
			case SchemaConstants.LU_DOWNLOADED_CONTENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContent(init);
			case SchemaConstants.LU_DOWNLOADED_CONTENT_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContentArray(init);
			case SchemaConstants.LU_DOWNLOADED_CONTENT_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContentPool(init);
			case SchemaConstants.LU_FTP_PROXY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuFtpProxy(init);
			case SchemaConstants.LU_GENERAL_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuGeneralConfig(init);
			case SchemaConstants.LU_HTTP_PROXY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpProxy(init);
			case SchemaConstants.LU_HTTPS_PROXY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpsProxy(init);
			case SchemaConstants.LU_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuPolicy(init);
			case SchemaConstants.LU_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuPolicyPool(init);
			case SchemaConstants.LU_REGISTRATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuRegistration(init);
			case SchemaConstants.LU_SERVER_REGISTRATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuServerRegistration(init);
			case SchemaConstants.LU_SESM_CONTENT_CATALOG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuSesmContentCatalog(init);
			case SchemaConstants.LU_SESM_CONTENT_CATALOG_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.LuSesmContentCatalogPool(init);
			case SchemaConstants.MAC_ADMIN_DEFINED_SCAN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacAdminDefinedScan(init);
			case SchemaConstants.MAC_FW_FIREWALL_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacFwFirewallPolicy(init);
			case SchemaConstants.MAC_HI_REQUIREMENT_SYSTEM :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacHiRequirementSystem(init);
			case SchemaConstants.MAC_LU_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacLuPolicy(init);
			case SchemaConstants.MAC_PROXY_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MacProxySettings(init);
			case SchemaConstants.MEM_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy(init);
			case SchemaConstants.MEM_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicyPool(init);
			case SchemaConstants.NON_PE_FILE_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NonPEFileOverride(init);
			case SchemaConstants.NTR_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NtrPolicy(init);
			case SchemaConstants.NTR_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.NtrPolicyPool(init);
			case SchemaConstants.OBJ_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ObjInfo(init);
			case SchemaConstants.OBJECT_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ObjectPool(init);
			case SchemaConstants.OP_APP_PROTECTION_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OpAppProtectionPolicy(init);
			case SchemaConstants.OP_APP_PROTECTION_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OpAppProtectionPolicyPool(init);
			case SchemaConstants.OP_DEVICE_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OpDevicePool(init);
			case SchemaConstants.OP_FILE_NAME_MATCH_ENTITY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OpFileNameMatchEntity(init);
			case SchemaConstants.OPERATING_SYSTEMS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OperatingSystems(init);
			case SchemaConstants.OVERRIDE_ITEM :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.OverrideItem(init);
			// The bare P2P case builds class P2P. P2PExceptionList and P2PAuthParameter have their
			// own cases above and are never reached through this one.
			case SchemaConstants.P2P :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.P2P(init);
			case SchemaConstants.PEP_EXCEPTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PEPException(init);
			case SchemaConstants.PEP_EXCEPTION_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PEPExceptionList(init);
			case SchemaConstants.PEP_THREAT_RULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PEPThreatRule(init);
			case SchemaConstants.PEP_THREAT_RULE_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PEPThreatRuleList(init);
			case SchemaConstants.PACKET_PROCESS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PacketProcess(init);
			case SchemaConstants.PASSWORD_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection(init);
			case SchemaConstants.PERMITTED_APPLICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PermittedApplication(init);
			case SchemaConstants.PHYSICAL_FILE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PhysicalFile(init);
			case SchemaConstants.POLICY_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride(init);
			case SchemaConstants.POLICY_OVERRIDE_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverridePool(init);
			case SchemaConstants.PRESTARTING_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PrestartingProtection(init);
			case SchemaConstants.PRIVATE_INSIGHT_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServer(init);
			case SchemaConstants.PRIVATE_INSIGHT_SERVER_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServerGroup(init);
			case SchemaConstants.PRIVILEGE_VALUE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.PrivilegeValue(init);
			case SchemaConstants.PROCESSES_TO_DETECT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ProcessesToDetect(init);
			case SchemaConstants.PROTECTION_TECHNOLOGY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ProtectionTechnology(init);
			case SchemaConstants.PROXY_SERVER_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ProxyServerConfig(init);
			// RawIcmpv6 has its own case, separate from RawIcmp near the top, so the two names
			// never build the same class.
			case SchemaConstants.RAW_ICMPV6 :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RawIcmpv6(init);
			case SchemaConstants.RAW_IP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RawIp(init);
			case SchemaConstants.RAW_TCP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RawTcp(init);
			case SchemaConstants.RAW_UDP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RawUdp(init);
			case SchemaConstants.READ_ONLY_CLIENT_GROUP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ReadOnlyClientGroup(init);
			case SchemaConstants.REGISTRY_ENTRIES :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryEntries(init);
			case SchemaConstants.REGISTRY_KEY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryKey(init);
			case SchemaConstants.REGISTRY_VALUE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryValue(init);
			case SchemaConstants.REMOTE_HOST_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RemoteHostTrigger(init);
			case SchemaConstants.REP_DISCOVERED_RULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RepDiscoveredRule(init);
			case SchemaConstants.REP_PREVALENCE_RULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.RepPrevalenceRule(init);
			case SchemaConstants.REPLICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Replication(init);
			case SchemaConstants.REPLICATION_DIRECTORY_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationDirectoryServer(init);
			case SchemaConstants.REPLICATION_PARTNER_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationPartnerArray(init);
			case SchemaConstants.REPLICATION_PARTNERSHIP :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationPartnership(init);
			case SchemaConstants.REPORTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.Reporting(init);
			case SchemaConstants.SECURITY_RISK_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SecurityRiskOverride(init);
			case SchemaConstants.SECURITY_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SecuritySetting(init);
			case SchemaConstants.SEM_ADMIN_NOTIFICATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdminNotification(init);
			case SchemaConstants.SEM_ADMIN_PRIVILEGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdminPrivilege(init);
			case SchemaConstants.SEM_ADMINISTRATOR :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator(init);
			case SchemaConstants.SEM_AGENT_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy(init);
			case SchemaConstants.SEM_CLIENT_GROUP_TREE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree(init);
			case SchemaConstants.SEM_CONFIG_ROOT :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot(init);
			case SchemaConstants.SEM_DOMAIN :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain(init);
			case SchemaConstants.SEM_DOMAIN_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomainArray(init);
			case SchemaConstants.SEM_GROUP_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy(init);
			case SchemaConstants.SEM_LOCAL_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocalSettings(init);
			case SchemaConstants.SEM_LOCATION_CONFIG :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig(init);
			case SchemaConstants.SEM_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer(init);
			case SchemaConstants.SEM_SERVER_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList(init);
			case SchemaConstants.SEM_SERVER_LIST_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerListPool(init);
			case SchemaConstants.SEM_SERVER_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState(init);
			case SchemaConstants.SEM_SITE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite(init);
			case SchemaConstants.SEM_SITE_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteArray(init);
			case SchemaConstants.SEM_SITE_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteState(init);
			case SchemaConstants.SERVER_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray(init);
			case SchemaConstants.SERVER_CERTIFICATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ServerCertificate(init);
			case SchemaConstants.SERVER_PRIVILEGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ServerPrivilege(init);
			case SchemaConstants.SERVER_PRIVILEGE_SET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.ServerPrivilegeSet(init);
			case SchemaConstants.SITE_PRIVILEGE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SitePrivilege(init);
			case SchemaConstants.SITE_PRIVILEGE_SET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SitePrivilegeSet(init);
			case SchemaConstants.SO_TIME :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SoTime(init);
			case SchemaConstants.SO_TIME_CONTAINER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SoTimeContainer(init);
			case SchemaConstants.SOFTWARE_DEPLOYMENT_ENTITY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SoftwareDeploymentEntity(init);
			case SchemaConstants.SOFTWARE_DEPLOYMENT_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SoftwareDeploymentPolicy(init);
			case SchemaConstants.SOURCE_HOST_TRIGGER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SourceHostTrigger(init);
			case SchemaConstants.SOURCE_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo(init);
			// SubNet is built for the "SubNet" key only; LocalSubnet, with a lowercase n, has its
			// own case above.
			case SchemaConstants.SUB_NET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SubNet(init);
			case SchemaConstants.SYS_ADMINISTRATOR_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.SysAdministratorArray(init);
			case SchemaConstants.TAMPER_PROTECTION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection(init);
			case SchemaConstants.TAMPER_PROTECTION_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionOverride(init);
			case SchemaConstants.TAMPER_PROTECTION_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionPolicy(init);
			case SchemaConstants.TDAD_CONFIGURATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TdadConfiguration(init);
			case SchemaConstants.TDAD_DATA :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TdadData(init);
			case SchemaConstants.TDAD_GLOBAL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TdadGlobal(init);
			case SchemaConstants.TDAD_POLICY :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy(init);
			case SchemaConstants.TDAD_POLICY_POOL :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicyPool(init);
			case SchemaConstants.TDAD_SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TdadServer(init);
			case SchemaConstants.TELEMETRY_CLIENT_INSTALL_DATA :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TelemetryClientInstallData(init);
			case SchemaConstants.TELEMETRY_DATA_CONFIG_SETTINGS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TelemetryDataConfigSettings(init);
			case SchemaConstants.TELEMETRY_METADATA :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TelemetryMetadata(init);
			case SchemaConstants.TRAFFIC_LOG_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TrafficLogSetting(init);
			case SchemaConstants.TRANSPORT_SERVER_CERTIFICATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TransportServerCertificate(init);
			case SchemaConstants.TRIGGER_CONDITION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.TriggerCondition(init);
			// The class URLDomainOverride keeps the uppercase "URL" of its key.
			case SchemaConstants.URL_DOMAIN_OVERRIDE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.URLDomainOverride(init);
			case SchemaConstants.UI_ADD_ON_FEATURE_SET :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.UiAddOnFeatureSet(init);
			case SchemaConstants.UI_ADD_ON_ITEM :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.UiAddOnItem(init);
			case SchemaConstants.UPGRADE_LICENSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.UpgradeLicense(init);
			case SchemaConstants.VIRUS_LIKE_ACTIVITY_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions(init);
			// This last case matches the last put in the constructor. Every key in objectMap has a
			// case in this switch, so every registered name yields a new object.
			case SchemaConstants.WINDOWS_INTEGRATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.schema.WindowsIntegration(init);
		}
	// Reached only when the code matches no case, which in practice means an unregistered name
	// that mapped to 0, so callers must handle a null result.
	return null;
	}
}
