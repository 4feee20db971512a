/*
 * Translates exceptions policies between the stored schema form and the REST form. The schema form
 * is a PolicyOverride holding a list of OverrideItem entries; the REST form is a Policy carrying
 * an ExceptionsConfiguration and ExceptionsLockedOptions. getExceptionsPolicy reads schema items
 * into typed rule lists. convertExceptionsPolicy strips the item kinds the REST model manages and
 * re-adds them from the request. convertExceptionsPolicyPatch matches each incoming rule to an
 * existing item by a key such as path, hash, thumbprint, host or name, then deletes, updates or
 * appends it. The class also builds policy summaries, records which groups, locations or cloud
 * groups use each policy, and checks licensing payloads by hash, signature, JSON parse and
 * customer id.
 */
package com.lanretro.sepm.server.api.policies;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanretro.sepm.core.common.util.BooleanUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.groups.model.GroupLocationSummary;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionThreat;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsApplicationToMonitor;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsConfiguration;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsFile;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsFilePathLinuxPrefix;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsFilePathMacPrefix;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsFilePathPrefix;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsFingerprint;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsLinuxConfiguration;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsLockedOptions;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsMacConfiguration;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleAction;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleApplication;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleBlacklist;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleCertificate;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleDirectory;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleDnsHostBlacklist;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleDomain;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleExtensionList;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleFile;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleKnownRisk;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleLinuxDirectory;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleMacFile;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleNonPEFile;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsRuleState;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsScanCategory;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsScanType;
import com.lanretro.sepm.server.api.policies.licensing.model.LicensingConfiguration;
import com.lanretro.sepm.server.api.policies.licensing.model.LicensingPolicyPayload;
import com.lanretro.sepm.server.api.policies.model.CloudPolicy;
import com.lanretro.sepm.server.api.policies.model.Feature;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.PolicySummary;
import com.lanretro.sepm.server.api.policies.model.Sources;
import com.lanretro.sepm.server.common.util.CertUtil;
import com.lanretro.sepm.server.common.util.SignatureUtil;
import com.lanretro.sepm.server.module.client.SEPLocationTO;
import com.lanretro.sepm.server.module.client.SEPLocationsTO;
import com.lanretro.sepm.server.module.common.data.configobject.EnabledObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.NamedObject;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CertificateOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DetectedProcesses;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DnsHostFileOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Extension;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FileOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicPolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.KnownRiskOverrride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.NonPEFileOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.OverrideItem;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PermittedApplication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ProcessesToDetect;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ProtectionTechnology;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecurityRiskOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.URLDomainOverride;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.HashUtility;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTypeEnum;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so callers use the class without creating an instance. The schema
 * PolicyOverride passed to the convert methods is changed in place, and the caller owns it and
 * persists it afterwards.
 */
public class PolicyHelper {

    /**
     * Length in hex characters of a SHA-1 digest, which is 20 bytes at two characters per byte.
     * getPrefixedChecksum uses this and the two lengths below to decide which numeric prefix a
     * checksum gets.
     */
    private static final int SH1_LEN = 40;
    /**
     * Length in hex characters of a SHA-256 digest, which is 32 bytes. The application whitelist
     * methods accept no other length. getPrefixedChecksum maps a string of this length to the "2:"
     * prefix.
     */
    private static final int SH2_LEN = 64;
    /**
     * Length in hex characters of an MD5 digest, which is 16 bytes. mapWindowsNonPEFile treats any
     * checksum longer than this as SHA-2 and anything at or below it as MD5.
     */
    private static final int MD5_LEN = 32;
    /**
     * Algorithm name handed to MessageDigest.getInstance when deriving a licensing policy name
     * from its signed payload.
     */
    private static final String HASH_SHA26 = "SHA-256";
    /**
     * Process name written by createDetectedProcesses when the request leaves the file name blank,
     * so the schema process name is filled in on every created item.
     */
    private static final String DETECTED_PROCESS_DEFAULT_NAME = "None";
    /**
     * Matches a string made only of '*' and '?' characters, including the empty string. The name
     * validators use it to reject parts that are nothing but wildcards: "*", "??" and "" match,
     * while "ex?" does not.
     */
    private static final Pattern MATCH_ALL_PATTERN = Pattern.compile("[*\\?]*");

    private static Logger logger = LoggerFactory.getLogger(PolicyHelper.class.getName());
    /**
     * Source of localized messages for the ValidationException and InvalidStateException texts
     * raised by the licensing methods.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Checksums stored in DetectedProcesses carry one of these three prefixes, chosen by hash
     * length. mapDetectedProcesses strips them again when reading, and the patch lookups compare
     * against the prefixed form.
     */
    private static String SH1_PREFIX = "1:";
    private static String SH2_PREFIX = "2:";
    private static String M5_PREFIX = "3:";
    /**
     * OS names compared case-insensitively with the OS fields of schema items. A null OS field on
     * a stored item is read as Windows by the lookups and by isWindowsPlatform.
     */
    private static String OS_TYPE_WINDOWS = "Windows";
    private static String OS_TYPE_MAC = "MAC";
    private static String OS_TYPE_LINUX = "Linux";

    private static String DEFAULT_PROTOCOL = "HTTP";

    /**
     * Schema policy type names walked, one after another, by updatePolicyAssignmentDetails when
     * the caller gives no specific type. The list is unmodifiable, so callers cannot change it.
     */
    public static final List<String> POLICY_SUMMARY_POLICY_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{"HidPolicy",
            "PolicyOverride", "MemPolicy", "NtrPolicy", "external-communication", "AvPolicy", "FwFirewallPolicy",
            "IdsPolicy", "FwIdsLibrary", "LuContentPolicy", "LuPolicy", "HiHostIntegrityPolicy",
            "OpAppProtectionPolicy", "SemServerList", "TdadPolicy"}));
    /**
     * Subset of policy types that can be applied through cloud group references.
     * updateCloudPolicyAssignedGroupDetails uses it to filter references, and
     * updateCloudPolicySummaryObject uses it to skip non-cloud summaries.
     */
    public static final List<String> POLICY_SUMMARY_CLOUD_POLICY_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{"HidPolicy",
            "PolicyOverride", "MemPolicy", "external-communication", "TdadPolicy"}));

    /**
     * Builds a REST policy from a schema PolicyOverride. Each OverrideItem is classified by which
     * optional sub-object it carries and appended to the matching rule list; most branches end
     * with continue, so later checks are not tried. The lists are attached to the configuration
     * after the loop, so the returned object has non-null lists even when the schema has no items
     * of a kind.
     */
    public static Policy<ExceptionsConfiguration, ExceptionsLockedOptions> getExceptionsPolicy(PolicyOverride sourceExceptionsPolicy) throws UnprocessableException, ValidationException, InvalidArgumentException {

        Policy<ExceptionsConfiguration, ExceptionsLockedOptions> targetPolicy = new Policy<>();
        // A null source cannot be mapped, so the method throws UnprocessableException before
        // touching the empty target policy.
        if (sourceExceptionsPolicy == null) {
            logger.error("getExceptionsPolicy> The parameter source policy cannot be null!");
            throw new UnprocessableException("Cannot from default exceptions policy from policy template!");
        }

        //get the metadata and base policy attributes
        getBasePolicy(sourceExceptionsPolicy, targetPolicy);
        // The configuration is created before the loop because the setters at the end of the
        // method reach it through getConfiguration().
        targetPolicy.setConfiguration(new ExceptionsConfiguration());
        MetadataAttributes metadataAttributes = sourceExceptionsPolicy.getMetadataAttributes();
        // Metadata is optional on the schema object. When it is absent, the REST lastModifiedTime
        // stays unset rather than failing.
        if (metadataAttributes != null) {
            targetPolicy.setLastModifiedTime(metadataAttributes.getTimestamp());
        }

        //map the policy lock options
        targetPolicy.setLockedOptions(getExceptionsLockOptions(sourceExceptionsPolicy));

        // Below are the lists of different types of exception configuration
        List<ExceptionsRuleFile> files = new ArrayList<>();
        // One accumulator per rule kind. Windows files, tamper files and DNS host applications
        // reuse the same REST types as their counterparts but are kept in separate lists so they
        // land in separate configuration fields.
        List<ExceptionsRuleNonPEFile> nonPEfiles = new ArrayList<>();
        List<ExceptionsRuleMacFile> macFiles = new ArrayList<>();
        List<ExceptionsRuleDirectory> directories = new ArrayList<>();
        List<ExceptionsRuleLinuxDirectory> linuxDirectories = new ArrayList<>();
        List<ExceptionsRuleDomain> webDomains = new ArrayList<>();
        List<ExceptionsRuleCertificate> certificates = new ArrayList<>();
        List<ExceptionsRuleApplication> applications = new ArrayList<>();
        List<ExceptionsRuleBlacklist> blacklists = new ArrayList<>();
        List<ExceptionsApplicationToMonitor> monitorApps = new ArrayList<>();
        List<ExceptionsRuleKnownRisk> knownRisks = new ArrayList<>();
        // Tamper protection permitted applications are exposed with the same ExceptionsRuleFile
        // shape as Windows file rules, reusing the prefix variable and file path fields.
        List<ExceptionsRuleFile> tamperFiles = new ArrayList<>();
        List<ExceptionsRuleApplication> dnsHostApps = new ArrayList<>();
        List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists = new ArrayList<>();

        // Extensions are a single list object per platform rather than a list of rules. If the
        // schema holds more than one extension item for a platform, each assignment replaces the
        // previous one, so the last item read is the one returned.
        ExceptionsRuleExtensionList extensions = null;
        ExceptionsRuleExtensionList linuxExtensions = null;

        //The below codes are to map the schema objects to the REST API ones.
        for (OverrideItem item : sourceExceptionsPolicy.getOverrideItem()) {
            // A fresh state object is built for every item. Enabled is reported as TRUE, and the
            // item's source is copied so that the add and patch methods can write it back as
            // OptSource.
            ExceptionsRuleState ruleState = new ExceptionsRuleState();
            ruleState.setSource(item.getOptSource());
            ruleState.setEnabled(Boolean.TRUE);

            // A file override with OS null or "Windows" becomes a Windows file rule; any other OS
            // value becomes a Mac file rule. This branch has no continue, so the item still passes
            // through the checks below, which find nothing else to map when it carries only a file
            // override.
            if (item.getOptSecurityRiskOverride() != null) {
                if (item.getOptSecurityRiskOverride().getOptFileOverride() != null) {
                    FileOverride sourceFile = item.getOptSecurityRiskOverride().getOptFileOverride();
                    if (sourceFile != null) {
                        if (isWindowsPlatform(sourceFile.getOptOSValue())) {
                            mapWindowsFileOverride(ruleState, item, sourceFile, files);
                        } else {
                            mapMacFileOverride(ruleState, item, sourceFile, macFiles);
                        }
                    }
                }
            }
            // Non-PE file overrides map to their own rule type, and the loop moves on.
            if (item.getOptNonPEFileOverride() != null) {
                mapWindowsNonPEFile(ruleState, item.getOptNonPEFileOverride(), nonPEfiles, item);
                continue;
            }

            // Directory overrides split by OS type: Windows (or unset) goes to the Windows list,
            // and anything else goes to the Linux list.
            if (item.getOptSecurityRiskOverride() != null) {
                if (item.getOptSecurityRiskOverride().getOptDirectoryOverride() != null) {
                    DirectoryOverride sourceFile = item.getOptSecurityRiskOverride().getOptDirectoryOverride();
                    if (isWindowsPlatform(sourceFile.getOptOSType())) {
                        mapWindowsDirectoryOverride(ruleState, item, sourceFile, directories);
                    } else {
                        mapLinuxDirectoryOverride(ruleState, item, sourceFile, linuxDirectories);
                    }
                    continue;
                }
            }

            // Extension overrides hold a comma-joined content string. The scan category is read
            // from the enclosing security risk override, and null falls back to the schema default
            // in getSecurityRiskScanCategory.
            if (item.getOptSecurityRiskOverride() != null) {
                if (item.getOptSecurityRiskOverride().getOptExtension() != null) {
                    Extension sourceEx = item.getOptSecurityRiskOverride().getOptExtension();
                    String scanCategory = item.getOptSecurityRiskOverride().getOptScanCategoriesValue();
                    if (isWindowsPlatform(sourceEx.getOptOSType())) {
                        extensions = createRuleExtensionList(ruleState, item, scanCategory, sourceEx);
                    } else {
                        linuxExtensions =  createRuleExtensionList(ruleState, item, scanCategory, sourceEx);
                    }
                    continue;
                }
            }

            // A known risk item becomes a threat with name and PVID, plus the item's action
            // converted from its stored action value. The schema object is not altered.
            if (item.getOptSecurityRiskOverride() != null) {
                if (item.getOptSecurityRiskOverride().getOptKnownRiskOverrride() != null) {
                    KnownRiskOverrride sourceRisk = item.getOptSecurityRiskOverride().getOptKnownRiskOverrride();
                    if (sourceRisk != null) {
                        ExceptionsRuleKnownRisk rule = new ExceptionsRuleKnownRisk();
                        ExceptionThreat threat = new ExceptionThreat();
                        threat.setName(sourceRisk.getSecurityRiskName());
                        threat.setId(sourceRisk.getOptPVID());
                        rule.setThreat(threat);
                        rule.setAction(ExceptionsRuleAction.fromValueString(item.getActionValue()));
                        rule.setRuleState(ruleState);
                        knownRisks.add(rule);
                    }
                    continue;
                }
            }

            // Heuristic overrides carry detected processes, which become whitelist or blacklist
            // rules depending on the action, or processes to detect, which become monitor apps.
            // The DNS host list is passed as null so mapDetectedProcesses picks the heuristic
            // blacklist for non-ignore actions.
            if (item.getOptHeuristicPolicyOverride() != null) {
                if (item.getOptHeuristicPolicyOverride().getOptDetectedProcesses() != null) {
                    DetectedProcesses source = item.getOptHeuristicPolicyOverride().getOptDetectedProcesses();
                    mapDetectedProcesses(ruleState, item, source, applications, blacklists, null);
                }
                if (item.getOptHeuristicPolicyOverride().getOptProcessesToDetect() != null) {
                    ProcessesToDetect source = item.getOptHeuristicPolicyOverride().getOptProcessesToDetect();
                    ExceptionsApplicationToMonitor rule = new ExceptionsApplicationToMonitor();
                    rule.setProcessName(source.getProcessName());
                    rule.setRuleState(ruleState);
                    monitorApps.add(rule);
                }
                continue;
            }

            if (item.getOptURLDomainOverride() != null) {
                URLDomainOverride source = item.getOptURLDomainOverride();
                ExceptionsRuleDomain rule = new ExceptionsRuleDomain();
                rule.setRuleState(ruleState);
                rule.setDomain(source.getOptProtocolValue() + "://" + source.getHost());
                webDomains.add(rule);
                continue;
            }

            // The schema keeps only the thumbprint string, so the fingerprint algorithm is
            // reported as SHA1 for every certificate rule read here.
            if (item.getOptCertificateOverride() != null) {
                CertificateOverride source = item.getOptCertificateOverride();
                ExceptionsRuleCertificate rule = new ExceptionsRuleCertificate();
                rule.setRuleState(ruleState);
                rule.setIssuer(source.getOptIssuer());
                rule.setSigner(source.getOptSigner());
                ExceptionsFingerprint exceptionsFingerprint = new ExceptionsFingerprint();
                exceptionsFingerprint.setAlgorithm(ExceptionsFingerprint.FingerprintAlgorithm.SHA1);
                exceptionsFingerprint.setValue(source.getThumbprint());
                rule.setThumbprint(exceptionsFingerprint);
                certificates.add(rule);
                continue;
            }

            // The permitted application name becomes the file path, and its prefix string is
            // converted to the Windows prefix enum.
            if (item.getOptTamperProtectionOverride() != null) {
                if (item.getOptTamperProtectionOverride().getOptPermittedApplication() != null) {
                    PermittedApplication sourceApp = item.getOptTamperProtectionOverride().getOptPermittedApplication();
                    ExceptionsRuleFile rule = new ExceptionsRuleFile();
                    rule.setFilePath(sourceApp.getApplicationName());
                    rule.setRuleState(ruleState);
                    rule.setPrefixVariable(ExceptionsFilePathPrefix.fromValueString(sourceApp.getPrefixVariable()));
                    tamperFiles.add(rule);
                }
                continue;
            }

            // clearPreviousExceptionsRules has no branch for these items either and keeps them, so
            // they survive a full update untouched.
            if (item.getOptSysferExclusionFileControlOverride() != null) {
                //Skipped since such exceptions are not exposed by the API.
                continue;
            }

            // DNS host overrides reuse mapDetectedProcesses with the heuristic blacklist argument
            // null. Ignore or log-only actions land in dnsHostApps, and other actions land in
            // dnsHostBlacklists.
            if (item.getOptDnsHostFileOverride() != null) {
                if (item.getOptDnsHostFileOverride().getOptDetectedProcesses() != null) {
                    DetectedProcesses source = item.getOptDnsHostFileOverride().getOptDetectedProcesses();
                    mapDetectedProcesses(ruleState, item, source, dnsHostApps, null, dnsHostBlacklists);
                }
                continue;
            }
        }

        //set the rule list to the "set" methods
        targetPolicy.getConfiguration().setWinFiles(files);
        targetPolicy.getConfiguration().setNonPERules(nonPEfiles);
        targetPolicy.getConfiguration().setDirectories(directories);
        targetPolicy.getConfiguration().setApplications(applications);
        targetPolicy.getConfiguration().setMonitorApps(monitorApps);
        targetPolicy.getConfiguration().setBlacklists(blacklists);
        targetPolicy.getConfiguration().setCertificates(certificates);
        targetPolicy.getConfiguration().setWebDomains(webDomains);
        targetPolicy.getConfiguration().setExtensionList(extensions);
        targetPolicy.getConfiguration().setKnownRisks(knownRisks);
        targetPolicy.getConfiguration().setTamperFiles(tamperFiles);
        targetPolicy.getConfiguration().setDnsHostApps(dnsHostApps);
        targetPolicy.getConfiguration().setDnsHostBlacklists(dnsHostBlacklists);
        // Mac and Linux sub-configurations are created even when their lists are empty, so callers
        // can read them without null checks.
        ExceptionsMacConfiguration mac = new ExceptionsMacConfiguration();
        mac.setMacFiles(macFiles);
        targetPolicy.getConfiguration().setMacConfig(mac);
        ExceptionsLinuxConfiguration linux = new ExceptionsLinuxConfiguration();
        linux.setDirectories(linuxDirectories);
        linux.setExtensionList(linuxExtensions);
        targetPolicy.getConfiguration().setLinuxConfig(linux);

        return targetPolicy;
    }

    /**
     * Applies a full REST policy onto a schema object. Base fields are replaced first. The managed
     * override items are then cleared and rebuilt from the configuration, and lock options are
     * applied last. Each add method validates its own rules and throws on the first invalid or
     * duplicate one, which can leave the target partly rebuilt, so the caller must not save it
     * after an exception.
     */
    public static void convertExceptionsPolicy(Policy<ExceptionsConfiguration, ExceptionsLockedOptions> sourceExceptionsPolicy, PolicyOverride targetPolicy) throws UnprocessableException, ValidationException, InvalidArgumentException, ObjectNotFoundException {

        // Both sides are required; the method throws before any change when either is null.
        if (targetPolicy == null || sourceExceptionsPolicy == null) {
            logger.error("convertExceptionsPolicy> The source or target of a policy cannot be null!");
            throw new UnprocessableException("Cannot from default exceptions policy from policy template!");
        }

        //parse the base policy
        updateExceptionsBasePolicy(sourceExceptionsPolicy, targetPolicy);

        // When the request carries no configuration, the existing override items are left as they
        // are, and only the base fields and lock options change.
        ExceptionsConfiguration conf = sourceExceptionsPolicy.getConfiguration();
        if (conf != null) {
            //delete the supported rules in the schema XML
            clearPreviousExceptionsRules(targetPolicy);

            //map the REST API rules to the schema rules
            addOverrideItemFile(targetPolicy, conf.getWinFiles());
            addOverrideItemDirectory(targetPolicy, conf.getDirectories());
            // Application whitelist rules and heuristic blacklist rules share one hash set.
            // Applications are added first, so a blacklist entry with the same SHA-2 as an
            // application, or a repeat within either list, fails as a duplicate.
            HashSet<String> rulesWhiteAndBlackList = new HashSet<>();
            addOverrideItemApplication(targetPolicy, conf.getApplications(), rulesWhiteAndBlackList);
            addOverrideItemBlacklist(targetPolicy, conf.getBlacklists(), rulesWhiteAndBlackList);
            // DNS host blacklist rules get their own set, so the same hash may appear both there
            // and in the heuristic lists.
            HashSet<String> rulesDNSHostBlackList = new HashSet<>();
            addOverrideItemDnsHostBlacklist(targetPolicy, conf.getDnsHostBlacklists(), rulesDNSHostBlackList);
            addOverrideItemDomain(targetPolicy, conf.getWebDomains());
            addOverrideItemCertificate(targetPolicy, conf.getCertificates());
            // The Windows extension list is tagged with the Windows OS type here; the Linux one is
            // added inside addOverrideItemLinux with the Linux type.
            addOverrideItemExtensionList(targetPolicy, conf.getExtensionList(), OS_TYPE_WINDOWS);
            addOverrideItemMonitorApps(targetPolicy, conf.getMonitorApps());
            addOverrideItemTamperFiles(targetPolicy, conf.getTamperFiles());
            addOverrideItemMac(targetPolicy, conf.getMacConfig());
            addOverrideItemLinux(targetPolicy, conf.getLinuxConfig());
            addOverrideItemNonPEFiles(targetPolicy, conf.getNonPERules());

        }

        //map the lock options
        ExceptionsLockedOptions lockedOptions = sourceExceptionsPolicy.getLockedOptions();
        // Lock options are rewritten only when the request has them. Otherwise the stored lock
        // flags, including OptLockDirectory, are kept.
        if(lockedOptions!=null){
            updateExceptionsLockOptions(targetPolicy, lockedOptions);
        }
    }

    /**
     * Merges a partial REST policy into the schema object. Base fields and lock flags change only
     * where the request gives non-null values. Each rule kind is matched against existing items by
     * its key. A match is removed when the rule is flagged deleted and updated otherwise, and
     * unmatched non-deleted rules are appended. Unlike the full convert, no existing items are
     * cleared first.
     */
    public static void convertExceptionsPolicyPatch(Policy<ExceptionsConfiguration, ExceptionsLockedOptions> sourceExceptionsPolicy, PolicyOverride targetPolicy) throws UnprocessableException, ValidationException, InvalidArgumentException, ObjectNotFoundException{

        if(targetPolicy==null||sourceExceptionsPolicy==null){
            logger.error("convertExceptionsPolicyPatch> The source or target of a policy cannot be null!");
            throw new UnprocessableException("Cannot from default exceptions policy from policy template!");
        }

        //parse the base policy
        patchExceptionsBasePolicy(sourceExceptionsPolicy, targetPolicy);

        // Without a configuration, only base fields and lock options are patched.
        ExceptionsConfiguration conf = sourceExceptionsPolicy.getConfiguration();
        if(conf!=null){
            // Each patch method works on the current item list of the target, so an item added by
            // an earlier call here can be matched by a later lookup of the same kind.
            patchOverrideItemFile(targetPolicy, conf.getWinFiles());
            patchOverrideItemDirectory(targetPolicy, conf.getDirectories());
            patchOverrideItemApplication(targetPolicy, conf.getApplications());
            patchOverrideItemBlacklist(targetPolicy,conf.getBlacklists());
            patchOverrideItemDnsHostBlacklist(targetPolicy,conf.getDnsHostBlacklists());
            patchOverrideItemDomain(targetPolicy, conf.getWebDomains());
            patchOverrideItemCertificate(targetPolicy, conf.getCertificates());
            patchOverrideItemExtensionList(targetPolicy, conf.getExtensionList(), OS_TYPE_WINDOWS);
            patchOverrideItemMonitorApps(targetPolicy, conf.getMonitorApps());
            patchOverrideItemTamperFiles(targetPolicy, conf.getTamperFiles());
            patchOverrideItemMac(targetPolicy, conf.getMacConfig());
            patchOverrideItemLinux(targetPolicy, conf.getLinuxConfig());
            patchOverrideItemNonPEFiles(targetPolicy, conf.getNonPERules());
        }

        //map the lock options
        ExceptionsLockedOptions lockedOptions = sourceExceptionsPolicy.getLockedOptions();
        // Lock options are patched one field at a time; missing fields keep their stored values.
        if(lockedOptions!=null){
            patchExceptionsLockOptions(targetPolicy, lockedOptions);
        }
    }

    /**
     * Lists the policy ids of one schema type in a domain, loads each policy, and converts it to a
     * summary. A null id list yields an empty result, not null.
     */
    public static List<PolicySummary> getPolicySummaryForType(PolicyManager policyMgr, String policyType, String domainId)
            throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, AuthorizationException {

        List<PolicySummary> summary = new ArrayList<>();

        List<String> policyIds = policyMgr.getPolicyIdsForType(policyType, domainId);
        if (policyIds != null) {
            for (String policyId : policyIds) {
                // Policies are fetched one at a time. getPolicySummary tolerates a null result,
                // returning a mostly empty summary.
                TopLevelObject policy = policyMgr.getPolicyById(policyId, policyType, domainId);
                summary.add(getPolicySummary(policy, policyType, domainId));
            }
        }

        return summary;
    }

    /**
     * The external communication setting has no stored policy object to look up, so a summary with
     * the fixed id "external-communication" is built directly.
     */
    public static PolicySummary getPolicySummaryForExternalComm(String domainId)
            throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, AuthorizationException {
        PolicySummary policy = new PolicySummary();
        policy.setPolicyType(PolicyTypeEnum.EXTERNAL_COMMUNICATION.getShortName());
        policy.setId("external-communication");
        policy.setDomainId(domainId);

        logger.debug("getPolicySummaryList> PolicySummary for external-communication setting: " + policy);
        return policy;
    }

    /**
     * Converts a loaded schema policy to a summary. The name is read only when the object is a
     * NamedObject, and enabled is read from EnabledObject or defaults to TRUE. Sources are read by
     * looking up a getSourceInfo method at runtime, because TopLevelObject is used here without
     * such a method. The unchecked cast of that result is why warnings are suppressed.
     */
    @SuppressWarnings("unchecked")
    private static PolicySummary getPolicySummary(TopLevelObject policy, String policyType, String domainId)
            throws InvalidArgumentException, DAOException, AuthorizationException {

        PolicySummary summary = new PolicySummary();

        logger.debug("getPolicySummaryList> listSchemaPolicies: " + policy);
        // A null policy gives an empty summary unless the type is external-communication, which
        // gets the fixed id and domain.
        if (policy != null) {

            MetadataAttributes metadata = policy.getMetadataAttributes();
            // For a non-null policy, metadata with a guid and domain is required; the id and
            // domain strings come from their toString values.
            summary.setId(metadata.getGuid().toString());
            summary.setDesc(metadata.getDescription());
            summary.setDomainId(metadata.getDomain().toString());
            // The stored policy type is translated to its short REST name through PolicyTypeEnum.
            summary.setPolicyType(PolicyTypeEnum.getPolicyType(policyType).getShortName());
            summary.setLastModifiedTime(metadata.getTimestamp());

            if (policy instanceof NamedObject) {
                summary.setName(((NamedObject) policy).getName());
            }

            if (policy instanceof EnabledObject) {
                EnabledObject enabledPolicy = (EnabledObject) policy;
                // Uses the optional enable value and falls back to the type's default when it is
                // unset.
                summary.setEnabled(BooleanUtil.getBooleanValue(enabledPolicy.getOptEnable(), enabledPolicy.getDefEnable()));
            } else {
                // Policy types that cannot be switched off are reported as enabled.
                summary.setEnabled(Boolean.TRUE);
            }

            // use reflection to retrieve all the source infos
            try {
                // The reflective lookup throws NoSuchMethodException for types without
                // getSourceInfo. That exception is caught below and only logged, so the summary is
                // still returned without sources.
                Method getSourcesMethod = policy.getClass().getMethod("getSourceInfo");
                Vector<SourceInfo> vecSourceInfo = (Vector<SourceInfo>) getSourcesMethod.invoke(policy);
                summary.setSources(PolicyHelper.getSourcesFromSchemaObject(vecSourceInfo));
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException ex) {

                // log the exception but continue processing if the sources
                // attribute is not availble
                logger.warn("getPolicySummaryList> Exception reading sources attribute for policy object with id: " + summary.getId(), ex.getMessage());
            }

        } else if (policyType.equals("external-communication")) {
            // A null policy with the external-communication type is the only null case given an
            // id, mirroring getPolicySummaryForExternalComm.
            summary.setPolicyType(PolicyTypeEnum.getPolicyType(policyType).getShortName());
            summary.setId("external-communication");
            summary.setDomainId(domainId);

            logger.debug("getPolicySummaryList> PolicySummary for external-communication setting: " + summary);
        }
        return summary;
    }

    /**
     * Builds a map from policy id to the groups and locations using it, then attaches each
     * policy's entry to its summary. With a non-blank schema type, only that type is read from
     * each location. Otherwise every type in POLICY_SUMMARY_POLICY_TYPES is read, so one map can
     * collect ids of many types.
     */
    public static void updatePolicyAssignmentDetails(List<PolicySummary> listPolicies, Map<String, SEPLocationsTO> mapGroupLocations, String schemaPolicyType)
            throws InvalidArgumentException, DAOException, ObjectNotFoundException, AuthorizationException {

        logger.debug("updatePolicyAssignmentDetails> schemaPolicyType: " + schemaPolicyType);

        Map<String, List<GroupLocationSummary>> mapPolicyGroupDetails = new HashMap<>();

        if (mapGroupLocations != null) {
            String groupId = null;
            for (Map.Entry<String, SEPLocationsTO> groupLocationEntry : mapGroupLocations.entrySet()) {

                groupId = groupLocationEntry.getKey();
                logger.debug("updatePolicyAssignmentDetails> processing groupId: " + groupId);

                // A blank type means the summaries may mix types, so each location is asked for
                // every listed type's policy id.
                if (StringUtils.isNotBlank(schemaPolicyType)) {
                    updateGroupLocationPolicyDetails(schemaPolicyType, mapPolicyGroupDetails, groupLocationEntry, groupId);
                } else {
                    for (String type : POLICY_SUMMARY_POLICY_TYPES) {
                        logger.debug("updatePolicyAssignmentDetails> processing groupId: " + groupId + ", policy type:" + type);
                        updateGroupLocationPolicyDetails(type, mapPolicyGroupDetails, groupLocationEntry, groupId);
                    }
                }

                logger.debug("updatePolicyAssignmentDetails> done.");
            }
        }

        // Summaries whose id appears in no location get null group details, because Map.get
        // returns null for a missing key.
        if (listPolicies != null) {
            for (PolicySummary policy : listPolicies) {
                String policyId = policy.getId();
                policy.setGroupLocationDetails(mapPolicyGroupDetails.get(policyId));
            }
        }

    }

    /**
     * Fills in the cloud groups that each cloud policy is applied to. For every group and its
     * group policy id, the group policy is loaded and its cloud references are merged into a map
     * keyed by policy id. That map is then copied onto the matching summaries.
     */
    public static void updateCloudPolicyAssignmentDetails(List<PolicySummary> listPolicies, Map<String, String> groupAndPolicyMap,
                                                          PolicyManager policyMgr, String schemaPolicyType, String domainId)
            throws InvalidArgumentException, DAOException, ObjectNotFoundException, AuthorizationException {

        // groupAndPolicyMap must be non-null, because its size is read before the loop.
        logger.debug("updateCloudPolicyAssignmentDetails> groupIds(size): " + groupAndPolicyMap.size() + ", schemaPolicyType: " + schemaPolicyType);

        Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails = new HashMap<>();

        // Entries map a group id to that group's group policy id; one repository read happens per
        // group.
        for (Map.Entry<String, String> entry : groupAndPolicyMap.entrySet()) {
            String groupId = entry.getKey();
            String groupPolicyId = entry.getValue();
            updateCloudPolicyAssignedGroupDetails(mapCloudPolicyGroupDetails, policyMgr, groupId, groupPolicyId, schemaPolicyType, domainId);
            logger.debug("updateCloudPolicyAssignmentDetails> updateGroupCloudPolicyDetails done for groupId: " + groupId);
        }

        updateCloudPolicySummaryObject(listPolicies, mapCloudPolicyGroupDetails);
    }

    /**
     * Copies cloud group assignments onto summaries whose short type maps back to a cloud policy
     * type. Summaries of other types are left unchanged.
     */
    private static void updateCloudPolicySummaryObject(List<PolicySummary> listPolicies, Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails)
            throws InvalidArgumentException {

        logger.debug("updateCloudPolicySummaryObject: Start");
        if (listPolicies != null) {
            for (PolicySummary policy : listPolicies) {
                String policyType = PolicyTypeEnum.getPolicyTypeFromShortName(policy.getPolicyType());
                logger.debug("updateCloudPolicySummaryObject: policy: " + policy.getName() + "  " + policyType);

                // Only types in POLICY_SUMMARY_CLOUD_POLICY_TYPES can have cloud assignments, so
                // others are skipped before the map lookup.
                if (!POLICY_SUMMARY_CLOUD_POLICY_TYPES.contains(policyType)) {
                    continue;
                }

                String policyId = policy.getId();
                logger.debug("updateCloudPolicySummaryObject: is Cloud policy: " + policyId);

                Map<String, List<String>> policyNameVsTargetedGroups = mapCloudPolicyGroupDetails.get(policyId);

                logger.debug("updateCloudPolicySummaryObject: found matched: " + (policyNameVsTargetedGroups != null));

                if (policyNameVsTargetedGroups != null) {
                    // Each entry of the inner map sets the summary's subtype and group list in
                    // turn. With several reference names for one policy, the values left are those
                    // of the entry visited last in HashMap order.
                    policyNameVsTargetedGroups.forEach((name, targetedGroups) -> {
                        if (!StringUtils.isBlank(name)) {
                            // The subtype is "whitelist" or "blacklist" for the two known
                            // reference names, compared ignoring case, and empty for any other
                            // non-blank name such as "external-communication".
                            String policySubType = "";
                            if (name.equalsIgnoreCase("CloudWhiteListPolicyOverrideApplied")) {
                                policySubType = "whitelist";
                            } else if (name.equalsIgnoreCase("CloudBlackListPolicyOverrideApplied")) {
                                policySubType = "blacklist";
                            }
                            policy.setPolicySubType(policySubType);
                        }

                        policy.setAssignedToCloudGroups(targetedGroups);
                        logger.debug("updateCloudPolicySummaryObject: setAssignedToCloudGroups for: " + name);
                    });
                }
            }
        }
        logger.debug("updateCloudPolicySummaryObject: Finish");
    }

    /**
     * Derives a stable name for a licensing policy from its signed payload. The payload is first
     * parsed, and a ValidationException is thrown when parsing yields nothing. The payload's UTF-8
     * bytes are hashed with SHA-256 and Base64-encoded. The 32-byte digest encodes to 44
     * characters ending in "=", so the name is the prefix plus those 44 characters, and the same
     * payload always gives the same name.
     */
    public static String getSepmPolicyName(LicensingPolicyPayload licensingPolicyPayload) throws ValidationException, InvalidStateException {
        CloudPolicy<LicensingConfiguration> cloudPolicy = PolicyHelper.getCloudLicensingPolicy(licensingPolicyPayload.getSignedPayload());

        // getCloudLicensingPolicy returns null for a blank payload or unparsable JSON, and both
        // cases are reported as an empty policy.
        if (cloudPolicy == null) {
            throw new ValidationException(rb.getMessage("error.license.emptyPolicy"));
        }

        String payload = licensingPolicyPayload.getSignedPayload();
        if (StringUtils.isBlank(payload)) {
            throw new ValidationException(rb.getMessage("error.license.emptyPolicy"));
        }
        MessageDigest hash;
        String hashResult = null;
        try {
            hash = MessageDigest.getInstance(HASH_SHA26);
            try {
                // The String overload taking a charset name declares UnsupportedEncodingException,
                // which the fallback to the platform charset handles.
                hash.update(payload.getBytes(StandardCharsets.UTF_8.toString()));
            } catch (UnsupportedEncodingException e) {
                logger.error("Unable to encode policy xml in UTF-8. Using system default charset.");
                hash.update(payload.getBytes(Charset.defaultCharset()));
            }
            // Base64 keeps the digest printable so it can be embedded in a policy name.
            hashResult = Base64.getEncoder().encodeToString(hash.digest());
        } catch (NoSuchAlgorithmException ex) {
            logger.error("could not get sha-256 Algorithm, Could not get policy name with payload");
            throw new InvalidStateException(rb.getMessage("error.license.invalidAlgorithm"));
        }
        String name = null;
        if (StringUtils.isNotBlank(hashResult)) {
            name = "SAEP_Lic_" + hashResult;
        } else {
            throw new ValidationException(rb.getMessage("error.license.unsignedPayload"));
        }
        return name;
    }

    /**
     * Succeeds by returning normally only when a certificate string is present, CertUtil accepts
     * the decoded certificate, the payload is non-blank and its signature verifies against that
     * certificate. Every other outcome raises the same unsigned-payload ValidationException.
     */
    public static void validateSignedPayload(String encodedCert, String signedPayload) throws ValidationException {
        if (StringUtils.isNotBlank(encodedCert)) {
            X509Certificate cert = CertUtil.getCertificate(encodedCert);
            // The checks short-circuit left to right, so signature verification runs only after
            // the certificate has passed its own check.
            if (CertUtil.verifySaepCertificate(cert) && StringUtils.isNotBlank(signedPayload) && SignatureUtil.verifySignature(signedPayload, cert)) {
                return;
            }
        }
        throw new ValidationException(rb.getMessage("error.license.unsignedPayload"));
    }

    /**
     * Method to get the cloud licensing policy from signedPayload string of licensing
     * policy.
     *
     * @param signedPayload licensing policy signed payload
     * @return the cloud licensing policy, or null if it cannot be read
     */
    public static CloudPolicy<LicensingConfiguration> getCloudLicensingPolicy(String signedPayload) {
        if (StringUtils.isBlank(signedPayload))
            return null;

        // SignatureUtil separates the JSON body from the signed envelope before parsing.
        String actualPayload = SignatureUtil.getPayload(signedPayload);

        CloudPolicy<LicensingConfiguration> policy = null;
        try {
            // The TypeReference keeps the generic parameter, so feature configurations deserialize
            // as LicensingConfiguration rather than as generic maps.
            ObjectMapper mapper = new ObjectMapper();
            policy = mapper.readValue(actualPayload, new TypeReference<CloudPolicy<LicensingConfiguration>>() {
            });
        } catch (IOException e1) {
            // Read failures are logged with the raw payload, and null is returned instead of
            // throwing, which callers must check.
            logger.error("getCloudLicensingPolicy> Error while processing licensing payload: {}, Exception: {}", signedPayload, e1.getMessage());
        }

        return policy;
    }

    /**
     * Validate customer id from cloud policy object.
     *
     * @param cloudPolicy
     * @param expectedCustomerId
     * @throws ValidationException
     */
    public static void validateCustomerId(CloudPolicy<LicensingConfiguration> cloudPolicy, String expectedCustomerId)
            throws ValidationException {

        // Only the first feature's configuration is inspected. cloudPolicy must be non-null, and
        // the configuration must carry a customer id, because equalsIgnoreCase is called on it.
        List<Feature<LicensingConfiguration>> features = cloudPolicy.getFeatures();

        if (features == null || features.size() == 0) {
            throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
        }

        // An empty feature list and a first feature without configuration raise the same
        // empty-feature-list message.
        LicensingConfiguration configuration = features.get(0).getConfiguration();

        if (configuration == null) {
            throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
        }

        String inputCustomerId = configuration.getCustomerId();
        // The comparison ignores case, so "AbC" matches an expected "abc".
        if (!inputCustomerId.equalsIgnoreCase(expectedCustomerId)) {
            throw new ValidationException(rb.getMessage("error.cloud.epmp.epmpCustomerId.invalid"));
        }
    }

    /**
     * Reads one group's group policy and collects its cloud references into a map keyed by
     * reference name. The collected references are then merged into the shared map. The map passed
     * in is the one returned, after being changed in place.
     */
    private static Map<String, Map<String, List<String>>> updateCloudPolicyAssignedGroupDetails(
            Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails, PolicyManager policyMgr, String groupId,
            String groupPolicyId, String policyType, String domainId) throws InvalidArgumentException, DAOException,
            ObjectNotFoundException, AuthorizationException {

        logger.debug("updateCloudPolicyAssignedGroupDetails> groupId,policyType: " + groupId + "," + policyType);

        SemGroupPolicy semGroupPolicy = policyMgr.getGroupPolicy(groupPolicyId, domainId);
        // The group policy must exist; its optional cloud array may be null, in which case no
        // references are collected.
        CloudAppliedPolicyArray cloudAppliedPolicyArray = semGroupPolicy.getOptCloudAppliedPolicyArray();

        logger.debug("updateCloudPolicyAssignedGroupDetails> Is cloudAppliedPolicyArray null? " + (cloudAppliedPolicyArray == null));

        Map<String, Object> policyRefs = new HashMap<>();

        // Step-1 Get the policy refs of the cloud policies from OptCloudAppliedPolicyArray,
        // keyed by reference name, filtered by target type
        if (cloudAppliedPolicyArray != null) {
            // References are keyed by name, so two references with the same name keep only the
            // later one. With a type given, only references of that exact target type are kept;
            // with none, any cloud type qualifies. After the loop, the external communication
            // setting is added under the key "external-communication" without type filtering, and
            // it may be null.
            for (ObjReference ref : cloudAppliedPolicyArray.getObjReference()) {
                String targetType = ref.getTargetType();
                if (StringUtils.isNotBlank(policyType)) {
                    if (policyType.equals(targetType)) {
                        policyRefs.put(ref.getName(), ref);
                        logger.debug("updateCloudPolicyAssignedGroupDetails> Put ref type: " + targetType);
                    }
                } else {
                    if (POLICY_SUMMARY_CLOUD_POLICY_TYPES.contains(targetType)) {
                        policyRefs.put(ref.getName(), ref);
                        logger.debug("updateCloudPolicyAssignedGroupDetails> Put ref type: " + targetType);
                    }
                }
            }
            // put external-communication in a policyRefs too
            policyRefs.put("external-communication", cloudAppliedPolicyArray.getOptExternalCommunication());
            logger.debug("updateCloudPolicyAssignedGroupDetails> Put ref type: external-communication");
        }

        // The merge step skips null references, so a group whose cloud array lacks external
        // communication adds nothing under that key.
        updateCloudPolicyAppliedGroupDetails(mapCloudPolicyGroupDetails, groupId, policyRefs);

        return mapCloudPolicyGroupDetails;
    }

    /**
     * Merges one group's references into a map of policy id, then reference name, then group ids.
     * For example, group g1 with a whitelist reference to p1 gives {p1:
     * {CloudWhiteListPolicyOverrideApplied: [g1]}}. A later group g2 with the same reference
     * extends that list to [g1, g2].
     */
    private static void updateCloudPolicyAppliedGroupDetails(Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails, String groupId, Map<String, Object> policyRefs) {
        //Step-2 For each policy id get it from mapCloudPolicyGroupDetails, if there then add the group in it
        // e.g. key policyId, value a map from reference name to the targeted groups:
        //CloudWhiteListPolicyOverrideApplied  group-1 ,group-2
        //CloudBlackListPolicyOverrideApplied  group-3 ,group-4
        policyRefs.forEach((name, policyRef) -> {

            // Returning from the lambda skips just this reference; the remaining entries are still
            // processed.
            if (policyRef == null) {
                logger.info("updateCloudPolicyAppliedGroupDetails> Policy reference is null for policy type: " + name);
                return;
            }

            String policyId = null;
            if (policyRef instanceof ObjReference) {
                policyId = ((ObjReference) policyRef).getTargetId();
            } else if (policyRef instanceof ExternalCommunication) {
                if (((ExternalCommunication) policyRef).getOptAmlLowBandwidth() == null) {
                    logger.info("updateCloudPolicyAppliedGroupDetails> No Low-Bandwidth settings for group: " + groupId);
                    return;
                } else {
                    policyId = "external-communication";
                }
            }

            logger.debug("updateCloudPolicyAppliedGroupDetails> Policy Id for cloud policy:" + policyId);

            // A reference of any other class leaves policyId null, and a blank id is not recorded.
            if (!StringUtils.isBlank(policyId)) {
                Map<String, List<String>> policyNameVsTargetedGroups = mapCloudPolicyGroupDetails.get(policyId);
                if (policyNameVsTargetedGroups == null) {
                    logger.debug("updateCloudPolicyAppliedGroupDetails> Cloud policy targeted policyNameGroups not found, creating a new map.");
                    policyNameVsTargetedGroups = new HashMap<>();

                    List<String> targetedGroups = new ArrayList<>();
                    targetedGroups.add(groupId);
                    policyNameVsTargetedGroups.put(name, targetedGroups);
                    mapCloudPolicyGroupDetails.put(policyId, policyNameVsTargetedGroups);
                } else {
                    // An existing policy entry may lack this reference name, so the list is
                    // created on demand. The contains check stops one group from being listed
                    // twice when it is processed again.
                    List<String> targetedGroups = policyNameVsTargetedGroups.computeIfAbsent(name, k -> new ArrayList<>());
                    if (!targetedGroups.contains(groupId)) {
                        logger.debug("updateCloudPolicyAppliedGroupDetails> Cloud policy targetedGroups found but groupId not found, adding groupId.");
                        targetedGroups.add(groupId);
                    }
                }
            }
        });
    }

    /**
     * For one group, records every location whose policy of the given type is known. Entries are
     * grouped by policy id and then by group. Locations of the same group are appended to one
     * GroupLocationSummary, so group g1 with locations L1 and L2 both on policy p ends as p to
     * [{g1, [L1, L2]}].
     */
    private static void updateGroupLocationPolicyDetails(String schemaPolicyType, Map<String, List<GroupLocationSummary>> mapPolicyGroupDetails, Map.Entry<String, SEPLocationsTO> groupLocationEntry, String groupId) {

        SEPLocationsTO locations = groupLocationEntry.getValue();
        if (locations != null && locations.getSepmLocationList() != null) {
            for (SEPLocationTO location : locations.getSepmLocationList()) {
                // Null entries in the location list are skipped rather than failing the whole
                // group.
                if (location == null) {
                    continue;
                }

                // A null id means the location has no policy of this type, so nothing is recorded
                // for it.
                String policyId = location.getPolicyIdForType(schemaPolicyType);
                if (policyId != null) {

                    GroupLocationSummary groupDetails = null;
                    if (!mapPolicyGroupDetails.containsKey(policyId)) {
                        groupDetails = getGroupDetailsObject(groupId, locations.getSepmDefaultLocationId());

                        List<GroupLocationSummary> tempListGroupDetails = new ArrayList<>();
                        tempListGroupDetails.add(groupDetails);
                        mapPolicyGroupDetails.put(policyId, tempListGroupDetails);

                    } else {
                        List<GroupLocationSummary> tempListGroupDetails = mapPolicyGroupDetails.get(policyId);
                        groupDetails = getGroupDetailsObject(groupId, locations.getSepmDefaultLocationId());

                        // indexOf finds an existing entry through GroupLocationSummary.equals,
                        // comparing it with a freshly built object for the same group and default
                        // location.
                        int index = tempListGroupDetails.indexOf(groupDetails);
                        if (index < 0) {
                            tempListGroupDetails.add(groupDetails);
                        } else {
                            // The stored instance is reused so that the location id below is
                            // appended to the list already in the map, not to the throwaway copy.
                            groupDetails = tempListGroupDetails.get(index);
                        }
                    }

                    // add location id to the list
                    groupDetails.getLocationIds().add(location.getSepLocationId());
                }

            }
        }
    }

    /**
     * The location id list starts empty and mutable because updateGroupLocationPolicyDetails
     * appends to it after creation.
     */
    private static GroupLocationSummary getGroupDetailsObject(String groupId, String defaultLocationId) {

        GroupLocationSummary groupDetails = new GroupLocationSummary();
        groupDetails.setGroupId(groupId);
        groupDetails.setDefaultLocationId(defaultLocationId);
        groupDetails.setLocationIds(new ArrayList<>());

        return groupDetails;
    }

    /**
     * Copies the base fields as they are; the enabled flag is the optional value and may be null
     * when the schema leaves it unset.
     */
    private static void getBasePolicy(PolicyOverride sourceExceptionsPolicy, Policy<ExceptionsConfiguration, ExceptionsLockedOptions> targetPolicy) {
        targetPolicy.setName(sourceExceptionsPolicy.getName());
        targetPolicy.setEnabled(sourceExceptionsPolicy.getOptEnable());
        targetPolicy.setDesc(sourceExceptionsPolicy.getOptDescription());
        targetPolicy.setSources(getSourcesFromSchemaObject(sourceExceptionsPolicy.getSourceInfo()));
    }

    /**
     * Converts schema source records to REST ones. A null vector gives null and an empty vector
     * gives an empty list. The version string goes through Integer.parseInt, so a non-numeric
     * version raises NumberFormatException. Exclusive edit is copied only when set, leaving the
     * REST default otherwise.
     */
    public static List<Sources> getSourcesFromSchemaObject(Vector<SourceInfo> schemaSources) {

        List<Sources> listSources = null;

        if (schemaSources != null) {
            listSources = new ArrayList<>();

            for (SourceInfo source : schemaSources) {

                Sources sourceInfo = new Sources();
                sourceInfo.setId(source.getOptId());
                sourceInfo.setName(source.getOptName());
                sourceInfo.setVersion(Integer.parseInt(source.getOptVersion()));
                if (source.getOptexclusiveEdit() != null) {
                    sourceInfo.setExclusiveEdit(source.getOptexclusiveEdit());
                }
                listSources.add(sourceInfo);
                logger.debug("getSourcesFromSchemaObject> Added sources: " + source.toString());
            }
        }

        return listSources;
    }

    /**
     * Overwrites the base fields for a full update. A null enabled value becomes the schema
     * default enable rather than staying null. The existing source infos are removed one by one so
     * updateSources starts from an empty set.
     */
    private static void updateExceptionsBasePolicy(Policy<ExceptionsConfiguration, ExceptionsLockedOptions> sourceExceptionsPolicy, PolicyOverride targetPolicy) {
        targetPolicy.setName(sourceExceptionsPolicy.getName());
        targetPolicy.setOptEnable(sourceExceptionsPolicy.getEnabled() == null ? targetPolicy.getDefEnable() : sourceExceptionsPolicy.getEnabled());
        targetPolicy.setOptDescription(sourceExceptionsPolicy.getDesc());
        for (SourceInfo sourceInfo : targetPolicy.getSourceInfo()) {
            targetPolicy.removeSourceInfo(sourceInfo);
        }
        updateSources(sourceExceptionsPolicy, targetPolicy);
    }

    /**
     * Patch version of the base update: each field changes only when the request carries it.
     * Sources are replaced as a whole whenever a list is given, so an empty list removes them all,
     * since updateSources adds nothing for it.
     */
    private static void patchExceptionsBasePolicy(Policy<ExceptionsConfiguration, ExceptionsLockedOptions> sourceExceptionsPolicy, PolicyOverride targetPolicy) {

        if(sourceExceptionsPolicy.getName()!=null){
            targetPolicy.setName(sourceExceptionsPolicy.getName());
        }
        if(sourceExceptionsPolicy.getEnabled()!=null){
            targetPolicy.setOptEnable(sourceExceptionsPolicy.getEnabled());
        }
        if(sourceExceptionsPolicy.getDesc()!=null){
            targetPolicy.setOptDescription(sourceExceptionsPolicy.getDesc());
        }
        if(sourceExceptionsPolicy.getSources()!=null){
            for (SourceInfo sourceInfo : targetPolicy.getSourceInfo()) {
                targetPolicy.removeSourceInfo(sourceInfo);
            }
            updateSources(sourceExceptionsPolicy, targetPolicy);
        }
    }

    /**
     * Appends one SourceInfo per REST source, turning the integer version into its string form. A
     * null or empty list adds nothing.
     */
    private static void updateSources(Policy<ExceptionsConfiguration, ExceptionsLockedOptions> sourceExceptionsPolicy, PolicyOverride targetPolicy) {
        if (sourceExceptionsPolicy.getSources() != null && sourceExceptionsPolicy.getSources().size() > 0) {

            for (Sources source : sourceExceptionsPolicy.getSources()) {

                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setOptId(source.getId());
                sourceInfo.setOptName(source.getName());
                sourceInfo.setOptVersion(String.valueOf(source.getVersion()));
                // isExclusiveEdit is copied directly; what it yields when unset depends on the
                // Sources class.
                sourceInfo.setOptexclusiveEdit(source.isExclusiveEdit());
                targetPolicy.addSourceInfo(sourceInfo);
                logger.debug("updateSources> Added sources: " + source.toString());
            }
        }
    }

    /**
     * Removes the override items that the REST model rebuilds: certificates, web domains,
     * directory, file and extension security risk items, heuristic detected processes and
     * processes to detect, DNS host detected processes, tamper permitted applications and non-PE
     * files. Other items stay, including known risk security risk items and items skipped by
     * getExceptionsPolicy, so they are not lost on a full update.
     */
    private static void clearPreviousExceptionsRules(PolicyOverride targetPolicy) throws ValidationException {

        logger.debug("clearPreviousExceptionsRules> Start: " + targetPolicy.getName());

        for (OverrideItem overrideItem : targetPolicy.getOverrideItem()) {

            if (overrideItem.getOptCertificateOverride() != null) {
                CertificateOverride cert = overrideItem.getOptCertificateOverride();
                if (cert != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed certificate: " + cert.getOptIssuer());
                }
                targetPolicy.removeOverrideItem(overrideItem);
            } else if (overrideItem.getOptURLDomainOverride() != null) {
                URLDomainOverride url = overrideItem.getOptURLDomainOverride();
                if (url != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed web domain: " + url.getHost());
                }
                targetPolicy.removeOverrideItem(overrideItem);
            } else if (overrideItem.getOptSecurityRiskOverride() != null) {
                SecurityRiskOverride sr = overrideItem.getOptSecurityRiskOverride();
                if (sr.getOptDirectoryOverride() != null) {
                    DirectoryOverride dir = sr.getOptDirectoryOverride();
                    if (dir != null) {
                        logger.debug("clearPreviousExceptionsRules> Removed folder: " + dir.getPrefixVariable() + "\\" + dir.getOptDirectoryPath());
                    }
                    targetPolicy.removeOverrideItem(overrideItem);
                } else if (sr.getOptFileOverride() != null) {
                    FileOverride file = sr.getOptFileOverride();
                    if (file != null) {
                        logger.debug("clearPreviousExceptionsRules> Removed file: " + file.getPrefixVariable() + "\\" + file.getFilePath());
                    }
                    targetPolicy.removeOverrideItem(overrideItem);
                } else if (sr.getOptExtension() != null) {
                    Extension ext = sr.getOptExtension();
                    if (ext != null) {
                        logger.debug("clearPreviousExceptionsRules> Removed extension: " + ext.getContent() + " OS: " + ext.getOptOSType());
                    }
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if (overrideItem.getOptHeuristicPolicyOverride() != null) {
                HeuristicPolicyOverride heuristic = overrideItem.getOptHeuristicPolicyOverride();
                if (heuristic.getOptDetectedProcesses() != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed white and blacklist rule: " + heuristic.getOptDetectedProcesses().getProcessName());
                    targetPolicy.removeOverrideItem(overrideItem);
                } else if (heuristic.getOptProcessesToDetect() != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed application to monitor: " + heuristic.getOptProcessesToDetect().getProcessName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if (overrideItem.getOptDnsHostFileOverride() != null) {
                DnsHostFileOverride dnsHostRules = overrideItem.getOptDnsHostFileOverride();
                if (dnsHostRules.getOptDetectedProcesses() != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed DNS and HOST blacklist rule: " + dnsHostRules.getOptDetectedProcesses().getProcessName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if (overrideItem.getOptTamperProtectionOverride() != null) {
                TamperProtectionOverride tp = overrideItem.getOptTamperProtectionOverride();
                if (tp.getOptPermittedApplication() != null) {
                    PermittedApplication app = tp.getOptPermittedApplication();
                    logger.debug("clearPreviousExceptionsRules> Removed tamper protection: " + app.getPrefixVariable() + "\\" + app.getApplicationName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if (overrideItem.getOptNonPEFileOverride() != null) {
                NonPEFileOverride nonPEFileOverride = overrideItem.getOptNonPEFileOverride();
                if (nonPEFileOverride != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed nonPEFileOverride: " + nonPEFileOverride.getOptName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else {
                //Keep the rule since the Rest API does not support it now
                logger.debug("clearPreviousExceptionsRules> Keep the rule sine Rest API does not support it now: " + overrideItem.toString());
            }

        }

        logger.debug("clearPreviousExceptionsRules> Finished: " + targetPolicy.getName());
    }

    /**
     * Reads lock flags for the REST model. Each flag is TRUE only when the stored value is TRUE;
     * null or FALSE both give false. OptLockDirectory is not exposed; it is derived from the
     * security risk and sonar flags when writing.
     */
    private static ExceptionsLockedOptions getExceptionsLockOptions(PolicyOverride sourceExceptionsPolicy) {
        ExceptionsLockedOptions lockedOptions = new ExceptionsLockedOptions();
        lockedOptions.setCertificate(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockCertificate()));
        lockedOptions.setDnsHostfile(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockDnsOrHostFileChange()));
        lockedOptions.setApplication(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockDetectedProcesses()));
        lockedOptions.setSonar(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockDirectoryForTruScan()));
        lockedOptions.setDomain(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockURLDomain()));
        lockedOptions.setExtension(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockExtension()));
        lockedOptions.setKnownRisk(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockKnownRisk()));
        lockedOptions.setSecurityRisk(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockSecurityRisk()));
        lockedOptions.setFile(Boolean.TRUE.equals(sourceExceptionsPolicy.getOptLockFile()));
        return lockedOptions;
    }

    /**
     * Full update of lock flags. All flags, including the directory lock, are first reset to their
     * schema defaults, so a flag missing from the request returns to its default rather than
     * keeping its old value. The requested values are then applied.
     */
    private static void updateExceptionsLockOptions(PolicyOverride targetPolicy, ExceptionsLockedOptions lockOptions) {

        logger.debug("updateExceptionsLockOptions> Reset all previous lock options to default value!");

        targetPolicy.setOptLockCertificate(targetPolicy.getDefLockCertificate());
        targetPolicy.setOptLockDnsOrHostFileChange(targetPolicy.getDefLockDnsOrHostFileChange());
        targetPolicy.setOptLockDetectedProcesses(targetPolicy.getDefLockDetectedProcesses());
        targetPolicy.setOptLockDirectoryForTruScan(targetPolicy.getDefLockDirectoryForTruScan());
        targetPolicy.setOptLockDirectory(targetPolicy.getDefLockDirectory());
        targetPolicy.setOptLockURLDomain(targetPolicy.getDefLockURLDomain());
        targetPolicy.setOptLockFile(targetPolicy.getDefLockFile());
        targetPolicy.setOptLockExtension(targetPolicy.getDefLockExtension());
        targetPolicy.setOptLockKnownRisk(targetPolicy.getDefLockKnownRisk());
        targetPolicy.setOptLockSecurityRisk(targetPolicy.getDefLockSecurityRisk());
        if (lockOptions != null) {
            updateExceptionsLockOption(targetPolicy, lockOptions);
        }
    }

    /**
     * Patch update of lock flags: only non-null request values are written, and the rest keep
     * their stored state.
     */
    private static void patchExceptionsLockOptions(PolicyOverride targetPolicy, ExceptionsLockedOptions lockOptions) {
        if (lockOptions != null) {
            if (lockOptions.getKnownRisk() != null) {
                targetPolicy.setOptLockKnownRisk(lockOptions.getKnownRisk());
            }
            if (lockOptions.getExtension() != null) {
                targetPolicy.setOptLockExtension(lockOptions.getExtension());
            }
            if (lockOptions.getFile() != null) {
                targetPolicy.setOptLockFile(lockOptions.getFile());
            }
            if (lockOptions.getDomain() != null) {
                targetPolicy.setOptLockURLDomain(lockOptions.getDomain());
            }
            if (lockOptions.getSecurityRisk() != null) {
                targetPolicy.setOptLockSecurityRisk(lockOptions.getSecurityRisk());
            }
            if (lockOptions.getSonar() != null) {
                targetPolicy.setOptLockDirectoryForTruScan(lockOptions.getSonar());
            }
            // The directory lock is raised when either the security risk or the sonar flag is
            // TRUE. It is never lowered here, so setting both to FALSE keeps whatever directory
            // lock was stored.
            if ((lockOptions.getSecurityRisk() != null || lockOptions.getSonar() != null) &&
                    (Boolean.TRUE.equals(lockOptions.getSecurityRisk()) || Boolean.TRUE.equals(lockOptions.getSonar()))) {
                targetPolicy.setOptLockDirectory(true);
            }
            if (lockOptions.getApplication() != null) {
                targetPolicy.setOptLockDetectedProcesses(lockOptions.getApplication());
            }
            if (lockOptions.getDnsHostfile() != null) {
                targetPolicy.setOptLockDnsOrHostFileChange(lockOptions.getDnsHostfile());
            }
            if (lockOptions.getCertificate() != null) {
                targetPolicy.setOptLockCertificate(lockOptions.getCertificate());
            }
        }
    }

    /**
     * Writes each requested lock value directly, so a null in the request is stored as null in the
     * Opt field. The directory lock is raised when security risk or sonar is TRUE; otherwise it
     * keeps the default set just before this call.
     */
    private static void updateExceptionsLockOption(PolicyOverride targetPolicy, ExceptionsLockedOptions lockOptions) {
        targetPolicy.setOptLockKnownRisk(lockOptions.getKnownRisk());
        targetPolicy.setOptLockExtension(lockOptions.getExtension());
        targetPolicy.setOptLockFile(lockOptions.getFile());
        targetPolicy.setOptLockURLDomain(lockOptions.getDomain());
        targetPolicy.setOptLockSecurityRisk(lockOptions.getSecurityRisk());
        targetPolicy.setOptLockDirectoryForTruScan(lockOptions.getSonar());
        if (Boolean.TRUE.equals(lockOptions.getSecurityRisk()) || Boolean.TRUE.equals(lockOptions.getSonar())) {
            targetPolicy.setOptLockDirectory(true);
        }
        targetPolicy.setOptLockDetectedProcesses(lockOptions.getApplication());
        targetPolicy.setOptLockDnsOrHostFileChange(lockOptions.getDnsHostfile());
        targetPolicy.setOptLockCertificate(lockOptions.getCertificate());
    }

    /**
     * Adds one ignore item per certificate rule. Deleted rules are skipped, a missing or empty
     * thumbprint is rejected, and duplicates within the request are rejected.
     */
    private static void addOverrideItemCertificate(PolicyOverride targetPolicy, List<ExceptionsRuleCertificate> rules) throws ValidationException, InvalidArgumentException {

        logger.debug("addOverrideItemCertificate> Start");
        if (rules != null) {
            HashSet<String> rulesSet = new HashSet<>();

            for (ExceptionsRuleCertificate rule : rules) {
                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemCertificate> Skip Exceptions since rule is deleted. rule: " + rule);
                    continue;
                }
                if (rule.getThumbprint() != null && !StringUtils.isEmpty(rule.getThumbprint().getValue())) {
                    // The duplicate check is an exact string match over this request only, so
                    // thumbprints differing only in letter case both pass.
                    if (rulesSet.contains(rule.getThumbprint().getValue())) {
                        throw new InvalidArgumentException("Duplicate thumbprints " + rule.getThumbprint().getValue() + " were detected!");
                    }

                    logger.debug("addOverrideItemCertificate> Processing: " + rule);

                    OverrideItem overrideItem = new OverrideItem();

                    // Source is written only when present, leaving the new item's default
                    // otherwise.
                    if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        overrideItem.setOptSource(rule.getRuleState().getSource());
                    }

                    //The action will always be ignore.
                    overrideItem.setAction(OverrideItem.IGNORE);
                    CertificateOverride certificateOverride = new CertificateOverride();
                    overrideItem.setOptCertificateOverride(certificateOverride);
                    certificateOverride.setThumbprint(rule.getThumbprint().getValue());
                    certificateOverride.setOptIssuer(rule.getIssuer());
                    certificateOverride.setOptSigner(rule.getSigner());
                    targetPolicy.addOverrideItem(overrideItem);
                    rulesSet.add(rule.getThumbprint().getValue());
                } else {
                    throw new InvalidArgumentException("Thumbprint cannot be null!");
                }
            }
        }

        logger.debug("addOverrideItemCertificate> Finished");
    }

    private static void addOverrideItemDomain(PolicyOverride targetPolicy, List<ExceptionsRuleDomain> rules) throws ValidationException, InvalidArgumentException {

        logger.debug("addOverrideItemDomain> Start");
        if (rules != null) {
            HashSet<String> rulesSet = new HashSet<>();
            for (ExceptionsRuleDomain rule : rules) {
                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemDomain> Rule is deleted, Skip Exceptions rule: " + rule.getDomain());
                    continue;
                }
                if (StringUtils.isEmpty(rule.getDomain())) {
                    throw new InvalidArgumentException("Domain value cannot be null!");
                }
                // getDomainHostProtocol throws ValidationException for characters outside its
                // allowed set or a host that fails its pattern.
                String[] hostAndProtocol = getDomainHostProtocol(rule);
                String hostName = hostAndProtocol[0];
                String protocol = hostAndProtocol[1];
                String ruleString = protocol + "://" + hostName;

                if (rulesSet.contains(ruleString)) {
                    throw new InvalidArgumentException("Duplicate web domain " + ruleString + " were detected!");
                }

                logger.debug("addOverrideItemDomain> Processing: " + ruleString);

                OverrideItem overrideItem = new OverrideItem();
                //The action will always be ignore.
                overrideItem.setAction(OverrideItem.IGNORE);

                if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                    overrideItem.setOptSource(rule.getRuleState().getSource());
                }

                URLDomainOverride urlDomainOverride = new URLDomainOverride();
                overrideItem.setOptURLDomainOverride(urlDomainOverride);
                urlDomainOverride.setHost(hostName);
                urlDomainOverride.setOptProtocolValue(protocol);
                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(ruleString);
            }
        }

        logger.debug("addOverrideItemDomain> Finished");
    }

    /**
     * Builds the schema process record from a REST file. The sha2 field may hold an MD5, SHA-1 or
     * SHA-256 hex string, and its length picks the stored prefix. A hash of any other length makes
     * getPrefixedChecksum throw.
     */
    private static DetectedProcesses createDetectedProcesses(ExceptionsFile exceptionsFile) throws InvalidArgumentException {
        DetectedProcesses detectedProcesses = new DetectedProcesses();
        detectedProcesses.setOptCompany(exceptionsFile.getCompany());
        detectedProcesses.setOptPath(exceptionsFile.getDirectory());

        String processName = exceptionsFile.getName();
        // A blank name is replaced so the schema process name is never empty.
        if (StringUtils.isBlank(processName)) {
            processName = DETECTED_PROCESS_DEFAULT_NAME;
        }
        detectedProcesses.setProcessName(processName);
        detectedProcesses.setChecksum(getPrefixedChecksum(exceptionsFile.getSha2()));
        detectedProcesses.setOptFileSize(exceptionsFile.getSize());
        return detectedProcesses;
    }

    /**
     * Applies only the non-null file fields to an existing process. The checksum is recomputed
     * every time, so the request must carry a sha2, which the patch callers check before calling.
     */
    private static void patchDetectedProcesses(DetectedProcesses detectedProcesses, ExceptionsFile exceptionsFile) throws InvalidArgumentException {
        logger.debug("patchDetectedProcesses> Start");
        if (exceptionsFile.getCompany() != null) {
            detectedProcesses.setOptCompany(exceptionsFile.getCompany());
        }

        if (exceptionsFile.getDirectory() != null) {
            detectedProcesses.setOptPath(exceptionsFile.getDirectory());
        }

        if (exceptionsFile.getName() != null) {
            detectedProcesses.setProcessName(exceptionsFile.getName());
        }

        if (exceptionsFile.getSize() != null) {
            detectedProcesses.setOptFileSize(exceptionsFile.getSize());
        }
        detectedProcesses.setChecksum(getPrefixedChecksum(exceptionsFile.getSha2()));
        logger.debug("patchDetectedProcesses> Finished");
    }

    /**
     * Prefixes a hex hash with a digit chosen by its length. For example, a 64-character hash
     * becomes "2:" followed by the hash, 40 characters get "1:", and 32 get "3:". Any other length
     * raises InvalidArgumentException, and the hash must be non-null because its length is read.
     */
    private static String getPrefixedChecksum(String hash) throws InvalidArgumentException {
        switch (hash.length()) {
            case MD5_LEN:
                return M5_PREFIX + hash;
            case SH1_LEN:
                return SH1_PREFIX + hash;
            case SH2_LEN:
                return SH2_PREFIX + hash;
            default:
                throw new InvalidArgumentException("Valid SHA2, SHA1, or MD5 hash required.");
        }
    }

    /**
     * Adds one heuristic detected-process item per blacklist rule. The hash set is shared with
     * addOverrideItemApplication, so a hash already used by an application or by an earlier
     * blacklist rule is rejected.
     */
    private static void addOverrideItemBlacklist(
            PolicyOverride targetPolicy,
            List<ExceptionsRuleBlacklist> rules, HashSet<String> rulesSet)
            throws ValidationException, InvalidArgumentException {
        logger.debug("addOverrideItemBlacklist> Start");
        if (rules != null) {

            for (ExceptionsRuleBlacklist rule : rules) {

                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemBlacklist> Rule is deleted, Skip Exceptions rule: " + rule);
                    continue;
                }
                // The file and its sha2 are checked before the action, so a rule missing both
                // reports the missing hash first.
                if (rule.getProcessFile() == null || StringUtils.isEmpty(rule.getProcessFile().getSha2())) {
                    throw new InvalidArgumentException("This  process file and its sha2 of blacklist exception rule should not be null!");
                }
                if (rulesSet.contains(rule.getProcessFile().getSha2())) {
                    throw new InvalidArgumentException("Duplicate blacklist or whitelist with " + rule.getProcessFile().getSha2() + " were detected!");
                }

                logger.debug("addOverrideItemBlacklist> Processing: " + rule);

                OverrideItem overrideItem = new OverrideItem();
                if (rule.getAction() == null) {
                    throw new InvalidArgumentException("Action for blacklist should not be null!");
                }
                // The enum constant name is stored as the schema action value;
                // mapDetectedProcesses reads it back with the blacklist action's fromNameString.
                overrideItem.setActionValue(rule.getAction().name());

                if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                    overrideItem.setOptSource(rule.getRuleState().getSource());
                }

                HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(rule.getProcessFile().getSha2());
            }
        }

        logger.debug("addOverrideItemBlacklist> Finished");
    }

    /**
     * Same flow as the heuristic blacklist, but each rule is wrapped in a DnsHostFileOverride and
     * checked against its own hash set.
     */
    private static void addOverrideItemDnsHostBlacklist(
            PolicyOverride targetPolicy,List<ExceptionsRuleDnsHostBlacklist> rules, HashSet<String> rulesSet)
            throws ValidationException, InvalidArgumentException {
        logger.debug("addOverrideItemDnsHostBlacklist> Start");
        if (rules != null) {

            for (ExceptionsRuleDnsHostBlacklist rule : rules) {

                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemDnsHostBlacklist> Rule is deleted, Skip Exceptions rule: " + rule);
                    continue;
                }

                if (rule.getProcessFile() == null || StringUtils.isEmpty(rule.getProcessFile().getSha2())) {
                    throw new InvalidArgumentException("This  process file and its sha2 of dns ,host blacklist exception rule should not be null!");
                }
                if (rulesSet.contains(rule.getProcessFile().getSha2())) {
                    throw new InvalidArgumentException("Duplicate dns host blacklist or whitelist with " + rule.getProcessFile().getSha2() + " were detected!");
                }

                logger.debug("addOverrideItemDnsHostBlacklist> Processing: " + rule);

                OverrideItem overrideItem = new OverrideItem();
                if (rule.getAction() == null) {
                    throw new InvalidArgumentException("Action for dns host blacklist should not be null!");
                }
                // As with the heuristic blacklist, the enum name becomes the schema action value,
                // which the DNS host action reads back by name.
                overrideItem.setActionValue(rule.getAction().name());

                if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                    overrideItem.setOptSource(rule.getRuleState().getSource());
                }

                DnsHostFileOverride dnsHostFileOverride = new DnsHostFileOverride();
                overrideItem.setOptDnsHostFileOverride(dnsHostFileOverride);
                dnsHostFileOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(rule.getProcessFile().getSha2());
            }
        }

        logger.debug("addOverrideItemDnsHostBlacklist> Finished");
    }

    /**
     * Adds one heuristic detected-process item per whitelisted application. Only a 64-character
     * sha2 is accepted. A LOG_ONLY action is stored as log-only, and any other value, including
     * null, is stored as ignore.
     */
    private static void addOverrideItemApplication(
            PolicyOverride targetPolicy, List<ExceptionsRuleApplication> rules, HashSet<String> rulesSet)
            throws ValidationException, InvalidArgumentException {

        logger.debug("addOverrideItemApplication> Start");
        if (rules != null) {
            for (ExceptionsRuleApplication rule : rules) {

                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemApplication> Skipping Exceptions since Rule is deleted. rule: " + rule);
                    continue;
                }

                // A SHA-256 hash is required
                if (rule.getProcessFile() == null || StringUtils.isEmpty(rule.getProcessFile().getSha2())
                        || rule.getProcessFile().getSha2().length() != SH2_LEN) {
                    throw new InvalidArgumentException("Application Whitelist exception requires a non-null SHA-256 hash");
                }

                // The shared set holds hashes as given, so differing letter case is not treated as
                // a duplicate.
                if (rulesSet.contains(rule.getProcessFile().getSha2())) {
                    throw new InvalidArgumentException("Duplicate blacklist or whitelist with " + rule.getProcessFile().getSha2() + " were detected!");
                }

                logger.debug("addOverrideItemApplication> Processing: " + rule);

                OverrideItem overrideItem = new OverrideItem();

                if (ExceptionsRuleAction.LOG_ONLY.equals(rule.getAction())) {
                    overrideItem.setAction(OverrideItem.LOG_ONLY);
                } else {
                    overrideItem.setAction(OverrideItem.IGNORE);
                }

                if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                    overrideItem.setOptSource(rule.getRuleState().getSource());
                }

                HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(rule.getProcessFile().getSha2());
            }
        }

        logger.debug("addOverrideItemApplication> Finished");
    }

    /**
     * Adds one Windows file security risk item per rule. Prefix and path are required even for
     * deleted rules, because they are checked before the deleted flag. The key is the prefix and
     * path joined by a backslash, compared exactly within this request. createOrPatchFileItem
     * receives null, so it builds a new item.
     */
    private static void addOverrideItemFile(PolicyOverride targetPolicy, List<ExceptionsRuleFile> rules) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("addOverrideItemFile> Start");
        if (rules != null) {
            HashSet<String> rulesSet = new HashSet<>();

            for (ExceptionsRuleFile rule : rules) {

                if (rule.getPrefixVariable() == null || StringUtils.isEmpty(rule.getFilePath())) {
                    throw new InvalidArgumentException("File prefix variable and path cannot be null!");
                }

                // The prefix enum's toString forms the first part of the key, matching how
                // getExistingFile rebuilds keys from stored items.
                String ruleString = rule.getPrefixVariable() + "\\" + rule.getFilePath();
                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemFile> Rule is deleted, Skip Exceptions rule: " + ruleString);
                    continue;
                }
                if (rulesSet.contains(ruleString)) {
                    throw new InvalidArgumentException("Duplicate files " + ruleString + " were detected!");
                }

                logger.debug("addOverrideItemFile> Processing: " + ruleString);

                //Create the rule
                String source = (rule.getRuleState() != null && rule.getRuleState().getSource() != null) ? rule.getRuleState().getSource() : null;
                String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                String prefix = rule.getPrefixVariable().toString();
                String filePath = rule.getFilePath();
                Boolean recursive = rule.getRecursive();
                Boolean isAppControl = rule.getApplicationControl();
                Boolean isSecRisk = rule.getSecurityRisk();
                Boolean isSonar = rule.getSONAR();
                // createOrPatchFileItem throws when none of the three scan flags is TRUE, so a
                // file rule must exclude at least one protection technology.
                OverrideItem overrideItem = createOrPatchFileItem(null, prefix, filePath, source, scanCategory, recursive, isAppControl, isSecRisk, isSonar, FileOverride.WINDOWS);
                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(ruleString);
            }
        }

        logger.debug("addOverrideItemFile> Finished");
    }

    /**
     * Adds one tamper protection permitted-application item per rule. Validation comes before the
     * deleted check, as for Windows files, and duplicates are detected on the prefix-and-path key.
     */
    private static void addOverrideItemTamperFiles(PolicyOverride targetPolicy, List<ExceptionsRuleFile> tamperFiles) throws ValidationException, InvalidArgumentException {

        logger.debug("addOverrideItemTamperFiles> Start");
        if (tamperFiles != null) {
            HashSet<String> rulesSet = new HashSet<>();

            for (ExceptionsRuleFile rule : tamperFiles) {

                if (rule.getPrefixVariable() == null || StringUtils.isEmpty(rule.getFilePath())) {
                    throw new InvalidArgumentException("Tamper file prefix variable and path cannot be null!");
                }

                String ruleString = rule.getPrefixVariable() + "\\" + rule.getFilePath();
                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemTamperFiles> Rule is deleted, Skip Exceptions rule: " + ruleString);
                    continue;
                }
                if (rulesSet.contains(ruleString)) {
                    throw new InvalidArgumentException("Duplicate tamper file " + ruleString + " were detected!");
                }

                logger.debug("addOverrideItemTamperFiles> Processing: " + ruleString);

                OverrideItem overrideItem = new OverrideItem();

                //The action will always be ignore.
                overrideItem.setAction(OverrideItem.IGNORE);

                if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                    overrideItem.setOptSource(rule.getRuleState().getSource());
                }

                TamperProtectionOverride tamperProtection = new TamperProtectionOverride();
                overrideItem.setOptTamperProtectionOverride(tamperProtection);

                PermittedApplication permittedApp = new PermittedApplication();
                tamperProtection.setOptPermittedApplication(permittedApp);
                permittedApp.setPrefixVariable(rule.getPrefixVariable().toString());
                permittedApp.setApplicationName(rule.getFilePath());

                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(ruleString);
            }
        }

        logger.debug("addOverrideItemTamperFiles> Finished");
    }

    /**
     * Adds a single extension item for one OS. A deleted list is skipped. When the list has no
     * entries, createOrPatchExtension returns null and nothing is added. getExtensions must be
     * non-null, because it is used to build the log text before any check.
     */
    private static void addOverrideItemExtensionList(PolicyOverride targetPolicy, ExceptionsRuleExtensionList extensionList, String osType) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("addOverrideItemExtensionList> Start " + osType);
        if (extensionList != null) {

            String extString = extensionList.getExtensions().toString() + " OS: " + osType;
            if (Boolean.TRUE.equals(extensionList.getDeleted())) {
                logger.debug("addOverrideItemExtensionList> List is deleted, Skip Exceptions rule: " + extString);
                return;
            }

            logger.debug("addOverrideItemExtensionList> Processing: " + extString);

            // Passing null asks createOrPatchExtension for a new item. It throws when the list
            // repeats an extension.
            OverrideItem overrideItem = createOrPatchExtension(null, extensionList, osType);

            if (overrideItem != null) {
                targetPolicy.addOverrideItem(overrideItem);
            }
        }

        logger.debug("addOverrideItemExtensionList> Finished " + osType);
    }

    /**
     * Adds one non-PE item per rule. File name, sha2 and md5 of every added rule go into one set,
     * and each new file's values are checked against it before the deleted flag. So a deleted rule
     * that repeats an earlier name or hash still fails, and a name equal to an earlier hash counts
     * as a duplicate.
     */
    private static void addOverrideItemNonPEFiles(PolicyOverride targetPolicy, List<ExceptionsRuleNonPEFile> nonPEFiles) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("addOverrideItemNonPEFiles> Start");
        if (nonPEFiles != null) {
            HashSet<String> appsSet = new HashSet<>();

            for (ExceptionsRuleNonPEFile file : nonPEFiles) {
                String actorName = null;
                String actorSha2 = null;
                String actorMd5 = null;
                String fileName = null;
                String fileSha2 = null;
                String fileMd5 = null;
                String fileDescription = null;
                Long fileSize = null;
                String source = null;

                if (file.getFile() != null) {

                    ExceptionsFile exceptionsFile = file.getFile();
                    fileName = exceptionsFile.getName();
                    fileSha2 = exceptionsFile.getSha2();
                    fileMd5 = exceptionsFile.getMd5();
                    fileDescription = exceptionsFile.getDescription();
                    fileSize = exceptionsFile.getSize();

                    if (!StringUtils.isBlank(fileName) && appsSet.contains(fileName)) {
                        throw new InvalidArgumentException("Duplicate  name " + fileName + " were detected!");
                    }
                    if (!StringUtils.isBlank(fileSha2) && appsSet.contains(fileSha2)) {
                        throw new InvalidArgumentException("Duplicate  sha2/checksum " + fileSha2 + " were detected!");
                    }
                    if (!StringUtils.isBlank(fileMd5) && appsSet.contains(fileMd5)) {
                        throw new InvalidArgumentException("Duplicate  md5/checksum " + fileMd5 + " were detected!");
                    }
                }

                // Deleted rules are skipped after the duplicate check and never add their values
                // to the set.
                if (Boolean.TRUE.equals(file.getDeleted())) {
                    logger.debug("addOverrideItemNonPEFiles> Rule is deleted, Skip Exceptions rule: ");
                    continue;
                }

                if (file.getActor() != null) {
                    actorName = file.getActor().getName();
                    actorSha2 = file.getActor().getSha2();
                    actorMd5 = file.getActor().getMd5();
                }

                if (file.getRuleState() != null && file.getRuleState().getSource() != null) {
                    source = file.getRuleState().getSource();
                }

                // createOrPatchNonPEFiles performs the field validation and action mapping, and it
                // throws on invalid combinations instead of returning null.
                OverrideItem overrideItem = createOrPatchNonPEFiles(null,
                        fileName, file.getAction(), fileSize, fileSha2, fileMd5, fileDescription,
                        actorName, actorSha2, actorMd5, source);

                if (overrideItem != null) {
                    targetPolicy.addOverrideItem(overrideItem);
                }

                // Values are recorded only after the item was built, so a rule that failed
                // validation never reaches the set.
                if (file.getFile() != null) {
                    if (!StringUtils.isBlank(fileName)) {
                        appsSet.add(fileName);
                    }
                    if (!StringUtils.isBlank(fileSha2)) {
                        appsSet.add(fileSha2);
                    }
                    if (!StringUtils.isBlank(fileMd5)) {
                        appsSet.add(fileMd5);
                    }
                }
            }

            logger.debug("addOverrideItemNonPEFiles> Finished");
        }
    }

    /**
     * Rejects negative sizes; callers invoke it only after checking that the size is non-null.
     */
    private static void validateSize(Long fileSize) throws InvalidArgumentException {
        if (fileSize < 0L || fileSize > Long.MAX_VALUE) {
            throw new InvalidArgumentException("Please provide the valid file size.");
        }
    }

    /**
     * Checks an actor name such as "note*.exe". The part after the last dot and the part before it
     * must each contain something other than wildcards. So "winword" fails for having no dot,
     * "winword." fails for a trailing dot, "winword.*" fails on the extension, "*.exe" fails on
     * the name, and "note*.exe" passes.
     */
    private static void validateActorName(String actorName) throws InvalidArgumentException {
        int indexOfDot = actorName.lastIndexOf('.');
        if (indexOfDot == -1 || indexOfDot == actorName.length() - 1) {
            throw new InvalidArgumentException("Please provide the file/application extension");
        }

        String extensionPart = actorName.substring(indexOfDot + 1, actorName.length()).trim();
        Matcher matcher = MATCH_ALL_PATTERN.matcher(extensionPart);
        if (matcher.matches()) {
            throw new InvalidArgumentException("Please specify more details for application name. E.g. note*.exe, *word.exe etc.");
        }

        String namePart = actorName.substring(0, indexOfDot).trim();
        Matcher namePartMatcher = MATCH_ALL_PATTERN.matcher(namePart);
        if (namePartMatcher.matches()) {
            throw new InvalidArgumentException("The application must include the application name such as Winword*.exe..");
        }
    }

    /**
     * Checks that a file name has a non-wildcard extension after its first dot. So "a.b.c" is
     * tested on "b.c", "report." and "report.*" fail, and "*.doc" passes because the part before
     * the dot is not examined.
     */
    private static void validateFileName(String fileName) throws InvalidArgumentException {
        int indexOfDot = fileName.indexOf('.');
        if (indexOfDot == -1 || indexOfDot == fileName.length() - 1) {
            throw new InvalidArgumentException("You must enter the file extension, such as .doc.");
        }

        String extensionPart = fileName.substring(indexOfDot + 1, fileName.length()).trim();
        Matcher matcher = MATCH_ALL_PATTERN.matcher(extensionPart);
        if (matcher.matches()) {
            throw new InvalidArgumentException("You must enter the file extension, such as .doc.");
        }
    }

    /**
     * A checksum counts as valid when HashUtility.toByteArray returns a non-null array without
     * throwing. Any exception is logged and treated as invalid.
     */
    private static boolean isValidCheckSum(String SHAFiled) {
        boolean isValidCheckSum = false;
        try {
            if (HashUtility.toByteArray(SHAFiled) != null) {
                isValidCheckSum = true;
            }
        } catch (Exception ex) {
            logger.error("isValidCheckSum> Exception occurred while validting checksum");
            isValidCheckSum = false;
        }
        return isValidCheckSum;
    }

    /**
     * Adds one log-only processes-to-detect item per monitored application. The deleted flag is
     * checked before the name, so a deleted entry without a name is skipped instead of rejected.
     * Names are compared exactly within this request.
     */
    private static void addOverrideItemMonitorApps(PolicyOverride targetPolicy, List<ExceptionsApplicationToMonitor> monitorApps) throws ValidationException, InvalidArgumentException {

        logger.debug("addOverrideItemMonitorApps> Start");
        if (monitorApps != null) {
            HashSet<String> appsSet = new HashSet<>();
            for (ExceptionsApplicationToMonitor app : monitorApps) {
                String appString = app.getProcessName();

                if (Boolean.TRUE.equals(app.getDeleted())) {
                    logger.debug("addOverrideItemMonitorAppsList> Rule is deleted, Skip Exceptions rule: " + appString);
                    continue;
                }
                if (appString == null || StringUtils.isEmpty(appString)) {
                    throw new InvalidArgumentException("Application name cannot be null!");
                }
                if (appsSet.contains(appString)) {
                    throw new InvalidArgumentException("Duplicate application name " + appString + " were detected!");
                }

                logger.debug("addOverrideItemMonitorAppsList> Processing: " + appString);

                OverrideItem overrideItem = new OverrideItem();
                //The action will always be log only.
                overrideItem.setAction(OverrideItem.LOG_ONLY);

                if (app.getRuleState() != null && app.getRuleState().getSource() != null) {
                    overrideItem.setOptSource(app.getRuleState().getSource());
                }

                HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);

                ProcessesToDetect processesToDetect = new ProcessesToDetect();
                heuristicPolicyOverride.setOptProcessesToDetect(processesToDetect);
                processesToDetect.setProcessName(app.getProcessName());
                targetPolicy.addOverrideItem(overrideItem);
                appsSet.add(app.getProcessName());
            }
        }

        logger.debug("addOverrideItemMonitorApps> Finished");
    }

    /**
     * Adds one Windows directory item per rule. A blank directory, or one equal to the prefix name
     * ignoring case, is stored as empty, so prefix P with directory "p" and with no directory both
     * give key "P\" and collide as duplicates. The prefix is required even for deleted rules.
     */
    private static void addOverrideItemDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleDirectory> rules) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("addOverrideItemDirectory> Start");
        if (rules != null) {
            HashSet<String> rulesSet = new HashSet<>();

            for (ExceptionsRuleDirectory rule : rules) {

                ExceptionsFilePathPrefix prefixVariable = rule.getPrefixVariable();
                if (prefixVariable == null) {
                    throw new InvalidArgumentException("Directory prefix cannot be null.");
                }
                String directoryValue = rule.getDirectory();
                if (StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                    directoryValue = "";
                }
                String ruleString = prefixVariable + "\\" + directoryValue;

                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemDirectory> Rule is deleted, Skip Exceptions rule: " + ruleString);
                    continue;
                }
                if (rulesSet.contains(ruleString)) {
                    throw new InvalidArgumentException("Duplicate directories " + ruleString + " were detected!");
                }

                logger.debug("addOverrideItemDirectory> Processing: " + ruleString);

                //Create the rule
                String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                String scanCategory = rule.getScanCategory() == null ? null : rule.getScanCategory().name();
                String scanType = rule.getScanType() == null ? null : rule.getScanType().name();
                // A null scan type makes createOrPatchDirectoryItem store ALL for Windows
                // directories.
                OverrideItem overrideItem = createOrPatchDirectoryItem(null, prefixVariable.toString(), directoryValue, source, scanCategory, rule.getRecursive(), scanType, OS_TYPE_WINDOWS);
                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(ruleString);
            }
        }

        logger.debug("addOverrideItemDirectory> Finished");
    }

    /**
     * Adds one ignore file item marked with the Mac OS per Mac file rule. It validates and
     * deduplicates on the prefix-and-path key, as the Windows file path does, but stores no
     * protection technologies.
     */
    private static void addOverrideItemMac(PolicyOverride targetPolicy, ExceptionsMacConfiguration macConfig) throws ValidationException, InvalidArgumentException {

        logger.debug("addOverrideItemMac> Start");
        if (macConfig != null) {
            List<ExceptionsRuleMacFile> macFiles = macConfig.getMacFiles();
            if (macFiles != null) {
                HashSet<String> rulesSet = new HashSet<>();

                for (ExceptionsRuleMacFile rule : macFiles) {

                    if (rule.getPrefixVariable() == null || StringUtils.isEmpty(rule.getFilePath())) {
                        throw new InvalidArgumentException("File prefix variable and path cannot be null!");
                    }

                    String ruleString = rule.getPrefixVariable() + "\\" + rule.getFilePath();
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("addOverrideItemMac> Rule is deleted, Skip Exceptions rule: " + ruleString);
                        continue;
                    }
                    if (rulesSet.contains(ruleString)) {
                        throw new InvalidArgumentException("Duplicate files " + ruleString + " were detected!");
                    }

                    logger.debug("addOverrideItemMac> Processing: " + ruleString);

                    OverrideItem overrideItem = new OverrideItem();

                    //The action will always be ignore.
                    overrideItem.setAction(OverrideItem.IGNORE);

                    if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        overrideItem.setOptSource(rule.getRuleState().getSource());
                    }

                    SecurityRiskOverride securityRiskOverride = new SecurityRiskOverride();
                    overrideItem.setOptSecurityRiskOverride(securityRiskOverride);
                    FileOverride fileOverride = new FileOverride();
                    securityRiskOverride.setOptFileOverride(fileOverride);
                    fileOverride.setPrefixVariable(rule.getPrefixVariable().toString());
                    fileOverride.setFilePath(rule.getFilePath());
                    // The OS marker separates these items from Windows file items with the same
                    // path; getExistingFile and getExternalsPolicy's reader rely on it.
                    fileOverride.setOptOS(FileOverride.MAC);

                    targetPolicy.addOverrideItem(overrideItem);
                    rulesSet.add(ruleString);
                }
            }
        }

        logger.debug("addOverrideItemMac> Finished");
    }

    /**
     * Linux rules are split into directories and an extension list, and each is added with the
     * Linux OS type.
     */
    private static void addOverrideItemLinux(PolicyOverride targetPolicy, ExceptionsLinuxConfiguration linuxConfig) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        if (linuxConfig != null) {
            addOverrideItemLinuxDirectory(targetPolicy, linuxConfig.getDirectories());
            addOverrideItemExtensionList(targetPolicy, linuxConfig.getExtensionList(), OS_TYPE_LINUX);
        }
    }

    /**
     * Same key normalization and duplicate rules as Windows directories, but with Linux prefixes.
     * A null scan type makes createOrPatchDirectoryItem store GEPT_RISK.
     */
    private static void addOverrideItemLinuxDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleLinuxDirectory> directories) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("addOverrideItemLinuxDirectory> Start");
        if (directories != null) {
            HashSet<String> rulesSet = new HashSet<>();

            for (ExceptionsRuleLinuxDirectory rule : directories) {
                ExceptionsFilePathLinuxPrefix prefixVariable = rule.getPrefixVariable();
                if (prefixVariable == null) {
                    throw new InvalidArgumentException("Directory prefix cannot be null.");
                }
                String directoryValue = rule.getDirectory();
                if (StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                    directoryValue = "";
                }

                String ruleString = prefixVariable + "\\" + directoryValue;

                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemLinuxDirectory> Rule is deleted, Skip Exceptions rule: " + ruleString);
                    continue;
                }
                if (rulesSet.contains(ruleString)) {
                    throw new InvalidArgumentException("Duplicate directories " + ruleString + " were detected!");
                }

                logger.debug("addOverrideItemLinuxDirectory> Processing: " + ruleString);

                //Create the rule
                String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                String scanCategory = rule.getScanCategory() == null ? null : rule.getScanCategory().name();
                OverrideItem overrideItem = createOrPatchDirectoryItem(null, prefixVariable.toString(), directoryValue, source, scanCategory, rule.getRecursive(), null, OS_TYPE_LINUX);
                targetPolicy.addOverrideItem(overrideItem);
                rulesSet.add(ruleString);
            }
        }
        logger.debug("addOverrideItemLinuxDirectory> Finished");
    }

    /**
     * Patches certificates by thumbprint, matched case-insensitively against stored items. An
     * unmatched deleted rule is ignored, an unmatched live rule becomes a new ignore item, a
     * matched deleted rule removes the item, and a matched live rule updates it. A missing
     * thumbprint is rejected up front.
     */
    private static void patchOverrideItemCertificate(PolicyOverride targetPolicy, List<ExceptionsRuleCertificate> rules) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("patchOverrideItemCertificate> Start");
        if (rules != null) {
            for (ExceptionsRuleCertificate rule : rules) {
                if (rule.getThumbprint() == null || rule.getThumbprint().getValue() == null) {
                    throw new InvalidArgumentException("Thumbprint value should not be null!");
                }
                String targetKey = rule.getThumbprint().getValue();

                //try find matched rule
                OverrideItem matchedItem = getExistingCertificate(targetPolicy, targetKey);

                //case 1 matched rule is null
                if (matchedItem == null) {
                    //skip add if deleted rule
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemCertificate> Skip adding, Deleted rule: " + rule);
                        continue;
                    }
                    // this a new rule
                    OverrideItem overrideItem = new OverrideItem();
                    if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        overrideItem.setOptSource(rule.getRuleState().getSource());
                    }

                    overrideItem.setAction(OverrideItem.IGNORE);
                    CertificateOverride certificateOverride = new CertificateOverride();
                    overrideItem.setOptCertificateOverride(certificateOverride);
                    certificateOverride.setThumbprint(rule.getThumbprint().getValue());
                    certificateOverride.setOptIssuer(rule.getIssuer());
                    certificateOverride.setOptSigner(rule.getSigner());
                    targetPolicy.addOverrideItem(overrideItem);

                }
                //case 2 matched rule is not null
                else {
                    // case 2-1 delete the item
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemCertificate> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    }
                    // case 2-2 update the item
                    else {
                        if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        // On update, issuer and signer are replaced only when given, while the
                        // thumbprint is rewritten with the request's casing.
                        matchedItem.setAction(OverrideItem.IGNORE);
                        CertificateOverride certificateOverride = matchedItem.getOptCertificateOverride();
                        if (certificateOverride == null) {
                            throw new ObjectNotFoundException("Cannot find CertificateOverride from the matched rule!");
                        }
                        certificateOverride.setThumbprint(rule.getThumbprint().getValue());
                        if (rule.getIssuer() != null) {
                            certificateOverride.setOptIssuer(rule.getIssuer());
                        }
                        if (rule.getSigner() != null) {
                            certificateOverride.setOptSigner(rule.getSigner());
                        }
                    }
                }
            }
        }

        logger.debug("patchOverrideItemCertificate> Finished");
    }

    /**
     * Patches web domains. The lookup key joins protocol and host without a separator, for example
     * "HTTPa.b", because getExistingDomain concatenates the stored protocol value and host the
     * same way.
     */
    private static void patchOverrideItemDomain(PolicyOverride targetPolicy, List<ExceptionsRuleDomain> rules) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        logger.debug("patchOverrideItemDomain> Start");
        if (rules != null) {
            for (ExceptionsRuleDomain rule : rules) {
                if (StringUtils.isEmpty(rule.getDomain())) {
                    throw new InvalidArgumentException("Domain value cannot be null!");
                }
                String[] hostAndProtocol = getDomainHostProtocol(rule);
                String hostName = hostAndProtocol[0];
                String protocol = hostAndProtocol[1];
                // Unlike the duplicate key in addOverrideItemDomain, this key has no "://" between
                // protocol and host.
                String targetKey = protocol + hostName;

                //try find matched rule
                OverrideItem matchedItem = getExistingDomain(targetPolicy, targetKey);

                //case 1 matched rule is null
                if (matchedItem == null) {
                    //skip add if deleted rule
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDomain> Skip adding, Deleted rule: " + rule);
                        continue;
                    }
                    // this a new rule
                    OverrideItem overrideItem = new OverrideItem();
                    if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        overrideItem.setOptSource(rule.getRuleState().getSource());
                    }
                    overrideItem.setAction(OverrideItem.IGNORE);

                    URLDomainOverride urlDomainOverride = new URLDomainOverride();
                    overrideItem.setOptURLDomainOverride(urlDomainOverride);
                    urlDomainOverride.setHost(hostName);
                    urlDomainOverride.setOptProtocolValue(protocol);
                    targetPolicy.addOverrideItem(overrideItem);
                }
                //case 2 matched rule is not null
                else {
                    // case 2-1 delete the item
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDomain> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    }
                    // case 2-2 update the item
                    else {
                        if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        matchedItem.setAction(OverrideItem.IGNORE);
                        URLDomainOverride urlDomainOverride = matchedItem.getOptURLDomainOverride();
                        if (urlDomainOverride == null) {
                            throw new ObjectNotFoundException("Cannot find URLDomainOverride from the matched rule!");
                        }
                        urlDomainOverride.setHost(hostName);
                        urlDomainOverride.setOptProtocolValue(protocol);
                    }
                }

            }
        }

        logger.debug("patchOverrideItemDomain> Finished");
    }

    /**
     * Patches heuristic blacklist rules matched by prefixed checksum. A sha2 of an unsupported
     * length fails in getPrefixedChecksum before any lookup. The same lookup also finds
     * whitelisted applications, since both kinds live in heuristic detected-process items.
     */
    private static void patchOverrideItemBlacklist(PolicyOverride targetPolicy,
            List<ExceptionsRuleBlacklist> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        logger.debug("patchOverrideItemBlacklist> Start");
        if (rules != null) {
            for (ExceptionsRuleBlacklist rule : rules) {
                if (rule.getProcessFile() == null || rule.getProcessFile().getSha2() == null) {
                    throw new InvalidArgumentException("Sha2 for process file should not ne null!");
                }

                String targetKey = getPrefixedChecksum(rule.getProcessFile().getSha2());

                //try to match the rule
                OverrideItem matchedItem = getExistingApplicationsAndBlacklist(targetPolicy, targetKey);

                if (matchedItem == null) {
                    //skip add if deleted rule
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemBlacklist> Skip adding, Deleted rule: " + rule);
                        continue;
                    }
                    // this a new rule
                    OverrideItem overrideItem = new OverrideItem();

                    // A new blacklist item needs an action; updates may omit it and keep the
                    // stored one.
                    if (rule.getAction() == null) {
                        throw new InvalidArgumentException("Action for process file should not ne null!");
                    }
                    overrideItem.setActionValue(rule.getAction().name());

                    if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        overrideItem.setOptSource(rule.getRuleState().getSource());
                    }
                    HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                    overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                    heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                    targetPolicy.addOverrideItem(overrideItem);
                } else {
                    // delete the rule
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemBlacklist> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    }
                    // update the rule
                    else {
                        if (rule.getAction() != null) {
                            matchedItem.setActionValue(rule.getAction().name());
                        }
                        // When a rule state is given, its source is written even if null, which
                        // clears the stored source.
                        if (rule.getRuleState() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        HeuristicPolicyOverride heuristicPolicyOverride = matchedItem.getOptHeuristicPolicyOverride();
                        if (heuristicPolicyOverride == null) {
                            throw new ObjectNotFoundException("Cannot find HeuristicPolicyOverride from the matched rule!");
                        }
                        if (heuristicPolicyOverride.getOptDetectedProcesses() == null) {
                            throw new ObjectNotFoundException("Cannot find DetectedProcesses from the matched rule!");
                        }
                        patchDetectedProcesses(heuristicPolicyOverride.getOptDetectedProcesses(), rule.getProcessFile());
                    }
                }
            }
        }
        logger.debug("patchOverrideItemBlacklist> Finished");
    }

    /**
     * DNS host counterpart of patchOverrideItemBlacklist, matching against DnsHostFileOverride
     * processes with the same prefixed checksum key.
     */
    private static void patchOverrideItemDnsHostBlacklist(PolicyOverride targetPolicy,List<ExceptionsRuleDnsHostBlacklist> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        logger.debug("patchOverrideItemDnsHostBlacklist> Start");
        if (rules != null) {
            for (ExceptionsRuleDnsHostBlacklist rule : rules) {
                if (rule.getProcessFile() == null || rule.getProcessFile().getSha2() == null) {
                    throw new InvalidArgumentException("Sha2 for process file should not ne null!");
                }

                String targetKey = getPrefixedChecksum(rule.getProcessFile().getSha2());

                //try to match the rule
                OverrideItem matchedItem = getExistingDnsHostBlacklist(targetPolicy, targetKey);

                if (matchedItem == null) {
                    //skip add if deleted rule
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDnsHostBlacklist> Skip adding, Deleted rule: " + rule);
                        continue;
                    }
                    // this a new rule
                    OverrideItem overrideItem = new OverrideItem();

                    if (rule.getAction() == null) {
                        throw new InvalidArgumentException("Action for process file should not ne null!");
                    }
                    overrideItem.setActionValue(rule.getAction().name());

                    if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        overrideItem.setOptSource(rule.getRuleState().getSource());
                    }
                    DnsHostFileOverride dnsHostFileOverride = new DnsHostFileOverride();
                    overrideItem.setOptDnsHostFileOverride(dnsHostFileOverride);
                    dnsHostFileOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                    targetPolicy.addOverrideItem(overrideItem);
                } else {
                    // delete the rule
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDnsHostBlacklist> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    }
                    // update the rule
                    else {
                        if (rule.getAction() != null) {
                            matchedItem.setActionValue(rule.getAction().name());
                        }
                        if (rule.getRuleState() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        DnsHostFileOverride dnsHostFileOverride = matchedItem.getOptDnsHostFileOverride();
                        if (dnsHostFileOverride == null) {
                            throw new ObjectNotFoundException("Cannot find DnsHostFileOverride from the matched rule!");
                        }
                        if (dnsHostFileOverride.getOptDetectedProcesses() == null) {
                            throw new ObjectNotFoundException("Cannot find DetectedProcesses from the matched rule!");
                        }
                        patchDetectedProcesses(dnsHostFileOverride.getOptDetectedProcesses(), rule.getProcessFile());
                    }
                }
            }
        }
        logger.debug("patchOverrideItemDnsHostBlacklist> Finished");
    }

    /**
     * Patches whitelisted applications matched by prefixed checksum, and requires a 64-character
     * sha2. The request's action is not read: both new and updated items are written with the
     * ignore action.
     */
    private static void patchOverrideItemApplication(PolicyOverride targetPolicy, List<ExceptionsRuleApplication> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        logger.debug("patchOverrideItemApplication> Start");
        if (rules != null) {
            for (ExceptionsRuleApplication rule : rules) {

                // A SHA-256 hash is required
                if (rule.getProcessFile() == null || rule.getProcessFile().getSha2() == null
                    || rule.getProcessFile().getSha2().length() != SH2_LEN) {
                    throw new InvalidArgumentException("Application Whitelist exception requires a non-null SHA-256 hash");
                }

                String targetKey = getPrefixedChecksum(rule.getProcessFile().getSha2());

                //try to match the rule
                OverrideItem matchedItem = getExistingApplicationsAndBlacklist(targetPolicy, targetKey);

                if (matchedItem == null) {
                    //skip add if deleted rule
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemApplication> Skip adding, Deleted rule: " + rule);
                        continue;
                    }
                    // this a new rule
                    OverrideItem overrideItem = new OverrideItem();
                    //The action will always be ignore.
                    overrideItem.setAction(OverrideItem.IGNORE);
                    if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        overrideItem.setOptSource(rule.getRuleState().getSource());
                    }

                    HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                    overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                    heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                    targetPolicy.addOverrideItem(overrideItem);
                } else {
                    // delete it
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemApplication> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    }
                    //update it
                    else {
                        matchedItem.setAction(OverrideItem.IGNORE);
                        if (rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        HeuristicPolicyOverride heuristicPolicyOverride = matchedItem.getOptHeuristicPolicyOverride();
                        if (heuristicPolicyOverride == null) {
                            throw new ObjectNotFoundException(
                                    "Cannot find HeuristicPolicyOverride from the matched rule!");
                        }
                        if (heuristicPolicyOverride.getOptDetectedProcesses() == null) {
                            throw new ObjectNotFoundException(
                                    "Cannot find DetectedProcesses from the matched rule!");
                        }
                        patchDetectedProcesses(heuristicPolicyOverride.getOptDetectedProcesses(), rule.getProcessFile());
                    }
                }
            }
        }
        logger.debug("patchOverrideItemApplication> Finished");
    }

    /**
     * Patches Windows file rules. Existing items are matched by prefix-and-path key and Windows
     * OS, then updated in place or removed. Unmatched live rules are collected and handed to
     * addOverrideItemFile after the loop, which validates them and rejects duplicates among them.
     */
    private static void patchOverrideItemFile(PolicyOverride targetPolicy, List<ExceptionsRuleFile> rules) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("patchOverrideItemFile> Start");
        if (rules != null) {

            //These new exceptions will be added finnally
            List<ExceptionsRuleFile> newFiles = new ArrayList<>();

            for (ExceptionsRuleFile rule : rules) {
                if (rule.getPrefixVariable() == null || rule.getFilePath() == null) {
                    throw new InvalidArgumentException("File prefix variable and path should not be null!");
                }
                // The key is compared case-insensitively with stored items, so a differently cased
                // path still updates the existing item.
                String targetKey = rule.getPrefixVariable() + "\\" + rule.getFilePath();

                //try to match the rule
                OverrideItem matchedItem = getExistingFile(targetPolicy, targetKey, OS_TYPE_WINDOWS);
                if (matchedItem == null) {

                    //Has deleted the match, just skip
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemFile> Skip adding, Deleted rule: " + targetKey);
                        continue;
                    } else {
                        newFiles.add(rule);
                    }

                } else {
                    // find a match rule, delete it
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemFile> Delete rule: " + targetKey);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        //Update the existing rule
                        String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                        String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                        String prefix = rule.getPrefixVariable().toString();
                        String filePath = rule.getFilePath();
                        Boolean recursive = rule.getRecursive();
                        Boolean isAppControl = rule.getApplicationControl();
                        Boolean isSecRisk = rule.getSecurityRisk();
                        Boolean isSonar = rule.getSONAR();
                        // The matched item is updated in place, so the return value is not needed.
                        createOrPatchFileItem(matchedItem, prefix, filePath, source, scanCategory, recursive, isAppControl, isSecRisk, isSonar, FileOverride.WINDOWS);
                    }
                }
            }

            //Add the new files
            addOverrideItemFile(targetPolicy, newFiles);
        }
        logger.debug("patchOverrideItemFile> Finished");
    }

    /**
     * Patches Windows directories with the same key normalization as the add path, so an empty
     * directory or one equal to the prefix matches a stored "P\" item. Unmatched live rules are
     * added after the loop.
     */
    private static void patchOverrideItemDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleDirectory> rules) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("patchOverrideItemDirectory> Start");
        if (rules != null) {

            //These new exceptions will be added finnally
            List<ExceptionsRuleDirectory> newDirs = new ArrayList<>();

            for (ExceptionsRuleDirectory rule : rules) {

                ExceptionsFilePathPrefix prefixVariable = rule.getPrefixVariable();
                String directoryValue = rule.getDirectory();
                if (prefixVariable == null) {
                    throw new InvalidArgumentException("Directory prefix cannot be null.");
                }
                // Normalizing before the lookup keeps patch keys consistent with those built by
                // addOverrideItemDirectory and getExistingDirectory.
                if (StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                    directoryValue = "";
                }

                String targetKey = prefixVariable.toString() + "\\" + directoryValue;
                logger.debug("patchOverrideItemDirectory> Process: " + targetKey);

                //try to match the rule
                OverrideItem matchedItem = getExistingDirectory(targetPolicy, targetKey, OS_TYPE_WINDOWS);

                if (matchedItem == null) {
                    //Has deleted the match, just skip
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDirectory> Skip adding deleted rule: " + targetKey);
                        continue;
                    } else {
                        newDirs.add(rule);
                    }
                } else {
                    // find a match rule, delete it
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDirectory> Delete rule: " + targetKey);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        //Update the existing rule
                        String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                        String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                        Boolean recursive = rule.getRecursive();
                        String scanType = rule.getScanType() != null ? rule.getScanType().name() : null;
                        createOrPatchDirectoryItem(matchedItem, prefixVariable.toString(), directoryValue, source, scanCategory, recursive, scanType, OS_TYPE_WINDOWS);
                    }
                }
            }
            //Add the new directories
            addOverrideItemDirectory(targetPolicy, newDirs);
        }
        logger.debug("patchOverrideItemDirectory> Finished");
    }

    /**
     * Patches the single extension item for one OS. With no stored item, the request goes through
     * the add path, which skips it when deleted. A stored item is removed when the request is
     * deleted and rewritten otherwise. An empty list leaves the stored content as it was, though
     * action, source and scan category are still rewritten.
     */
    private static void patchOverrideItemExtensionList(PolicyOverride targetPolicy, ExceptionsRuleExtensionList extensionList, String osType) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("patchOverrideItemExtensionList> Start " + osType);
        if (extensionList != null) {

            //try to match the rule
            OverrideItem matchedItem = getExistingExtension(targetPolicy, osType);

            if (matchedItem == null) {
                //Add the new extensionList
                logger.debug("patchOverrideItemExtensionList> No match. Add the Extension.");
                addOverrideItemExtensionList(targetPolicy, extensionList, osType);
            } else {
                // find a match rule, delete it
                if (Boolean.TRUE.equals(extensionList.getDeleted())) {
                    logger.debug("patchOverrideItemDirectory> Delete Extension: OS: " + osType);
                    targetPolicy.removeOverrideItem(matchedItem);
                } else {
                    //Update the existing extension
                    logger.debug("patchOverrideItemExtensionList> Patch: " + osType);
                    createOrPatchExtension(matchedItem, extensionList, osType);
                }
            }
        }
        logger.debug("patchOverrideItemExtensionList> Finished " + osType);
    }

    /**
     * Patches non-PE rules matched by file name or sha2, ignoring case. Rules without a file, and
     * rules with no match, including deleted ones, are passed to addOverrideItemNonPEFiles, which
     * skips deleted rules and validates the rest.
     */
    private static void patchOverrideItemNonPEFiles(PolicyOverride targetPolicy, List<ExceptionsRuleNonPEFile> nonPEFiles) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("patchOverrideItemNonPEFiles> Start");
        if (nonPEFiles != null) {

            //These new exceptions will be added finally
            List<ExceptionsRuleNonPEFile> newNonPEExceptions = new ArrayList<>();

            for (ExceptionsRuleNonPEFile files : nonPEFiles) {
                String actorName = null;
                String actorSha2 = null;
                String actorMd5 = null;
                String fileName = null;
                String fileSha2 = null;
                String fileMd5 = null;
                String fileDescription = null;
                Long fileSize = null;
                String source = null;
                OverrideItem matchedItem = null;
                if (files.getFile() != null) {
                    fileName = files.getFile().getName();
                    fileSha2 = files.getFile().getSha2();
                    fileMd5 = files.getFile().getMd5();
                    fileDescription = files.getFile().getDescription();
                    fileSize = files.getFile().getSize();
                    logger.debug("patchOverrideItemNonPEFiles> Processing: " + fileName);

                    //try to match the rule
                    matchedItem = getExistingNonPEFiles(targetPolicy, fileName, fileSha2);
                }

                // Collecting unmatched rules lets addOverrideItemNonPEFiles apply its duplicate
                // checks across all new rules at once.
                if (matchedItem == null) {
                    newNonPEExceptions.add(files);
                } else {
                    // find a match rule, delete it
                    if (Boolean.TRUE.equals(files.getDeleted())) {
                        logger.debug("patchOverrideItemNonPEFiles> Delete rule: " + fileName);
                        targetPolicy.removeOverrideItem(matchedItem);
                        continue;
                    }
                    //Update the existing rule
                    if (files.getRuleState() != null && files.getRuleState().getSource() != null) {
                        source = files.getRuleState().getSource();
                    }

                    if (files.getActor() != null) {
                        actorName = files.getActor().getName();
                        actorSha2 = files.getActor().getSha2();
                        actorMd5 = files.getActor().getMd5();
                    }
                    // For a matched item the same validation as creation applies, so a patch must
                    // still give a valid action and field combination.
                    createOrPatchNonPEFiles(matchedItem, fileName, files.getAction(), fileSize, fileSha2, fileMd5, fileDescription, actorName, actorSha2, actorMd5, source);
                }

            }
            //Add the new rules
            addOverrideItemNonPEFiles(targetPolicy, newNonPEExceptions);
        }
        logger.debug("patchOverrideItemNonPEFiles> Finished");
    }

    /**
     * Patches monitored applications matched by process name, ignoring case. Unmatched entries are
     * passed to addOverrideItemMonitorApps, which skips deleted ones and rejects blank names.
     */
    private static void patchOverrideItemMonitorApps(PolicyOverride targetPolicy, List<ExceptionsApplicationToMonitor> monitorApps) throws ValidationException, InvalidArgumentException {

        logger.debug("patchOverrideItemMonitorApps> Start");
        if (monitorApps != null) {

            //These new exceptions will be added finnally
            List<ExceptionsApplicationToMonitor> newApps = new ArrayList<>();

            for (ExceptionsApplicationToMonitor app : monitorApps) {
                String appName = app.getProcessName();
                logger.debug("patchOverrideItemMonitorApps> Processing: " + appName);

                //try to match the rule
                OverrideItem matchedItem = getExistingMonitorApps(targetPolicy, appName);
                // appName is used as the lookup key directly, so getExistingMonitorApps needs it
                // non-null.
                if (matchedItem == null) {
                    newApps.add(app);
                } else {
                    // find a match rule, delete it
                    if (Boolean.TRUE.equals(app.getDeleted())) {
                        logger.debug("patchOverrideItemMonitorApps> Delete rule: " + appName);
                        targetPolicy.removeOverrideItem(matchedItem);
                    }
                    //Update the existing rule
                    if (app.getRuleState() != null && app.getRuleState().getSource() != null) {
                        matchedItem.setOptSource(app.getRuleState().getSource());
                    }
                }
            }
            //Add the new rules
            addOverrideItemMonitorApps(targetPolicy, newApps);
        }
        logger.debug("patchOverrideItemMonitorApps> Finished");
    }

    /**
     * Patches tamper protection files matched by prefix-and-path key, ignoring case. Updates only
     * change the source, and unmatched entries go to addOverrideItemTamperFiles for validation and
     * insertion.
     */
    private static void patchOverrideItemTamperFiles(PolicyOverride targetPolicy, List<ExceptionsRuleFile> tamperFiles) throws ValidationException, InvalidArgumentException {
        logger.debug("patchOverrideItemTamperFiles> Start");
        if (tamperFiles != null) {
            //These new exceptions will be added finnally
            List<ExceptionsRuleFile> newTamperFiles = new ArrayList<>();

            for (ExceptionsRuleFile tamperFile : tamperFiles) {
                String key = tamperFile.getPrefixVariable() + "\\" + tamperFile.getFilePath();
                // find the existing

                OverrideItem matchedItem = getExistingTamperFile(targetPolicy, key);
                if (matchedItem == null) {
                    newTamperFiles.add(tamperFile);
                } else {
                    if (Boolean.TRUE.equals(tamperFile.getDeleted())) {
                        logger.debug("patchOverrideItemTamperFiles> Delete: " + key);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        //Update the existing rule
                        if (tamperFile.getRuleState() != null && tamperFile.getRuleState().getSource() != null) {
                            matchedItem.setOptSource(tamperFile.getRuleState().getSource());
                        }
                    }
                }
            }
            //Add the new rules
            addOverrideItemTamperFiles(targetPolicy, newTamperFiles);
        }
        logger.debug("patchOverrideItemTamperFiles> Finished");
    }

    /**
     * Patches Mac file rules matched by key and Mac OS. Unmatched entries are wrapped in a fresh
     * Mac configuration and added after the loop; updates only change the source.
     */
    private static void patchOverrideItemMac(PolicyOverride targetPolicy, ExceptionsMacConfiguration macConfig) throws ValidationException, InvalidArgumentException {

        logger.debug("patchOverrideItemMac> Start");
        if (macConfig != null) {
            List<ExceptionsRuleMacFile> macFiles = macConfig.getMacFiles();

            //These new exceptions will be added finnally
            List<ExceptionsRuleMacFile> newMacFiles = new ArrayList<>();
            if (macFiles != null) {
                for (ExceptionsRuleMacFile macFile : macFiles) {
                    String key = macFile.getPrefixVariable() + "\\" + macFile.getFilePath();

                    // find the existing
                    OverrideItem matchedItem = getExistingFile(targetPolicy, key, OS_TYPE_MAC);

                    if (matchedItem == null) {
                        newMacFiles.add(macFile);
                    } else {
                        if (Boolean.TRUE.equals(macFile.getDeleted())) {
                            logger.debug("patchOverrideItemMac> Delete: " + key);
                            targetPolicy.removeOverrideItem(matchedItem);
                        } else {
                            //Update the existing rule
                            if (macFile.getRuleState() != null && macFile.getRuleState().getSource() != null) {
                                matchedItem.setOptSource(macFile.getRuleState().getSource());
                            }
                        }
                    }
                }
            }
            // A new configuration holding only the unmatched files lets addOverrideItemMac be
            // reused unchanged.
            ExceptionsMacConfiguration newMacConfig = new ExceptionsMacConfiguration();
            newMacConfig.setMacFiles(newMacFiles);
            addOverrideItemMac(targetPolicy, newMacConfig);
        }
        logger.debug("patchOverrideItemMac> Finished");
    }

    /**
     * Linux directories and the Linux extension list are patched separately, using the Linux OS
     * type.
     */
    private static void patchOverrideItemLinux(PolicyOverride targetPolicy, ExceptionsLinuxConfiguration linuxConfig) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        if (linuxConfig != null) {
            patchOverrideItemLinuxDirectory(targetPolicy, linuxConfig.getDirectories());
            patchOverrideItemExtensionList(targetPolicy, linuxConfig.getExtensionList(), OS_TYPE_LINUX);
        }
    }

    /**
     * Patches Linux directories with the same normalization and flow as Windows directories,
     * passing a null scan type so the stored type is set from the Linux default.
     */
    private static void patchOverrideItemLinuxDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleLinuxDirectory> rules) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("patchOverrideItemLinuxDirectory> Start");

        //These new exceptions will be added finnally
        List<ExceptionsRuleLinuxDirectory> newDirs = new ArrayList<>();
        if (rules != null) {
            for (ExceptionsRuleLinuxDirectory rule : rules) {
                ExceptionsFilePathLinuxPrefix prefixVariable = rule.getPrefixVariable();
                if (prefixVariable == null) {
                    throw new InvalidArgumentException("Directory prefix cannot be null.");
                }
                String directoryValue = rule.getDirectory();
                if (StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                    directoryValue = "";
                }

                String targetKey = prefixVariable.toString() + "\\" + directoryValue;
                logger.debug("patchOverrideItemLinuxDirectory> Process: ", targetKey);
                //try to match the rule
                OverrideItem matchedItem = getExistingDirectory(targetPolicy, targetKey, OS_TYPE_LINUX);

                if (matchedItem == null) {
                    //Has deleted the match, just skip
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemLinuxDirectory> Skip adding deleted rule: " + targetKey);
                        continue;
                    } else {
                        newDirs.add(rule);
                    }
                } else {
                    // find a match rule, delete it
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemLinuxDirectory> Delete rule: " + targetKey);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        //Update the existing rule
                        String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                        String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                        Boolean recursive = rule.getRecursive();
                        createOrPatchDirectoryItem(matchedItem, prefixVariable.toString(), directoryValue, source, scanCategory, recursive, null, OS_TYPE_LINUX);
                    }
                }
            }

            //Add the new directories
            addOverrideItemLinuxDirectory(targetPolicy, newDirs);
            logger.debug("patchOverrideItemLinuxDirectory> Finished");
        }
    }

    /**
     * Returns the first processes-to-detect item whose name equals the given name ignoring case,
     * or null.
     */
    private static OverrideItem getExistingMonitorApps(PolicyOverride targetPolicy, String appName) {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            HeuristicPolicyOverride heuristicPolicyOverride = item.getOptHeuristicPolicyOverride();
            if (heuristicPolicyOverride != null && heuristicPolicyOverride.getOptProcessesToDetect() != null) {
                ProcessesToDetect process = heuristicPolicyOverride.getOptProcessesToDetect();
                if (appName.equalsIgnoreCase(process.getProcessName())) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first non-PE item whose name or stored checksum equals the given name or sha2,
     * ignoring case. Blank inputs are not compared, so a request with neither finds nothing.
     */
    private static OverrideItem getExistingNonPEFiles(PolicyOverride targetPolicy, String fileName, String sha2) {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            NonPEFileOverride nonPEFile = item.getOptNonPEFileOverride();
            if (nonPEFile == null) {
                continue;
            }
            if (nonPEFile.getOptName() != null && !StringUtils.isBlank(fileName)) {
                if (fileName.equalsIgnoreCase(nonPEFile.getOptName())) {
                    result = item;
                    break;
                }
            }
            if (nonPEFile.getOptCheckSum() != null && !StringUtils.isBlank(sha2)) {
                if (sha2.equalsIgnoreCase(nonPEFile.getOptCheckSum())) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first tamper item whose prefix and application name, joined by a backslash,
     * equal the key ignoring case.
     */
    private static OverrideItem getExistingTamperFile(PolicyOverride targetPolicy, String tamperFile) {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            TamperProtectionOverride tamper = item.getOptTamperProtectionOverride();
            if (tamper != null && tamper.getOptPermittedApplication() != null) {
                PermittedApplication app = tamper.getOptPermittedApplication();
                String appKey = app.getPrefixVariable() + "\\" + app.getApplicationName();
                if (tamperFile.equalsIgnoreCase(appKey)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first certificate item whose thumbprint equals the key ignoring case.
     */
    private static OverrideItem getExistingCertificate(PolicyOverride targetPolicy, String targetKey) {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            CertificateOverride rule = item.getOptCertificateOverride();
            if (rule != null) {
                if (targetKey.equalsIgnoreCase(rule.getThumbprint())) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first domain item whose protocol value and host, concatenated without a
     * separator, equal the key ignoring case.
     */
    private static OverrideItem getExistingDomain(PolicyOverride targetPolicy, String targetKey) throws ValidationException {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            URLDomainOverride rule = item.getOptURLDomainOverride();
            if (rule != null) {
                if (targetKey.equalsIgnoreCase(rule.getOptProtocolValue() + rule.getHost())) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Compares the prefixed key with both the main and the alternate checksum of heuristic
     * detected processes. The loop has no break, so when several items match, the last one in list
     * order is returned.
     */
    private static OverrideItem getExistingApplicationsAndBlacklist(PolicyOverride targetPolicy, String targetKey) throws ValidationException {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            HeuristicPolicyOverride rule = item.getOptHeuristicPolicyOverride();
            if (rule != null && rule.getOptDetectedProcesses() != null) {
                if (targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getChecksum())
                        || targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getOptAltChecksum())) {
                    result = item;
                }
            }
        }
        return result;
    }

    /**
     * Same matching as the heuristic lookup but over DNS host items; it also returns the last
     * match.
     */
    private static OverrideItem getExistingDnsHostBlacklist(PolicyOverride targetPolicy, String targetKey) throws ValidationException {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            DnsHostFileOverride rule = item.getOptDnsHostFileOverride();
            if (rule != null && rule.getOptDetectedProcesses() != null) {
                if (targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getChecksum())
                        || targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getOptAltChecksum())) {
                    result = item;
                }
            }
        }
        return result;
    }

    /**
     * Matches file items by prefix-and-path key and by OS. A stored item without an OS counts as
     * Windows, so a Mac lookup never picks up a legacy Windows item with the same path.
     */
    private static OverrideItem getExistingFile(PolicyOverride targetPolicy, String targetKey, String osType) throws ValidationException {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            SecurityRiskOverride rule = item.getOptSecurityRiskOverride();
            if (rule == null || rule.getOptFileOverride() == null) {
                continue;
            }
            FileOverride file = rule.getOptFileOverride();
            if (file == null) {
                continue;
            }

            if (targetKey.equalsIgnoreCase(file.getPrefixVariable() + "\\" + file.getFilePath())) {
                String fileOsType = file.getOptOS() == null ? OS_TYPE_WINDOWS : file.getOptOSValue();
                if (osType.equalsIgnoreCase(fileOsType)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Directory version of getExistingFile: key and OS must both match, and a missing OS type
     * counts as Windows.
     */
    private static OverrideItem getExistingDirectory(PolicyOverride targetPolicy, String targetKey, String osType) throws ValidationException {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            SecurityRiskOverride rule = item.getOptSecurityRiskOverride();
            if (rule == null || rule.getOptDirectoryOverride() == null) {
                continue;
            }
            DirectoryOverride dir = rule.getOptDirectoryOverride();
            if (dir == null) {
                continue;
            }

            if (targetKey.equalsIgnoreCase(dir.getPrefixVariable() + "\\" + dir.getOptDirectoryPath())) {
                String dirOsType = dir.getOptOSType() == null ? OS_TYPE_WINDOWS : dir.getOptOSType();
                if (osType.equalsIgnoreCase(dirOsType)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * There is at most one extension item looked for per OS, so the first one with a matching OS
     * type is returned.
     */
    private static OverrideItem getExistingExtension(PolicyOverride targetPolicy, String osType) throws ValidationException {
        OverrideItem result = null;
        for (OverrideItem item : targetPolicy.getOverrideItem()) {
            SecurityRiskOverride rule = item.getOptSecurityRiskOverride();
            if (rule == null || rule.getOptExtension() == null) {
                continue;
            }

            Extension ext = rule.getOptExtension();
            if (ext == null) {
                continue;
            }

            // Extensions without the osType field default to Windows
            String dirOsType = ext.getOptOSType() == null ? OS_TYPE_WINDOWS : ext.getOptOSType();
            if (osType.equalsIgnoreCase(dirOsType)) {
                result = item;
                break;
            }
        }
        return result;
    }

    private static String[] getDomainHostProtocol(ExceptionsRuleDomain rule) throws ValidationException {

        String[] result = new String[2];
        String gehDomainName = rule.getDomain().toLowerCase();
        String gehProtocol = DEFAULT_PROTOCOL;

        // Without "://" the protocol stays HTTP, and the whole string is treated as host, port and
        // path.
        if (gehDomainName.indexOf("://") != -1) {
            gehProtocol = gehDomainName.substring(0, gehDomainName.indexOf("://")).toUpperCase();
            gehDomainName = gehDomainName.substring(gehProtocol.length() + 3);
        }
        // Port removal runs after the protocol cut, so the ":" of "://" cannot be mistaken for a
        // port separator.
        if (gehDomainName.indexOf(":") != -1) {
            gehDomainName = gehDomainName.substring(0, gehDomainName.indexOf(":"));
        }
        if (gehDomainName.indexOf("/") != -1) {
            gehDomainName = gehDomainName.substring(0, gehDomainName.indexOf("/"));
        }

        char c;
        char[] array = gehDomainName.toCharArray();
        // Only '-', '.', '*', digits and lower-case letters are allowed; anything else, including
        // '+', rejects the domain before the pattern runs.
        for (char value : array) {
            c = value;
            if (!((c == '-') || (c == '.') || (c == '*') || ((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'z')))) {
                throw new ValidationException("Domain name " + rule.getDomain() + " is invalid!");
            }
        }

        // The host must match one of three forms. The first is an optional leading label or "*"
        // followed by one to nineteen dot-ended labels and an alphabetic final label, such as
        // "*.a.b". The second is a single label such as "intranet". The third is four
        // dot-separated groups of one to three digits.
        String regExp = "^((((([a-z]+)|(\\*))\\.)?(([\\-\\+0-9a-z]+)\\.){1,19}([a-z]+))|([a-z0-9\\-]+)|(([0-9]{1,3}\\.){3}[0-9]{1,3}))";
        Pattern pattern = null;
        Matcher matcher = null;
        pattern = Pattern.compile(regExp);
        matcher = pattern.matcher(gehDomainName);
        if (!matcher.matches()) {
            throw new ValidationException("Domain name " + rule.getDomain() + " is invalid!");
        }

        result[0] = gehDomainName;
        result[1] = gehProtocol;

        return result;
    }

    /**
     * Returns the value when set, else the default when set, else FALSE, so the result is never
     * null.
     */
    public static Boolean getBooleanValue(Boolean value, Boolean defaultValue) {
        if (value != null) {
            return value;
        }
        if (defaultValue != null) {
            return defaultValue;
        }
        return Boolean.FALSE;
    }

    /**
     * Maps a Windows file item to a REST rule. The three scan flags and recursive start as FALSE,
     * and each protection technology on the file turns its flag on. Recursive comes from the
     * application control technology's exclude-child-processes value, so it stays FALSE when
     * application control is absent.
     */
    private static void mapWindowsFileOverride(ExceptionsRuleState ruleState, OverrideItem item, FileOverride sourceFile, List<ExceptionsRuleFile> files) throws UnprocessableException, ValidationException, InvalidArgumentException {
        ExceptionsRuleFile rule = new ExceptionsRuleFile();
        rule.setRuleState(ruleState);
        rule.setFilePath(sourceFile.getFilePath());
        rule.setPrefixVariable(ExceptionsFilePathPrefix.fromValueString(sourceFile.getPrefixVariable()));
        // The scan category falls back to the schema default when the item has none, so the REST
        // rule always gets a category.
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(item.getOptSecurityRiskOverride().getOptScanCategoriesValue())));

        rule.setApplicationControl(Boolean.FALSE);
        rule.setSecurityRisk(Boolean.FALSE);
        rule.setSONAR(Boolean.FALSE);
        rule.setRecursive(Boolean.FALSE);

        for (ProtectionTechnology tech : sourceFile.getProtectionTechnology()) {
            if (ExceptionsScanType.GEPT_ADC.name().equalsIgnoreCase(tech.getScanTypeValue())) {
                rule.setApplicationControl(Boolean.TRUE);
                // The stored exclude-child-processes value may be null, which then replaces the
                // FALSE set above.
                rule.setRecursive(tech.getOptACExcludeChildProcesses());
            } else if (ExceptionsScanType.GEPT_SECURITY_RISK.name().equalsIgnoreCase(tech.getScanTypeValue())) {
                rule.setSecurityRisk(Boolean.TRUE);
            } else if (ExceptionsScanType.GEPT_HPP.name().equalsIgnoreCase(tech.getScanTypeValue())) {
                rule.setSONAR(Boolean.TRUE);
            } else {
                logger.error("mapWindowsFileOverride> Unknown ProtectionTechnology type, skip!");
            }
        }
        files.add(rule);
    }

    /**
     * Maps a non-PE item to a REST rule. The single stored checksum goes to sha2 when longer than
     * 32 characters, and otherwise to md5, including null. The actor string becomes a hash or a
     * name depending on the actor type.
     */
    private static void mapWindowsNonPEFile(ExceptionsRuleState ruleState, NonPEFileOverride nonPEFile, List<ExceptionsRuleNonPEFile> files, OverrideItem item) throws UnprocessableException, ValidationException, InvalidArgumentException {
        ExceptionsRuleNonPEFile rule = new ExceptionsRuleNonPEFile();

        ExceptionsFile file = new ExceptionsFile();
        file.setName(nonPEFile.getOptName());
        file.setSize(nonPEFile.getOptFileSize());
        file.setDescription(nonPEFile.getOptDescription());
        if (nonPEFile.getOptCheckSum() != null && nonPEFile.getOptCheckSum().length() > MD5_LEN) {
            file.setSha2(nonPEFile.getOptCheckSum());
        } else {
            file.setMd5(nonPEFile.getOptCheckSum());
        }

        ExceptionsFile actor = new ExceptionsFile();
        if (nonPEFile.getOptActorType() == NonPEFileOverride.HASH) {
            // A hash actor is split by length like the file checksum: over 32 characters is
            // treated as SHA-2, otherwise MD5. The actor string must be non-null for this type.
            if (nonPEFile.getOptActor().length() > MD5_LEN) {
                actor.setSha2(nonPEFile.getOptActor());
            } else {
                actor.setMd5(nonPEFile.getOptActor());
            }
        }
        if (nonPEFile.getOptActorType() == NonPEFileOverride.NAME) {
            actor.setName(nonPEFile.getOptActor());
        }

        rule.setFile(file);
        rule.setAction(ExceptionsRuleAction.fromValueString(item.getActionValue()));
        rule.setRuleState(ruleState);
        rule.setActor(actor);
        files.add(rule);
    }

    /**
     * Mac file items carry only prefix and path; scan flags are not part of the Mac REST rule.
     */
    private static void mapMacFileOverride(ExceptionsRuleState ruleState, OverrideItem item, FileOverride sourceFile, List<ExceptionsRuleMacFile> files) throws UnprocessableException, ValidationException, InvalidArgumentException {
        ExceptionsRuleMacFile rule = new ExceptionsRuleMacFile();
        rule.setRuleState(ruleState);
        rule.setFilePath(sourceFile.getFilePath());
        rule.setPrefixVariable(ExceptionsFilePathMacPrefix.fromValueString(sourceFile.getPrefixVariable()));
        files.add(rule);
    }

    /**
     * Recursive is the inverse of exclude-subdirectories, with the schema default used when unset.
     * For example, a stored exclude value of TRUE gives recursive false. A missing scan type is
     * reported as ALL.
     */
    private static void mapWindowsDirectoryOverride(ExceptionsRuleState ruleState, OverrideItem item, DirectoryOverride sourceDirectory, List<ExceptionsRuleDirectory> directories) throws InvalidArgumentException, ValidationException {
        ExceptionsRuleDirectory rule = new ExceptionsRuleDirectory();
        rule.setRuleState(ruleState);
        rule.setDirectory(sourceDirectory.getOptDirectoryPath());
        rule.setRecursive(!getBooleanValue(sourceDirectory.getOptExcludeSubDirectories(), sourceDirectory.getDefExcludeSubDirectories()));
        rule.setPrefixVariable(ExceptionsFilePathPrefix.fromValueString(sourceDirectory.getPrefixVariable()));
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(item.getOptSecurityRiskOverride().getOptScanCategoriesValue())));
        rule.setScanType(ExceptionsScanType.fromNameString(getDirectoryScanType(sourceDirectory.getOptScanTypeValue())));
        directories.add(rule);
    }

    /**
     * Linux counterpart of mapWindowsDirectoryOverride, without a scan type on the REST rule.
     */
    private static void mapLinuxDirectoryOverride(ExceptionsRuleState ruleState, OverrideItem item, DirectoryOverride sourceDirectory, List<ExceptionsRuleLinuxDirectory> directories) throws InvalidArgumentException, ValidationException {
        ExceptionsRuleLinuxDirectory rule = new ExceptionsRuleLinuxDirectory();
        rule.setRuleState(ruleState);
        rule.setDirectory(sourceDirectory.getOptDirectoryPath());
        rule.setRecursive(!getBooleanValue(sourceDirectory.getOptExcludeSubDirectories(), sourceDirectory.getDefExcludeSubDirectories()));
        rule.setPrefixVariable(ExceptionsFilePathLinuxPrefix.fromValueString(sourceDirectory.getPrefixVariable()));
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(item.getOptSecurityRiskOverride().getOptScanCategoriesValue())));
        directories.add(rule);
    }

    /**
     * Splits the stored comma-joined content into a list, so "exe,dll" gives [exe, dll]. Stored
     * content of "" gives a single empty entry, because String.split returns the original string
     * when no comma occurs.
     */
    private static ExceptionsRuleExtensionList createRuleExtensionList(ExceptionsRuleState ruleState, OverrideItem item, String scanCategory, Extension sourceEx) throws InvalidArgumentException, ValidationException {
        ExceptionsRuleExtensionList rule = new ExceptionsRuleExtensionList();
        rule.setRuleState(ruleState);
        String[] contents = sourceEx.getContent().split(",");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            list.add(contents[i]);
        }
        rule.setExtensions(list);
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(scanCategory)));
        return rule;
    }

    /**
     * Turns a detected-process record into a whitelist, heuristic blacklist or DNS host blacklist
     * rule. The checksum prefix is stripped, and the remaining hex is put in the sha2 field
     * whichever hash type it was. An unknown prefix is logged and the record is dropped.
     */
    private static void mapDetectedProcesses(ExceptionsRuleState ruleState, OverrideItem item, DetectedProcesses source,
                                             List<ExceptionsRuleApplication> applications, List<ExceptionsRuleBlacklist> blacklists,
                                             List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists) throws InvalidArgumentException, ValidationException {
        ExceptionsFile processFile = new ExceptionsFile();
        processFile.setCompany(source.getOptCompany());
        processFile.setDirectory(source.getOptPath());
        processFile.setName(source.getProcessName());
        processFile.setSize(source.getOptFileSize());

        if (source.getChecksum().startsWith(SH2_PREFIX)) {
            processFile.setSha2(source.getChecksum().substring(SH2_PREFIX.length()));
        } else if (source.getChecksum().startsWith(SH1_PREFIX)) {
            processFile.setSha2(source.getChecksum().substring(SH1_PREFIX.length()));
        } else if (source.getChecksum().startsWith(M5_PREFIX)) {
            processFile.setSha2(source.getChecksum().substring(M5_PREFIX.length()));
        } else {
            logger.error("mapDetectedProcesses> Checksum does not begin with SHA-256, SHA-1, or MD5 prefix.");
            return;
        }
        // Ignore and log-only actions mean a whitelisted application. Other actions mean a
        // blacklist, and the caller picks which by passing exactly one non-null blacklist list.
        if (OverrideItem.IGNORE.equals(item.getAction()) || OverrideItem.LOG_ONLY.equals(item.getAction())) {
            ExceptionsRuleApplication rule = new ExceptionsRuleApplication();
            rule.setRuleState(ruleState);
            rule.setProcessFile(processFile);
            rule.setAction(ExceptionsRuleAction.fromValueString(item.getActionValue()));
            applications.add(rule);
        } else {
            // A non-null heuristic list marks a heuristic caller; otherwise the DNS host list is
            // used and must be non-null.
            if (blacklists != null) {
                ExceptionsRuleBlacklist rule = new ExceptionsRuleBlacklist();
                rule.setRuleState(ruleState);
                rule.setProcessFile(processFile);
                rule.setAction(ExceptionsRuleBlacklist.ExceptionsBlacklistAction.fromNameString(item.getActionValue()));
                blacklists.add(rule);
            } else {
                ExceptionsRuleDnsHostBlacklist rule = new ExceptionsRuleDnsHostBlacklist();
                rule.setRuleState(ruleState);
                rule.setProcessFile(processFile);
                rule.setAction(ExceptionsRuleDnsHostBlacklist.ExceptionsDnsHostBlacklistAction.fromNameString(item.getActionValue()));
                dnsHostBlacklists.add(rule);
            }
        }
    }

    /**
     * Default has to be Windows.
     *
     * @param osType
     * @return true if osType is NULL or Windows
     */
    private static boolean isWindowsPlatform(String osType) {
        return ((osType == null) || OS_TYPE_WINDOWS.equalsIgnoreCase(osType));
    }

    /**
     * Returns the given category, or the schema default category when it is null. The default is
     * read by setting it on a temporary SecurityRiskOverride and reading its value back.
     */
    private static String getSecurityRiskScanCategory(String scanCategory) throws ValidationException {
        if (scanCategory == null) {
            SecurityRiskOverride risk = new SecurityRiskOverride();
            risk.setOptScanCategories(risk.getDefScanCategories());
            return risk.getOptScanCategoriesValue();
        }
        return scanCategory;
    }

    /**
     * Returns the given scan type, or the value of ALL, read through a temporary
     * DirectoryOverride, when it is null.
     */
    private static String getDirectoryScanType(String scanType) throws ValidationException {
        if (scanType == null) {
            DirectoryOverride directoryOverride = new DirectoryOverride();
            directoryOverride.setOptScanType(DirectoryOverride.ALL);
            return directoryOverride.getOptScanTypeValue();
        }
        return scanType;
    }

    /**
     * Creates a directory item when item is null, or rewrites the matched one in place and returns
     * the same object. The scan category is reset to the default when not given.
     * Exclude-subdirectories is the inverse of recursive. A missing scan type becomes ALL for
     * Windows and GEPT_RISK for Linux, and the OS type is written last.
     */
    private static OverrideItem createOrPatchDirectoryItem(OverrideItem item, String prefix, String dirPath, String source,
            String scanCategory, Boolean recursive, String scanType, String osType) throws ValidationException, ObjectNotFoundException {

        logger.debug("createOrPatchDirectoryException> Process: " + prefix + "\\" + dirPath);
        OverrideItem overrideItem = item == null ? new OverrideItem() : item;
        //The action will always be set as ignore.
        overrideItem.setAction(OverrideItem.IGNORE);
        if (source != null) {
            overrideItem.setOptSource(source);
        }

        // For a matched item, the existing security risk and directory objects are reused so other
        // fields on them are kept.
        SecurityRiskOverride sr = item == null ? new SecurityRiskOverride() : overrideItem.getOptSecurityRiskOverride();
        overrideItem.setOptSecurityRiskOverride(sr);
        if (scanCategory == null) {
            sr.setOptScanCategories(sr.getDefScanCategories());
        } else {
            sr.setOptScanCategoriesValue(scanCategory);
        }
        DirectoryOverride dir = item == null ? new DirectoryOverride() : sr.getOptDirectoryOverride();
        if (dir == null) {
            throw new ObjectNotFoundException("DirectoryOverride should not be null for matched rule!");
        }
        sr.setOptDirectoryOverride(dir);
        dir.setOptDirectoryPath(dirPath);
        dir.setPrefixVariable(prefix);
        // For example, recursive TRUE stores exclude FALSE, and a null recursive stores the schema
        // default.
        dir.setOptExcludeSubDirectories(recursive == null ? dir.getDefExcludeSubDirectories() : !recursive);
        if (scanType == null) {
            if (osType.equals(OS_TYPE_WINDOWS)) {
                dir.setOptScanType(DirectoryOverride.ALL);
            } else if (osType.equals(OS_TYPE_LINUX)) {
                dir.setOptScanType(DirectoryOverride.GEPT_RISK);
            }
        } else {
            dir.setOptScanTypeValue(scanType);
        }
        dir.setOptOSType(osType);
        return overrideItem;
    }

    /**
     * Creates or rewrites a non-PE item after validating the field combination in a fixed order.
     * It needs a name or a hash. Each given hash must convert through HashUtility. File sha2 and
     * md5, and actor sha2 and md5, are each mutually exclusive. It needs at least one of name,
     * size or actor field, and the action must be non-null and known.
     */
    private static OverrideItem createOrPatchNonPEFiles(OverrideItem item, String fileName, ExceptionsRuleAction fileAction,
            Long fileSize, String fileSha2, String fileMD5, String fileDescription, String fileActorName,
            String fileActorSha2, String fileActorMD5, String source) throws ValidationException, ObjectNotFoundException, InvalidArgumentException {

        logger.debug("createOrPatchNonPEFiles> FileName: " + fileName);
        OverrideItem overrideItem = item == null ? new OverrideItem() : item;

        NonPEFileOverride nonPEFileOverride = item == null ? new NonPEFileOverride() : overrideItem.getOptNonPEFileOverride();
        if (nonPEFileOverride == null) {
            throw new ObjectNotFoundException("nonPEFileOverride should not be null for matched rule!");
        }

        overrideItem.setOptNonPEFileOverride(nonPEFileOverride);

        if (source != null) {
            overrideItem.setOptSource(source);
        }

        boolean fileSha2Provided;
        boolean fileMD5Provided;
        boolean filenameProvided = true;
        boolean actorNameProvided = true;
        boolean actorSha2Provided = true;
        boolean actorMD5Provided = true;
        boolean fileSizeProvided = true;

        // This check tests for null only, so empty strings pass here and are caught by the blank
        // checks that follow.
        if ((fileSha2 == null) && (fileName == null) && (fileMD5 == null)) {
            throw new ValidationException("Either of sha2, md5 or name is a required field of Actor.");
        }
        fileSha2Provided = false;
        fileMD5Provided = false;

        // Blank hashes count as not provided, while non-blank ones must convert to bytes or the
        // call fails.
        if (!StringUtils.isBlank(fileSha2)) {
            if (!isValidCheckSum(fileSha2)) {
                throw new ValidationException("File Sha2 is invalid.Please provide a valid data.");
            }
            fileSha2Provided = true;
        }

        if (!StringUtils.isBlank(fileMD5)) {
            if (!isValidCheckSum(fileMD5)) {
                throw new ValidationException("File md5 is invalid.Please provide a valid data.");
            }
            fileMD5Provided = true;
        }

        // Sha2 and md5 share one checksum field in the schema, so a rule may name only one of
        // them.
        if (fileSha2Provided && fileMD5Provided) {
            throw new ValidationException("Please specify either file md5 or file sha2.");
        }

        if (StringUtils.isBlank(fileName)) {
            filenameProvided = false;
        }
        if (fileSize == null) {
            fileSizeProvided = false;
        }
        if (StringUtils.isBlank(fileActorName)) {
            actorNameProvided = false;
        }
        if (StringUtils.isBlank(fileActorSha2)) {
            actorSha2Provided = false;
        } else if (!StringUtils.isBlank(fileActorSha2)) {
            if (!isValidCheckSum(fileActorSha2)) {
                throw new ValidationException("Actor Sha2 is invalid.Please provide a valid data.");
            }
        }
        if (StringUtils.isBlank(fileActorMD5)) {
            actorMD5Provided = false;
        } else if (!StringUtils.isBlank(fileActorMD5)) {
            if (!isValidCheckSum(fileActorMD5)) {
                throw new ValidationException("Actor md5 is invalid.Please provide a valid data.");
            }
        }

        // A rule carrying only a hash, with no name, size or actor, is rejected here.
        if (!filenameProvided && !actorNameProvided && !actorSha2Provided && !actorMD5Provided && !fileSizeProvided) {
            throw new ValidationException("One of the fields file name, file size or Actor information is required.");
        }

        // File name wildcards are checked only when the name is the sole identifying field besides
        // the hash, so a broad pattern is not accepted alone.
        if (filenameProvided && !fileSizeProvided && !actorNameProvided && !actorSha2Provided && !actorMD5Provided) {
            validateFileName(fileName);
        }
        // Actor name wildcards are checked when neither a file name nor a size narrows the rule.
        if (actorNameProvided && !filenameProvided && !fileSizeProvided) {
            validateActorName(fileActorName);
        }

        if (fileSizeProvided) {
            validateSize(fileSize);
        }
        if (actorSha2Provided && actorMD5Provided) {
            throw new ValidationException("Please specify either actor md5 or actor sha2.");
        }
        // The action is checked after the field validation, so a rule with both bad fields and no
        // action reports the field problem first.
        if (fileAction != null) {
            //Set the action
            if (ExceptionsRuleAction.QUARANTINE.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.QUARANTINE);
            } else if (ExceptionsRuleAction.BLOCK.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.BLOCK);
            } else if (ExceptionsRuleAction.IGNORE.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.IGNORE);
            } else if (ExceptionsRuleAction.LOG_ONLY.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.LOG_ONLY);
            } else {
                throw new ValidationException("Please specify valid action attribute.");
            }

            // Set NonPEFileOverride
            if (!StringUtils.isBlank(fileName)) {
                nonPEFileOverride.setOptName(fileName);
            }
            // Sha2 and md5 write the same checksum field. The exclusivity check above means at
            // most one of them is non-blank here.
            if (!StringUtils.isBlank(fileSha2)) {
                nonPEFileOverride.setOptCheckSum(fileSha2);
            }
            if (!StringUtils.isBlank(fileMD5)) {
                nonPEFileOverride.setOptCheckSum(fileMD5);
            }
            if (fileSize != null) {
                nonPEFileOverride.setOptFileSize(fileSize);
            }
            if (fileDescription != null) {
                nonPEFileOverride.setOptDescription(fileDescription);
            }
            // Actor type and value are set in order: name, then sha2, then md5. A request with an
            // actor name and a hash therefore ends with the HASH type and the hash value.
            if (!StringUtils.isBlank(fileActorName)) {
                nonPEFileOverride.setOptActorType(NonPEFileOverride.NAME);
                nonPEFileOverride.setOptActor(fileActorName);
            }
            if (!StringUtils.isBlank(fileActorSha2)) {
                nonPEFileOverride.setOptActorType(NonPEFileOverride.HASH);
                nonPEFileOverride.setOptActor(fileActorSha2);
            }
            if (!StringUtils.isBlank(fileActorMD5)) {
                nonPEFileOverride.setOptActorType(NonPEFileOverride.HASH);
                nonPEFileOverride.setOptActor(fileActorMD5);
            }
            overrideItem.setOptNonPEFileOverride(nonPEFileOverride);
            return overrideItem;
        } else {
            throw new ValidationException("Please specify action attribute.");
        }

    }

    /**
     * Creates a Windows or Mac file item when item is null, or rewrites the matched one. Each scan
     * flag is applied independently: null leaves that protection technology as stored, FALSE
     * removes it, and TRUE replaces it. At least one flag must be TRUE in this call, or the method
     * throws.
     */
    private static OverrideItem createOrPatchFileItem(OverrideItem item, String prefix, String filePath, String source, String scanCategory,
            Boolean recursive, Boolean isAppControl, Boolean isSecRisk, Boolean isSonar, Integer osType) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("createOrPatchFileItem> Process: " + prefix + "\\" + filePath);
        OverrideItem overrideItem = item == null ? new OverrideItem() : item;

        //The action will always be set as ignore.
        overrideItem.setAction(OverrideItem.IGNORE);
        if (source != null) {
            overrideItem.setOptSource(source);
        }

        SecurityRiskOverride sr = item == null ? new SecurityRiskOverride() : item.getOptSecurityRiskOverride();
        if (sr == null) {
            throw new ObjectNotFoundException("SecurityRiskOverride should not be null for matched rule!");
        }
        overrideItem.setOptSecurityRiskOverride(sr);

        // Unlike directories, a missing scan category leaves the stored category unchanged, and a
        // new item keeps the schema default.
        if (scanCategory != null) {
            sr.setOptScanCategoriesValue(scanCategory);
        }

        FileOverride fileOverride = item == null ? new FileOverride() : sr.getOptFileOverride();
        if (fileOverride == null) {
            throw new ObjectNotFoundException("FileOverride should not be null for matched rule");
        }
        sr.setOptFileOverride(fileOverride);
        fileOverride.setPrefixVariable(prefix);
        fileOverride.setFilePath(filePath);
        // The OS code is written on every call, so patching a matched item also resets its OS
        // marker.
        fileOverride.setOptOS(osType);

        boolean scanSelected = false;

        //Application Control
        if (isAppControl != null) {
            //Remove existing ADC protection
            for (ProtectionTechnology tec : fileOverride.getProtectionTechnology()) {
                if (ProtectionTechnology.GEPT_ADC.equals(tec.getScanType())) {
                    fileOverride.removeProtectionTechnology(tec);
                }
            }
            // Removing before adding keeps at most one application control entry, and TRUE
            // replaces the old entry with a fresh one.
            if (Boolean.TRUE.equals(isAppControl)) {
                //add ADC if needed
                ProtectionTechnology protectionTechnology = new ProtectionTechnology();
                fileOverride.addProtectionTechnology(protectionTechnology);
                // Recursive is stored only on the application control entry, as exclude child
                // processes; the other technologies have no such setting.
                protectionTechnology.setOptACExcludeChildProcesses(recursive);
                protectionTechnology.setScanType(ProtectionTechnology.GEPT_ADC);
                scanSelected = true;
            }
        }

        //Security Risk
        if (isSecRisk != null) {
            //Remove existing SR protection
            for (ProtectionTechnology tec : fileOverride.getProtectionTechnology()) {
                if (ProtectionTechnology.GEPT_SECURITY_RISK.equals(tec.getScanType())) {
                    fileOverride.removeProtectionTechnology(tec);
                }
            }
            if (Boolean.TRUE.equals(isSecRisk)) {
                //add SR if needed
                ProtectionTechnology protectionTechnology = new ProtectionTechnology();
                fileOverride.addProtectionTechnology(protectionTechnology);
                protectionTechnology.setScanType(ProtectionTechnology.GEPT_SECURITY_RISK);
                scanSelected = true;
            }
        }

        //SONAR
        if (isSonar != null) {
            //Remove existing HPP protection
            for (ProtectionTechnology tec : fileOverride.getProtectionTechnology()) {
                if (ProtectionTechnology.GEPT_HPP.equals(tec.getScanType())) {
                    fileOverride.removeProtectionTechnology(tec);
                }
            }
            if (Boolean.TRUE.equals(isSonar)) {
                //add HPP if needed
                ProtectionTechnology protectionTechnology = new ProtectionTechnology();
                fileOverride.addProtectionTechnology(protectionTechnology);
                protectionTechnology.setScanType(ProtectionTechnology.GEPT_HPP);
                scanSelected = true;
            }
        }

        // A patch that sets only FALSE or null flags fails here even if older technologies remain
        // stored on the item.
        if (!scanSelected) {
            throw new InvalidArgumentException("Type of scans that will exclude this file should be selected! Please set it at payload by \"applicationcontrol\", \"securityrisk\" or \"SONAR\"!");
        }

        return overrideItem;
    }

    /**
     * Creates or rewrites the extension item for one OS. The scan category is reset to the default
     * when not given. The extensions are joined with commas after an exact duplicate check. Null
     * is returned when the joined content is empty, and the caller then adds nothing.
     */
    private static OverrideItem createOrPatchExtension(OverrideItem item, ExceptionsRuleExtensionList extensionList, String osType)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {

        logger.debug("createOrPatchExtension> Process: " + osType);
        OverrideItem overrideItem = item == null ? new OverrideItem() : item;
        //The action will always be set as ignore.
        overrideItem.setAction(OverrideItem.IGNORE);

        if (extensionList.getRuleState() != null && extensionList.getRuleState().getSource() != null) {
            overrideItem.setOptSource(extensionList.getRuleState().getSource());
        }

        SecurityRiskOverride sr = item == null ? new SecurityRiskOverride() : item.getOptSecurityRiskOverride();
        overrideItem.setOptSecurityRiskOverride(sr);
        if (extensionList.getScanCategory() == null) {
            sr.setOptScanCategories(sr.getDefScanCategories());
        } else {
            sr.setOptScanCategoriesValue(extensionList.getScanCategory().name());
        }

        //Create or get existing item
        Extension extensionSchema = item == null ? new Extension() : sr.getOptExtension();
        sr.setOptExtension(extensionSchema);
        extensionSchema.setOptOSType(osType);

        HashSet<String> extensionSet = new HashSet<>();
        List<String> extensions = extensionList.getExtensions();

        //Update extensions
        StringBuilder ext = new StringBuilder();
        // Duplicates are exact string matches, so "exe" and "EXE" both pass. A list [exe, dll]
        // builds ",exe,dll" before the leading comma is dropped.
        for (String extension : extensions) {
            if (extensionSet.contains(extension)) {
                throw new InvalidArgumentException("Duplicate extension for OS " + osType + " were detected!");
            }
            extensionSet.add(extension);
            ext.append("," + extension);
        }
        // The first character is the leading comma added with the first entry, so substring(1)
        // yields "exe,dll".
        String content = ext.length() > 0 ? ext.substring(1) : ext.toString();
        if (content.length() > 0) {
            extensionSchema.setContent(content);
        } else {
            logger.debug("createOrPatchExtension> Skip the empty Exceptions rule for OS: " + osType);
            // An empty list produces no content, and null tells the add path to insert nothing.
            return null;
        }
        return overrideItem;
    }

}
