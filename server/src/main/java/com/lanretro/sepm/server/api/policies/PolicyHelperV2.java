/*
 * Translates exceptions policies between the stored schema form (a PolicyOverride holding
 * OverrideItem entries) and the REST model (a Policy carrying an ExceptionsConfigurationV2 of
 * typed rule lists). It also builds policy summaries, group and location assignment details, and
 * checks signed licensing payloads. Reading walks each OverrideItem once and sorts it into a rule
 * list by the override part it carries. A full conversion removes every item kind the REST model
 * handles, re-adds them from the request and resets lock flags; a patch looks each rule up by a
 * key such as prefix plus path or checksum and adds, rewrites or removes only that item. Both
 * directions end in the createOrPatch builders, which create a new item when given null and modify
 * a matched one otherwise.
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
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsConfigurationV2;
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

public class PolicyHelperV2 {
    /**
     * Lengths in characters that getPrefixedChecksum uses to pick a checksum prefix; a value of
     * any other length is rejected there, and mapWindowsNonPEFile uses the 32 value to decide
     * whether a stored checksum or actor goes to the sha2 or md5 field.
     */
    private static final int SH1_LEN = 40;
    private static final int SH2_LEN = 64;
    private static final int MD5_LEN = 32;
    
    /**
     * Algorithm name handed to MessageDigest when a licensing policy name is derived from its
     * payload.
     */
    private static final String HASH_SHA26 = "SHA-256";
    /**
     * Written as the process name when a request leaves the file name blank, so every
     * DetectedProcesses entry built here carries some name.
     */
    private static final String DETECTED_PROCESS_DEFAULT_NAME = "None";
    
    /**
     * Matches any string made only of '*' and '?', including the empty string, so the name
     * validators can reject parts that would match everything.
     */
    private static final Pattern MATCH_ALL_PATTERN = Pattern.compile("[*\\?]*");
    private static Logger logger = LoggerFactory.getLogger(PolicyHelperV2.class.getName());
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    
    /**
     * Checksum prefixes: getPrefixedChecksum prepends one by hash length when writing, and
     * mapDetectedProcesses strips it when reading, so both sides must keep using the same three
     * values.
     */
    private static String SH1_PREFIX = "1:";
    private static String SH2_PREFIX = "2:";
    private static String M5_PREFIX = "3:";
    /**
     * OS labels compared case-insensitively with the schema's OS fields; wherever an OS field is
     * missing, the code here treats the item as Windows.
     */
    private static String OS_TYPE_WINDOWS = "Windows";
    private static String OS_TYPE_MAC = "MAC";
    private static String OS_TYPE_LINUX = "Linux";
    
    /**
     * Protocol assumed by getDomainHostProtocol when the domain text carries no "://" part.
     */
    private static String DEFAULT_PROTOCOL = "HTTP";
    
    /*
     *  These policytypes should be supported in the summary list.
     */
    public static final List<String> POLICY_SUMMARY_POLICY_TYPES =
            Collections.unmodifiableList(Arrays.asList("HidPolicy", "PolicyOverride", "MemPolicy", "NtrPolicy", "external-communication",
                    "AvPolicy", "FwFirewallPolicy", "IdsPolicy", "FwIdsLibrary", "LuContentPolicy", "LuPolicy",
                    "HiHostIntegrityPolicy", "OpAppProtectionPolicy", "SemServerList", "TdadPolicy"));
    /*
     *  These policy types should be considered as "known cloud policy types" and supported in the summary list.
     */
    public static final List<String> POLICY_SUMMARY_CLOUD_POLICY_TYPES = 
            Collections.unmodifiableList(Arrays.asList("HidPolicy", "PolicyOverride", "MemPolicy", "external-communication", "TdadPolicy"));
    
    /*
     * Get the policy content.
     */
    public static Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> getExceptionsPolicy(PolicyOverride sourceExceptionsPolicy)
                throws UnprocessableException, ValidationException, InvalidArgumentException {
        // The result is built in one pass: base fields and lock flags are copied first, then each
        // OverrideItem is sorted into a typed list, and the lists are attached to the
        // configuration at the end.
        Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> targetPolicy = new Policy<>();
        // The null check runs before anything else so the caller gets an UnprocessableException
        // rather than a NullPointerException inside getBasePolicy.
        if(sourceExceptionsPolicy == null) {
            logger.error("getExceptionsPolicy> The parameter source policy cannot be null!");
            throw new UnprocessableException("Cannot from default exceptions policy from policy template!");
        }
        
        getBasePolicy(sourceExceptionsPolicy, targetPolicy);
        

        // A fresh configuration is attached here; it is filled only after the loop, once every
        // list is complete.
        targetPolicy.setConfiguration(new ExceptionsConfigurationV2());
        MetadataAttributes metadataAttributes = sourceExceptionsPolicy.getMetadataAttributes();
        // Metadata is optional on the schema object; without it the last-modified time stays unset
        // on the result.
        if(metadataAttributes != null) {
            targetPolicy.setLastModifiedTime(metadataAttributes.getTimestamp());
        }
        
        // Lock flags absent from the schema are read as false, so the result never carries a null
        // lock flag.
        targetPolicy.setLockedOptions(getExceptionsLockOptions(sourceExceptionsPolicy));
        
        // One list per rule kind, each starting empty, so the configuration receives empty lists
        // rather than nulls when the policy has no item of that kind.
        List<ExceptionsRuleFile> files = new ArrayList<>();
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
        List<ExceptionsRuleFile> tamperFiles = new ArrayList<>();
        List<ExceptionsRuleApplication> dnsHostApps = new ArrayList<>();
        List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists = new ArrayList<>();

        // Only one extension list per OS is kept: each matching item replaces the previous value,
        // so the last extension item read for an OS wins, and the field stays null when there is
        // none.
        ExceptionsRuleExtensionList extensions = null;
        ExceptionsRuleExtensionList linuxExtensions = null;
        
        for(OverrideItem item : sourceExceptionsPolicy.getOverrideItem()) {
            // Every rule read from storage is reported as enabled; only the item's source is
            // carried over from the schema.
            ExceptionsRuleState ruleState = new ExceptionsRuleState();
            ruleState.setSource(item.getOptSource());
            ruleState.setEnabled(Boolean.TRUE);
            
            // A file override goes to the Windows or the Mac list by its OS value; a missing OS
            // value counts as Windows.
            if(item.getOptSecurityRiskOverride() != null && item.getOptSecurityRiskOverride().getOptFileOverride() != null) {
                FileOverride sourceFile = item.getOptSecurityRiskOverride().getOptFileOverride();
                if(sourceFile != null) {
                    if (isWindowsPlatform(sourceFile.getOptOSValue())) {
                        mapWindowsFileOverride(ruleState, item, sourceFile, files);
                    } else {
                        mapMacFileOverride(ruleState, item, sourceFile, macFiles);
                    }
                }
            } if(item.getOptNonPEFileOverride() != null) {
                mapWindowsNonPEFile(ruleState, item.getOptNonPEFileOverride(), nonPEfiles, item);
            } else if(item.getOptSecurityRiskOverride() != null && item.getOptSecurityRiskOverride().getOptDirectoryOverride() != null) {
                // Directory overrides split by OS type: Windows (or no OS type) goes to the
                // Windows list, anything else is treated as Linux.
                DirectoryOverride sourceFile = item.getOptSecurityRiskOverride().getOptDirectoryOverride();
                if(isWindowsPlatform(sourceFile.getOptOSType())) {
                    mapWindowsDirectoryOverride(ruleState, item, sourceFile, directories);
                } else {
                    mapLinuxDirectoryOverride(ruleState, item, sourceFile, linuxDirectories);
                }
            } else if(item.getOptSecurityRiskOverride() != null && item.getOptSecurityRiskOverride().getOptExtension() != null) {
                // The scan category comes from the enclosing security-risk override; when it is
                // null, createRuleExtensionList substitutes the schema default.
                Extension sourceEx = item.getOptSecurityRiskOverride().getOptExtension();
                String scanCategory = item.getOptSecurityRiskOverride().getOptScanCategoriesValue();
                if(isWindowsPlatform(sourceEx.getOptOSType())) {
                    extensions = createRuleExtensionList(ruleState, item, scanCategory, sourceEx);
                } else {
                    linuxExtensions = createRuleExtensionList(ruleState, item, scanCategory, sourceEx);
                }
            } else if(item.getOptSecurityRiskOverride() != null && item.getOptSecurityRiskOverride().getOptKnownRiskOverrride() != null) {
                // A known risk keeps its name and PVID as the threat, and the item's action string
                // is converted through ExceptionsRuleAction.fromValueString.
                KnownRiskOverrride sourceRisk = item.getOptSecurityRiskOverride().getOptKnownRiskOverrride();
                if(sourceRisk != null) {
                    ExceptionsRuleKnownRisk rule = new ExceptionsRuleKnownRisk();
                    ExceptionThreat threat = new ExceptionThreat();
                    threat.setName(sourceRisk.getSecurityRiskName());
                    threat.setId(sourceRisk.getOptPVID());
                    rule.setThreat(threat);
                    rule.setAction(ExceptionsRuleAction.fromValueString(item.getActionValue()));
                    rule.setRuleState(ruleState);
                    knownRisks.add(rule);
                }
            } else if(item.getOptHeuristicPolicyOverride() != null) {
                // Both checks run independently, so one heuristic item can yield both a
                // detected-process rule and an application to monitor.
                if(item.getOptHeuristicPolicyOverride().getOptDetectedProcesses() != null) {
                    DetectedProcesses source = item.getOptHeuristicPolicyOverride().getOptDetectedProcesses();
                    // Passing the blacklist list and a null DNS list sends non-whitelist actions
                    // to blacklists; IGNORE and LOG_ONLY actions go to applications.
                    mapDetectedProcesses(ruleState, item, source, applications, blacklists, null);                    
                }
                if(item.getOptHeuristicPolicyOverride().getOptProcessesToDetect() != null) {
                    ProcessesToDetect source = item.getOptHeuristicPolicyOverride().getOptProcessesToDetect();
                    ExceptionsApplicationToMonitor rule = new ExceptionsApplicationToMonitor();
                    // Only the process name is copied for a monitored application; the item's
                    // action is not read.
                    rule.setProcessName(source.getProcessName());
                    rule.setRuleState(ruleState);
                    monitorApps.add(rule);
                }
            } else if(item.getOptURLDomainOverride() != null) {
                URLDomainOverride source = item.getOptURLDomainOverride();
                ExceptionsRuleDomain rule = new ExceptionsRuleDomain();
                rule.setRuleState(ruleState);
                rule.setDomain(source.getOptProtocolValue() + "://" + source.getHost());
                webDomains.add(rule);
            } else if(item.getOptCertificateOverride() != null) {
                CertificateOverride source = item.getOptCertificateOverride();
                ExceptionsRuleCertificate rule = new ExceptionsRuleCertificate();
                rule.setRuleState(ruleState);
                rule.setIssuer(source.getOptIssuer());
                rule.setSigner(source.getOptSigner());
                ExceptionsFingerprint exceptionsFingerprint = new ExceptionsFingerprint();
                // The schema stores only the thumbprint value, so every certificate rule read back
                // is labelled with the SHA1 algorithm.
                exceptionsFingerprint.setAlgorithm(ExceptionsFingerprint.FingerprintAlgorithm.SHA1);
                exceptionsFingerprint.setValue(source.getThumbprint());
                rule.setThumbprint(exceptionsFingerprint);
                certificates.add(rule);
            } else if(item.getOptTamperProtectionOverride() != null) {
                if(item.getOptTamperProtectionOverride().getOptPermittedApplication() != null) {
                    PermittedApplication sourceApp = item.getOptTamperProtectionOverride().getOptPermittedApplication();
                    ExceptionsRuleFile rule = new ExceptionsRuleFile();
                    // A tamper-protection exception stores its application name as the rule's file
                    // path, and the prefix string is turned back into the enum by fromValueString.
                    rule.setFilePath(sourceApp.getApplicationName());
                    rule.setRuleState(ruleState);
                    rule.setPrefixVariable(ExceptionsFilePathPrefix.fromValueString(sourceApp.getPrefixVariable()));
                    tamperFiles.add(rule);
                }
            } else if(item.getOptSysferExclusionFileControlOverride() != null) {
                // Do nothing here.
            } else if(item.getOptDnsHostFileOverride() != null 
                    && item.getOptDnsHostFileOverride().getOptDetectedProcesses() != null) {
                // Here the blacklist list is null, so IGNORE and LOG_ONLY items land in
                // dnsHostApps and every other action in dnsHostBlacklists.
                DetectedProcesses source = item.getOptDnsHostFileOverride().getOptDetectedProcesses();
                mapDetectedProcesses(ruleState, item, source, dnsHostApps, null, dnsHostBlacklists);
            }
        }
        
        // The lists are attached only now, after every item has been sorted.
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
        
        // Mac and Linux sub-configurations are created even when their lists are empty, so the
        // result never leaves them null.
        ExceptionsMacConfiguration mac = new ExceptionsMacConfiguration();
        mac.setMacFiles(macFiles);
        targetPolicy.getConfiguration().setMacConfig(mac);
        
        ExceptionsLinuxConfiguration linux = new ExceptionsLinuxConfiguration();
        linux.setDirectories(linuxDirectories);
        linux.setExtensionList(linuxExtensions);
        targetPolicy.getConfiguration().setLinuxConfig(linux);
        return targetPolicy;
    }
    
    /*
     * Convert the policy content.
     */
    public static void convertExceptionsPolicy(Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> sourceExceptionsPolicy, PolicyOverride targetPolicy) 
            throws UnprocessableException, ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Both objects must be present; name, enabled flag, description and sources are replaced
        // before any rule is touched.
        if(targetPolicy != null && sourceExceptionsPolicy != null) {
            updateExceptionsBasePolicy(sourceExceptionsPolicy, targetPolicy);
        } else {
            logger.error("convertExceptionsPolicy> The source or target of a policy cannot be null!");
            throw new UnprocessableException("Cannot from default exceptions policy from policy template!");
        }
        
        ExceptionsConfigurationV2 conf = sourceExceptionsPolicy.getConfiguration();
        
        // Without a configuration the existing rules are left alone, so a request carrying only
        // base fields or lock flags keeps every rule.
        if(conf != null ) {
            // Clearing first makes the adds below rebuild each supported kind from the request
            // alone; item kinds this API does not handle survive the clear.
            clearPreviousExceptionsRules(targetPolicy);
            addOverrideItemFile(targetPolicy, conf.getWinFiles());
            addOverrideItemDirectory(targetPolicy, conf.getDirectories());
            
            // Whitelist and blacklist share one set of hashes, so a hash can sit in only one of
            // them; applications are added first, so such a clash is reported while the blacklist
            // is added.
            HashSet<String> rulesWhiteAndBlackList = new HashSet<>();
            addOverrideItemApplication(targetPolicy, conf.getApplications(), rulesWhiteAndBlackList);
            addOverrideItemBlacklist(targetPolicy, conf.getBlacklists(), rulesWhiteAndBlackList);
            
            // DNS/host blacklist hashes get their own set, so they may repeat a hash used in the
            // heuristic lists.
            HashSet<String> rulesDNSHostBlackList = new HashSet<>();
            addOverrideItemDnsHostBlacklist(targetPolicy, conf.getDnsHostBlacklists(), rulesDNSHostBlackList);
            
            addOverrideItemDomain(targetPolicy, conf.getWebDomains());
            addOverrideItemCertificate(targetPolicy, conf.getCertificates());
            // The top-level extension list is Windows; the Linux one is handled inside
            // addOverrideItemLinux with the Linux label.
            addOverrideItemExtensionList(targetPolicy, conf.getExtensionList(), OS_TYPE_WINDOWS);
            addOverrideItemMonitorApps(targetPolicy, conf.getMonitorApps());
            addOverrideItemTamperFiles(targetPolicy, conf.getTamperFiles());
            addOverrideItemMac(targetPolicy, conf.getMacConfig());
            addOverrideItemLinux(targetPolicy, conf.getLinuxConfig());
            addOverrideItemNonPEFiles(targetPolicy, conf.getNonPERules());
        }
        
        ExceptionsLockedOptions lockedOptions = sourceExceptionsPolicy.getLockedOptions();
        
        // When lock options are given, every lock flag is reset to its default and then
        // overwritten; when they are absent, current flags stay as they are.
        if(lockedOptions != null) {
            updateExceptionsLockOptions(targetPolicy, lockedOptions);
        }
    }
    
    /*
     * Convert the policy content for patching.
     */
    public static void convertExceptionsPolicyPatch(Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> sourceExceptionsPolicy, PolicyOverride targetPolicy) 
            throws UnprocessableException, ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // The patch path changes only base fields the request actually carries; null fields leave
        // the stored values alone.
        if(targetPolicy != null && sourceExceptionsPolicy != null) {
            patchExceptionsBasePolicy(sourceExceptionsPolicy, targetPolicy);
        } else {
            logger.error("convertExceptionsPolicyPatch> The source or target of a policy cannot be null!");
            throw new UnprocessableException("Cannot from default exceptions policy from policy template!");
        }
        
        ExceptionsConfigurationV2 conf = sourceExceptionsPolicy.getConfiguration();
        // Each patch helper matches request rules against existing items by key instead of
        // clearing, so rules the request does not mention stay unchanged.
        if(conf != null ) {
            patchOverrideItemFile(targetPolicy, conf.getWinFiles());
            patchOverrideItemDirectory(targetPolicy, conf.getDirectories());
            patchOverrideItemApplication(targetPolicy, conf.getApplications());
            patchOverrideItemBlacklist(targetPolicy, conf.getBlacklists());
            patchOverrideItemDnsHostBlacklist(targetPolicy, conf.getDnsHostBlacklists());
            patchOverrideItemDomain(targetPolicy, conf.getWebDomains());
            patchOverrideItemCertificate(targetPolicy, conf.getCertificates());
            patchOverrideItemExtensionList(targetPolicy, conf.getExtensionList(), OS_TYPE_WINDOWS);
            patchOverrideItemMonitorApps(targetPolicy, conf.getMonitorApps());
            patchOverrideItemTamperFiles(targetPolicy, conf.getTamperFiles());
            patchOverrideItemMac(targetPolicy, conf.getMacConfig());
            patchOverrideItemLinux(targetPolicy, conf.getLinuxConfig());
            patchOverrideItemNonPEFiles(targetPolicy, conf.getNonPERules());
        }
        
        ExceptionsLockedOptions lockedOptions = sourceExceptionsPolicy.getLockedOptions();
        // Only lock flags that are non-null in the request are changed by the patch.
        if(lockedOptions != null) {
            patchExceptionsLockOptions(targetPolicy, lockedOptions);
        }
    }
    
    /*
     *  Convert schema objects to PlicySummary object.
     */
    public static List<PolicySummary> getPolicySummaryForType(PolicyManager policyMgr, String policyType, String domainId)
            throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, AuthorizationException {
        // One policy lookup per id, so the cost grows with the number of policies of the type.
        List<PolicySummary> summary = new ArrayList<>();
        List<String> policyIds = policyMgr.getPolicyIdsForType(policyType, domainId);
        
        // A null id list yields an empty summary list rather than null.
        if(policyIds != null) {
            for(String policyId : policyIds) {
                TopLevelObject policy = policyMgr.getPolicyById(policyId, policyType, domainId);
                summary.add(getPolicySummary(policy, policyType, domainId));
            }
        }
        return summary;
    }
    
    /*
     *  Get external-communication policy summary.
     */
    public static PolicySummary getPolicySummaryForExternalComm(String domainId) throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, AuthorizationException {
        // The summary is built with a fixed id and no lookup, matching the id recorded for
        // external-communication assignments in updateCloudPolicyAppliedGroupDetails.
        PolicySummary policy = new PolicySummary();
        policy.setPolicyType(PolicyTypeEnum.EXTERNAL_COMMUNICATION.getShortName());
        policy.setId("external-communication");
        policy.setDomainId(domainId);
        logger.debug("getPolicySummaryList> PolicySummary for external-communication setting: " + policy);
        
        return policy;
    }
    
    /*
     * Get Policy Summary object from TopLevelObject.
     */
    private static PolicySummary getPolicySummary(TopLevelObject policy, String policyType, String domainId) 
            throws InvalidArgumentException, DAOException, AuthorizationException {
        // Fields are read from the schema metadata; a non-null policy is assumed to carry metadata
        // with a guid and domain.
        PolicySummary summary = new PolicySummary();

        logger.debug("getPolicySummaryList> listSchemaPolicies: " + policy);
        if(policy != null) {
            MetadataAttributes metadata = policy.getMetadataAttributes();
            summary.setId(metadata.getGuid().toString());
            summary.setDesc(metadata.getDescription());
            summary.setDomainId(metadata.getDomain().toString());

            // The schema type string is stored as its short name, which
            // updateCloudPolicySummaryObject converts back before filtering.
            summary.setPolicyType(PolicyTypeEnum.getPolicyType(policyType).getShortName());
            summary.setLastModifiedTime(metadata.getTimestamp());
            
            // Only named schema objects contribute a name; others leave it unset.
            if(policy instanceof NamedObject) {
                summary.setName(((NamedObject)policy).getName());
            }
            
            // The enabled flag resolves the explicit value against the schema default; objects
            // without an enable flag count as enabled.
            if(policy instanceof EnabledObject) {
                EnabledObject enabledPolicy = (EnabledObject) policy;
                summary.setEnabled(BooleanUtil.getBooleanValue(enabledPolicy.getOptEnable(), enabledPolicy.getDefEnable()));
            } else {
                summary.setEnabled(Boolean.TRUE);
            }
            
            // getSourceInfo is found by reflection because it is not declared on TopLevelObject;
            // an object lacking it only logs a warning and leaves the summary's sources unset.
            try {
                Method getSourcesMethod = policy.getClass().getMethod("getSourceInfo");
                Vector<SourceInfo> vecSourceInfo = (Vector)getSourcesMethod.invoke(policy);
                summary.setSources(getSourcesFromSchemaObject(vecSourceInfo));
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException ex) {
                logger.warn("getPolicySummaryList> Exception reading sources attribute for policy object with id: " + summary.getId(), ex.getMessage());
            }
        } else if(policyType.equals("external-communication")) {
            summary.setPolicyType(PolicyTypeEnum.getPolicyType(policyType).getShortName());
            summary.setId("external-communication");
            summary.setDomainId(domainId);
            logger.debug("getPolicySummaryList> PolicySummary for external-communication setting: " + summary);
        }
        
        return summary;
    }
    
    /**
     * updates the Group and locations to which the policy is assigned
     *
     * @param listPolicies
     * @param mapGroupLocations
     * @param schemaPolicyType
     * @throws InvalidArgumentException
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws AuthorizationException
     */
    public static void updatePolicyAssignmentDetails(List<PolicySummary> listPolicies, Map<String, SEPLocationsTO> mapGroupLocations, String schemaPolicyType)
            throws InvalidArgumentException, DAOException,
            ObjectNotFoundException, AuthorizationException {
        // Builds a policy-id to group-location map from every group first, then hands each summary
        // the entry for its id.
        logger.debug("updatePolicyAssignmentDetails> schemaPolicyType: " + schemaPolicyType);
        // Keyed by policy id; each value lists the groups whose locations use that policy, one
        // entry per group when GroupLocationSummary equality matches.
        Map<String, List<GroupLocationSummary>> mapPolicyGroupDetails = new HashMap<>();
        if(mapGroupLocations != null) {
            String groupId = null;
            for(Map.Entry<String, SEPLocationsTO> groupLocationEntry : mapGroupLocations.entrySet()) {
                groupId = groupLocationEntry.getKey();
                logger.debug("updatePolicyAssignmentDetails> processing groupId: " + groupId);
                // With a type given only that type is collected; a blank type collects every type
                // in POLICY_SUMMARY_POLICY_TYPES into the same id-keyed map.
                if(StringUtils.isNotBlank(schemaPolicyType)) {
                    updateGroupLocationPolicyDetails(schemaPolicyType, mapPolicyGroupDetails, groupLocationEntry, groupId);
                } else {
                    for(String type : POLICY_SUMMARY_POLICY_TYPES) {
                        logger.debug("updatePolicyAssignmentDetails> processing groupId: " + groupId + ", policy type:" + type);
                        updateGroupLocationPolicyDetails(type, mapPolicyGroupDetails, groupLocationEntry, groupId);
                    }
                }
                logger.debug("updatePolicyAssignmentDetails> done.");
            }
        }

        // Each summary's group details are overwritten with the list for its id, or null when no
        // location uses that policy.
        if(listPolicies != null) {
            for(PolicySummary policy : listPolicies) {
                String policyId = policy.getId();
                policy.setGroupLocationDetails(mapPolicyGroupDetails.get(policyId));
            }
        }
    }

    /**
     * Update the summary with both unused info (like used <empty> and not used info yet) 
     * and Provides more detailed groups related information
     * @param listPolicies
     * @param groupAndPolicyMap
     * @param policyMgr
     * @param schemaPolicyType (optional)
     * @throws InvalidArgumentException
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws AuthorizationException
     */
    public static void updateCloudPolicyAssignmentDetails(List<PolicySummary> listPolicies, 
            Map<String, String> groupAndPolicyMap,
            PolicyManager policyMgr,
            String schemaPolicyType, 
            String domainId) 
            throws InvalidArgumentException, DAOException, ObjectNotFoundException, AuthorizationException {
        // groupAndPolicyMap maps a group id to the id of that group's group-policy object, and it
        // must not be null since its size is read first.
        logger.debug("updateCloudPolicyAssignmentDetails> groupIds(size): " + groupAndPolicyMap.size() + ", schemaPolicyType: " + schemaPolicyType);
        
        // Policy id to a map of reference name to the group ids that apply the policy under that
        // name.
        Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails = new HashMap<>();
        for (Map.Entry<String, String> entry : groupAndPolicyMap.entrySet()) {
            String groupId = entry.getKey();
            String groupPolicyId = entry.getValue();
            // The map is filled in place; the helper's return value is the same map and is not
            // needed here.
            updateCloudPolicyAssignedGroupDetails(mapCloudPolicyGroupDetails, policyMgr, groupId, groupPolicyId, schemaPolicyType, domainId);
            logger.debug("updateCloudPolicyAssignmentDetails> updateGroupCloudPolicyDetails done for groupId: " + groupId);
        }
        
        // Summaries are updated only after every group has been collected.
        updateCloudPolicySummaryObject(listPolicies, mapCloudPolicyGroupDetails);
    }

    /** Update the summaries with cloud groups info that on this summary object.
     * @param listPolicies
     * @param mapCloudPolicyGroupDetails
     * @throws InvalidArgumentException
     */
    private static void updateCloudPolicySummaryObject(List<PolicySummary> listPolicies, Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails) throws InvalidArgumentException {
        logger.debug("updateCloudPolicySummaryObject: Start");
        if (listPolicies != null) {
            for (PolicySummary policy : listPolicies) {
                // Summaries hold short type names, so the type is converted back to the schema
                // name before the cloud-type filter.
                String policyType = PolicyTypeEnum.getPolicyTypeFromShortName(policy.getPolicyType());
                logger.debug("updateCloudPolicySummaryObject: policy: " + policy.getName() + "  " + policyType);
                if (!POLICY_SUMMARY_CLOUD_POLICY_TYPES.contains(policyType)) {
                    continue;
                }
                String policyId = policy.getId();
                logger.debug("updateCloudPolicySummaryObject: is Cloud policy: " + policyId);
                // A summary with no collected assignment is left unchanged.
                Map<String, List<String>> policyNameVsTargetedGroups = mapCloudPolicyGroupDetails.get(policyId);
                logger.debug("updateCloudPolicySummaryObject: found matched: " + (policyNameVsTargetedGroups != null));

                if (policyNameVsTargetedGroups != null) {
                    // Each name overwrites both subtype and group list, so with several names the
                    // last one visited in HashMap iteration order decides the final values.
                    policyNameVsTargetedGroups.forEach((name, targetedGroups) -> {
                        if (!StringUtils.isBlank(name)) {
                            // A name other than the two known ones sets the subtype to an empty
                            // string; a blank name leaves the previous subtype untouched.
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
     * @param licensingPolicyPayload
     * @return
     * @throws ValidationException
     * @throws InvalidStateException 
     */
    public static String getSepmPolicyName(LicensingPolicyPayload licensingPolicyPayload) throws ValidationException, InvalidStateException {
        // The payload is parsed first so an unreadable payload is rejected before hashing; the
        // parsed policy is not used further.
        CloudPolicy<LicensingConfiguration> cloudPolicy = getCloudLicensingPolicy(
                licensingPolicyPayload.getSignedPayload());
        if (cloudPolicy == null) {
            throw new ValidationException(rb.getMessage("error.license.emptyPolicy"));
        }
        String payload   = licensingPolicyPayload.getSignedPayload();
        // The blank check follows the parse, which already returns null for a blank payload, so
        // this exception is reached only after a successful parse.
        if (StringUtils.isBlank(payload))
            throw new ValidationException(rb.getMessage("error.license.emptyPolicy"));
        String hashResult = null;
        try {
            // The digest covers the whole signed payload string, so the same payload always yields
            // the same name and any change yields a different one.
            MessageDigest hash = MessageDigest.getInstance(HASH_SHA26);
            try {
                // StandardCharsets.UTF_8.toString() gives "UTF-8", which every JVM supports; the
                // catch falls back to the platform charset.
                hash.update(payload.getBytes(StandardCharsets.UTF_8.toString()));
            } catch (UnsupportedEncodingException e) {
                logger.error("Unable to encode policy xml in UTF-8. Using system default charset.");
                hash.update(payload.getBytes(Charset.defaultCharset()));
            }


            // A 32-byte digest encodes to 44 Base64 characters, so the name is the fixed prefix
            // plus 44 characters that may include '+', '/' and '='.
            hashResult = Base64.getEncoder().encodeToString(hash.digest());
        } catch (NoSuchAlgorithmException ex) {
            logger.error(
                    "could not get sha-256 Algorithm, Could not get policy name with payload");
            throw new InvalidStateException(rb.getMessage("error.license.invalidAlgorithm"));
        }
        String name = null;
        // The name is the fixed prefix followed by the encoded digest; an empty encoding is
        // treated as an unsigned payload.
        if (StringUtils.isNotBlank(hashResult)) {
            name = "SAEP_Lic_" + hashResult;
        } else {
            throw new ValidationException(rb.getMessage("error.license.unsignedPayload"));
        }
        return name;
    }

    /**
     * @param encodedCert
     * @throws ValidationException
     */
    public static void validateSignedPayload(String encodedCert, String signedPayload) throws ValidationException {
        // Three checks run in order and stop at the first failure: the certificate is verified,
        // the payload must be non-blank, and its signature must verify against the certificate;
        // each failure and a blank certificate raise the same error.
        if (StringUtils.isNotBlank(encodedCert)) {
            X509Certificate cert = CertUtil.getCertificate(encodedCert);
            if (!CertUtil.verifySaepCertificate(cert) || StringUtils.isBlank(signedPayload) 
                    || !SignatureUtil.verifySignature(signedPayload, cert)) {
                throw new ValidationException(rb.getMessage("error.license.unsignedPayload"));
            }
        } else {
            throw new ValidationException(rb.getMessage("error.license.unsignedPayload"));
        }

    }

    /**
     * @param signedPayload
     * @return
     */
    public static CloudPolicy<LicensingConfiguration> getCloudLicensingPolicy(String signedPayload) {
    	CloudPolicy<LicensingConfiguration> policy = null;
    	
    	// A blank payload returns null without any parsing.
    	if (StringUtils.isBlank(signedPayload)) {
    		return policy;
    	}
        // SignatureUtil.getPayload extracts the content that is parsed as JSON from the signed
        // payload.
        String actualPayload = SignatureUtil.getPayload(signedPayload);
        try {
            // A new ObjectMapper per call; the TypeReference keeps the generic parameter so each
            // feature's configuration is read as LicensingConfiguration rather than as a plain
            // map.
            ObjectMapper mapper = new ObjectMapper();
			policy = mapper.readValue(actualPayload,
					new TypeReference<CloudPolicy<LicensingConfiguration>>() {
					});
        } catch (IOException e1) {
            // Parse failures are logged and null is returned, so callers must treat null as an
            // invalid payload.
            logger.error("getCloudLicensingPolicy> Error while processing licensing payload: {}, Exception: {}",
                    signedPayload, e1.getMessage());
        }

        return policy;
    }

    /**
     * @param cloudPolicy
     * @param expectedCustomerId
     * @throws ValidationException
     */
    public static void validateCustomerId(CloudPolicy<LicensingConfiguration> cloudPolicy, String expectedCustomerId)
            throws ValidationException {
        // Only the first feature's configuration is compared; other features are not checked.
        List<Feature<LicensingConfiguration>> features = cloudPolicy.getFeatures();
        if (features == null || features.size() == 0) {
            throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
        }
        LicensingConfiguration configuration = features.get(0).getConfiguration();
        if (configuration == null) {
            throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
        }
        String inputCustomerId = configuration.getCustomerId();
        // Customer ids are compared ignoring case.
        if (!inputCustomerId.equalsIgnoreCase(expectedCustomerId)) {
            throw new ValidationException(rb.getMessage("error.cloud.epmp.epmpCustomerId.invalid"));
        }
    }

    /**
     * @param mapCloudPolicyGroupDetails
     * @param policyMgr
     * @param groupId
     * @param groupPolicyId
     * @param policyType
     * @return
     * @throws InvalidArgumentException
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws AuthorizationException
     */
    private static Map<String, Map<String, List<String>>> updateCloudPolicyAssignedGroupDetails(
            Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails, 
            PolicyManager policyMgr, 
            String groupId,
            String groupPolicyId,
            String policyType,
            String domainId) 
            throws InvalidArgumentException, DAOException, ObjectNotFoundException, AuthorizationException {
        // Collects the cloud policy references one group applies and records the group against
        // each referenced policy id.
        logger.debug("updateCloudPolicyAssignedGroupDetails> groupId,policyType: " + groupId + "," + policyType);
        
        // One group-policy lookup per group.
        SemGroupPolicy semGroupPolicy = policyMgr.getGroupPolicy(groupPolicyId, domainId);
        CloudAppliedPolicyArray cloudAppliedPolicyArray = semGroupPolicy.getOptCloudAppliedPolicyArray();
        logger.debug("updateCloudPolicyAssignedGroupDetails> Is cloudAppliedPolicyArray null? " + (cloudAppliedPolicyArray == null));

        // Keyed by reference name; two references with the same name keep only the later one.
        Map<String, Object> policyRefs = new HashMap<>();
        if (cloudAppliedPolicyArray != null) {
            for (ObjReference ref : cloudAppliedPolicyArray.getObjReference()) {
                String targetType = ref.getTargetType();
                // With a type given, only references of exactly that type count; with a blank
                // type, any known cloud policy type counts.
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
            // The external-communication entry is added whenever the array exists, even when its
            // value is null; the next step skips null values.
            policyRefs.put("external-communication",
                    cloudAppliedPolicyArray.getOptExternalCommunication());
            logger.debug("updateCloudPolicyAssignedGroupDetails> Put ref type: external-communication");
        }

        // With no applied-policy array the map stays empty and nothing is recorded for this group.
        updateCloudPolicyAppliedGroupDetails(mapCloudPolicyGroupDetails, groupId, policyRefs);
        
        return mapCloudPolicyGroupDetails;
    }

    /** Binds/associates a given groupId and that group belonged ObjRefernece name(useful for policy subname) 
     *  against the policy id in the Map, if it not already bind.
     *  The map value is a map and it keys is ObjReference.name and value is a list of groupIds, to have more inforamtion on cloud assignment.
     * @param mapCloudPolicyGroupDetails
     * @param groupId
     * @param policyRefs
     */
    private static void updateCloudPolicyAppliedGroupDetails(Map<String, Map<String, List<String>>> mapCloudPolicyGroupDetails, String groupId, Map<String, Object> policyRefs) {
        // Fills the nested policy-id map for one group; null references are skipped.
        policyRefs.forEach((name, policyRef) -> {
            if (policyRef == null) {
                logger.info("updateCloudPolicyAppliedGroupDetails> Policy reference is null for policy type: " + name);
                return;
            }
            String policyId = null;
            // For a policy reference the target id is the policy id.
            if (policyRef instanceof ObjReference) {
                policyId = ((ObjReference)policyRef).getTargetId();
            } else if (policyRef instanceof ExternalCommunication) {
                if (((ExternalCommunication)policyRef).getOptAmlLowBandwidth() == null) {
                    logger.info("updateCloudPolicyAppliedGroupDetails> No Low-Bandwidth settings for group: " + groupId);
                    return;
                }
                policyId = "external-communication";
            }
            logger.debug("updateCloudPolicyAppliedGroupDetails> Policy Id for cloud policy:" + policyId);
            // A blank or missing id, such as from an object of neither type, records nothing.
            if (!StringUtils.isBlank(policyId)) {
                Map<String, List<String>> policyNameVsTargetedGroups = mapCloudPolicyGroupDetails.get(policyId);
                // First group for this policy: a new inner map starts with this name and group.
                if (policyNameVsTargetedGroups == null) {
                    logger.debug("updateCloudPolicyAppliedGroupDetails> Cloud policy targeted policyNameGroups not found, creating a new map.");
                    policyNameVsTargetedGroups = new HashMap<>();
                    List<String> targetedGroups = new ArrayList<>();
                    targetedGroups.add(groupId);
                    policyNameVsTargetedGroups.put(name, targetedGroups);
                    mapCloudPolicyGroupDetails.put(policyId, policyNameVsTargetedGroups);
                } else {
                    // A group is listed once per name: groups G1 and G2 referencing policy P under
                    // name N, each seen once, give P to {N: [G1, G2]}.
                    List<String> targetedGroups = policyNameVsTargetedGroups.get(name);
                    if (targetedGroups == null) {
                        targetedGroups = new ArrayList<>();
                        policyNameVsTargetedGroups.put(name, targetedGroups);
                    }
                    if (!targetedGroups.contains(groupId)) {
                        logger.debug("updateCloudPolicyAppliedGroupDetails> Cloud policy targetedGroups found but groupId not found, adding groupId.");
                        targetedGroups.add(groupId);
                    }
                }
            } 
        });
    }

    /**
     * @param schemaPolicyType
     * @param mapPolicyGroupDetails
     * @param groupLocationEntry
     * @param groupId
     */
    private static void updateGroupLocationPolicyDetails(
            String schemaPolicyType,
            Map<String, List<GroupLocationSummary>> mapPolicyGroupDetails,
            Map.Entry<String, SEPLocationsTO> groupLocationEntry, 
            String groupId) {
        
        // Adds this group's locations to the policy-id map for one schema policy type.
        SEPLocationsTO locations = groupLocationEntry.getValue();
        if(locations != null && locations.getSepmLocationList() != null) {
            for(SEPLocationTO location : locations.getSepmLocationList()) {
                // Null locations in the list are skipped.
                if(location == null) continue;
                
                // A null id means this location has no policy of the requested type.
                String policyId = location.getPolicyIdForType(schemaPolicyType);
                
                if(policyId != null) {
                    // if the location has an associated policy of the policyType we are looking for
                    GroupLocationSummary groupDetails = null;
                    
                    // First location found for this policy: a new list with this group's entry is
                    // created.
                    if(!mapPolicyGroupDetails.containsKey(policyId)) {
                        // if entry does not exist, create a new one
                        groupDetails = getGroupDetailsObject(groupId, locations.getSepmDefaultLocationId());
                        List<GroupLocationSummary> tempListGroupDetails = new ArrayList<>();
                        tempListGroupDetails.add(groupDetails);
                        mapPolicyGroupDetails.put(policyId, tempListGroupDetails);
                    } else {
                        // The entry for policy already exists, make sure the group entry also exists,
                        // A single policy can be is mapped to a particular location.
                        List<GroupLocationSummary> tempListGroupDetails = mapPolicyGroupDetails.get(policyId);
                        // A fresh entry serves as the probe for indexOf, which relies on
                        // GroupLocationSummary.equals to find the group's existing entry.
                        groupDetails = getGroupDetailsObject(groupId, locations.getSepmDefaultLocationId());
                        int index = tempListGroupDetails.indexOf(groupDetails);
                        if(index < 0) {
                           tempListGroupDetails.add(groupDetails);
                        } else {
                           groupDetails = tempListGroupDetails.get(index);
                        }
                    }
                    
                    // The location id is appended to whichever entry is current, so locations L1
                    // and L2 of group G that share policy P end as P to [G with locations L1, L2]
                    // when equality finds the existing entry.
                    groupDetails.getLocationIds().add(location.getSepLocationId());
                }
            }
        }
    }
    
    private static GroupLocationSummary getGroupDetailsObject(String groupId, String defaultLocationId) {
        // The location list starts empty and is filled by updateGroupLocationPolicyDetails.
        GroupLocationSummary groupDetails = new GroupLocationSummary();
        groupDetails.setGroupId(groupId);
        groupDetails.setDefaultLocationId(defaultLocationId);
        groupDetails.setLocationIds(new ArrayList<>());

        return groupDetails;
    }
    
    private static void getBasePolicy(
            PolicyOverride sourceExceptionsPolicy,
            Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> targetPolicy) {
        // The enabled value is copied as is and may be null.
        targetPolicy.setName(sourceExceptionsPolicy.getName());
        targetPolicy.setEnabled(sourceExceptionsPolicy.getOptEnable());
        targetPolicy.setDesc(sourceExceptionsPolicy.getOptDescription());
        targetPolicy.setSources(getSourcesFromSchemaObject(sourceExceptionsPolicy.getSourceInfo()));
    }
    
    /**
     * @param schemaSources
     * @return
     */
    public static List<Sources> getSourcesFromSchemaObject(Vector<SourceInfo> schemaSources) {
        // A null source vector yields null, not an empty list.
        List<Sources> listSources = null;

        if(schemaSources != null) {
            listSources = new ArrayList<>();

            for(SourceInfo source : schemaSources) {
                Sources sourceInfo = new Sources();
                sourceInfo.setId(source.getOptId());
                sourceInfo.setName(source.getOptName());
                // The version string is parsed as an int; a null or non-numeric value throws
                // NumberFormatException.
                sourceInfo.setVersion(Integer.parseInt(source.getOptVersion()));
                // The exclusive-edit flag is copied only when present; otherwise the Sources
                // default applies.
                if(source.getOptexclusiveEdit() != null) {
                    sourceInfo.setExclusiveEdit(source.getOptexclusiveEdit());
                }
                listSources.add(sourceInfo);
                logger.debug("getSourcesFromSchemaObject> Added sources: " + source.toString());
            }
        }
        return listSources;
    }
    
    /*
     * Update exceptions base policy info for a full updating.
     */
    private static void updateExceptionsBasePolicy(Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> sourceExceptionsPolicy,
            PolicyOverride targetPolicy) {
        // A full update copies the name and description even when null, so omitted fields are
        // cleared.
        targetPolicy.setName(sourceExceptionsPolicy.getName());
        
        // A null enabled flag falls back to the schema default rather than keeping the current
        // value.
        targetPolicy.setOptEnable(sourceExceptionsPolicy.getEnabled() == null ? targetPolicy.getDefEnable() : sourceExceptionsPolicy.getEnabled());
        targetPolicy.setOptDescription(sourceExceptionsPolicy.getDesc());
        
        // All sources are removed before re-adding, so the request's source list fully replaces
        // the stored one.
        for (SourceInfo sourceInfo : targetPolicy.getSourceInfo()) {
            targetPolicy.removeSourceInfo(sourceInfo);
        }
        updateSources(sourceExceptionsPolicy, targetPolicy);
    }
    
    /*
     * Update exceptions base policy info for a patching.
     */
    private static void patchExceptionsBasePolicy(Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> sourceExceptionsPolicy,
            PolicyOverride targetPolicy) {
        
        // Each base field is copied only when the request carries it.
        if(sourceExceptionsPolicy.getName() != null) {
            targetPolicy.setName(sourceExceptionsPolicy.getName());
        }
        
        if(sourceExceptionsPolicy.getEnabled() != null) {
            targetPolicy.setOptEnable(sourceExceptionsPolicy.getEnabled());
        }
        
        if(sourceExceptionsPolicy.getDesc() != null) {
            targetPolicy.setOptDescription(sourceExceptionsPolicy.getDesc());
        }
        
        // A sources list that is present, even empty, replaces all stored sources; an empty list
        // therefore clears them.
        if(sourceExceptionsPolicy.getSources() != null) {
            for (SourceInfo sourceInfo : targetPolicy.getSourceInfo()) {
                targetPolicy.removeSourceInfo(sourceInfo);
            }
            updateSources(sourceExceptionsPolicy, targetPolicy);
        }
    }
    
    private static void updateSources(Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> sourceExceptionsPolicy,
             PolicyOverride targetPolicy) {
        // A null or empty list adds nothing.
        if(sourceExceptionsPolicy.getSources() != null && sourceExceptionsPolicy.getSources().size() > 0) {
            for(Sources source : sourceExceptionsPolicy.getSources()) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setOptId(source.getId());
                sourceInfo.setOptName(source.getName());
                // The version is stored as text, the reverse of the int parse in
                // getSourcesFromSchemaObject.
                sourceInfo.setOptVersion(String.valueOf(source.getVersion()));
                sourceInfo.setOptexclusiveEdit(source.isExclusiveEdit());
                targetPolicy.addSourceInfo(sourceInfo);
                logger.debug("updateSources> Added sources: " + source.toString());
            }
        }
    }
    
    private static void clearPreviousExceptionsRules(PolicyOverride targetPolicy) throws ValidationException {
        // Removes every item of a kind the REST model handles, so the following adds rebuild them
        // from the request; other items are logged and kept.
        logger.debug("clearPreviousExceptionsRules> Start: " + targetPolicy.getName());
        for (OverrideItem overrideItem : targetPolicy.getOverrideItem() ) {
            if(overrideItem.getOptCertificateOverride() != null) {
                CertificateOverride cert = overrideItem.getOptCertificateOverride();
                if(cert != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed certificate: " + cert.getOptIssuer());
                }
                
                targetPolicy.removeOverrideItem(overrideItem);
            } else if(overrideItem.getOptURLDomainOverride() != null) {
                URLDomainOverride url = overrideItem.getOptURLDomainOverride();
                if(url != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed web domain: " + url.getHost());
                }
                targetPolicy.removeOverrideItem(overrideItem);
            } else if(overrideItem.getOptSecurityRiskOverride() != null) {
                SecurityRiskOverride sr = overrideItem.getOptSecurityRiskOverride();
                if(sr.getOptDirectoryOverride() != null) {
                    DirectoryOverride dir = sr.getOptDirectoryOverride();
                    if(dir != null) {
                        logger.debug("clearPreviousExceptionsRules> Removed folder: " + dir.getPrefixVariable() + "\\" + dir.getOptDirectoryPath());
                    }
                    targetPolicy.removeOverrideItem(overrideItem);
                } else if(sr.getOptFileOverride() != null) {
                    FileOverride file = sr.getOptFileOverride();
                    if(file != null) {
                        logger.debug("clearPreviousExceptionsRules> Removed file: " + file.getPrefixVariable() + "\\" + file.getFilePath());
                    }
                    targetPolicy.removeOverrideItem(overrideItem);
                } else if(sr.getOptExtension() != null) {
                    Extension ext = sr.getOptExtension();
                    if(ext != null) {
                        logger.debug("clearPreviousExceptionsRules> Removed extension: " + ext.getContent() + " OS: " + ext.getOptOSType());
                    }
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if(overrideItem.getOptHeuristicPolicyOverride() != null) {
                HeuristicPolicyOverride heuristic = overrideItem.getOptHeuristicPolicyOverride();
                if(heuristic.getOptDetectedProcesses() != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed white and blacklist rule: " + 
                            heuristic.getOptDetectedProcesses().getProcessName());
                    targetPolicy.removeOverrideItem(overrideItem);
                } else if(heuristic.getOptProcessesToDetect() != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed application to monitor: " + 
                            heuristic.getOptProcessesToDetect().getProcessName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if(overrideItem.getOptDnsHostFileOverride() != null) {
                DnsHostFileOverride dnsHostRules = overrideItem.getOptDnsHostFileOverride();
                if(dnsHostRules.getOptDetectedProcesses() != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed DNS and HOST blacklist rule: " + 
                            dnsHostRules.getOptDetectedProcesses().getProcessName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if(overrideItem.getOptTamperProtectionOverride() != null) {
                TamperProtectionOverride tp = overrideItem.getOptTamperProtectionOverride();
                if(tp.getOptPermittedApplication() != null) {
                    PermittedApplication app = tp.getOptPermittedApplication();
                    logger.debug("clearPreviousExceptionsRules> Removed tamper protection: " + app.getPrefixVariable() + "\\" + app.getApplicationName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else if(overrideItem.getOptNonPEFileOverride() != null) {
                NonPEFileOverride nonPEFileOverride = overrideItem.getOptNonPEFileOverride();
                if(nonPEFileOverride != null) {
                    logger.debug("clearPreviousExceptionsRules> Removed nonPEFileOverride: " + 
                            nonPEFileOverride.getOptName());
                    targetPolicy.removeOverrideItem(overrideItem);
                }
            } else {
                // Items of any other kind stay in the policy untouched.
                logger.debug("clearPreviousExceptionsRules> Keep the rule sine Rest API does not support it now: " +
                        overrideItem.toString());
            }
        }
        logger.debug("clearPreviousExceptionsRules> Finished: " + targetPolicy.getName());    
    }
    
    private static ExceptionsLockedOptions getExceptionsLockOptions(PolicyOverride sourceExceptionsPolicy) {
        // Absent flags read as false; the directory lock is not read back into the REST model.
        ExceptionsLockedOptions  lockedOptions = new ExceptionsLockedOptions();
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
    
    private static void updateExceptionsLockOptions(
            PolicyOverride targetPolicy,
            ExceptionsLockedOptions lockOptions) {
        // The reset matters mainly for the directory lock: the next step overwrites every other
        // flag but only ever sets the directory lock to true, so without the reset an earlier true
        // would persist.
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
        
        if(lockOptions != null) {
            updateExceptionsLockOption(targetPolicy, lockOptions);
        }
    }
    
    private static void patchExceptionsLockOptions(
            PolicyOverride targetPolicy,
            ExceptionsLockedOptions lockOptions) {
        // Each flag is copied only when given; null leaves the stored flag unchanged.
        if(lockOptions != null) {
            if(lockOptions.getKnownRisk() != null) {
                targetPolicy.setOptLockKnownRisk(lockOptions.getKnownRisk());
            }
            if(lockOptions.getExtension() != null) {
                targetPolicy.setOptLockExtension(lockOptions.getExtension());
            }
            if(lockOptions.getFile() != null) {
                targetPolicy.setOptLockFile(lockOptions.getFile());
            }
            if(lockOptions.getDomain() != null) {
                targetPolicy.setOptLockURLDomain(lockOptions.getDomain());
            }
            if(lockOptions.getSecurityRisk() != null) {
                targetPolicy.setOptLockSecurityRisk(lockOptions.getSecurityRisk());
            }
            if(lockOptions.getSonar() != null) {
                targetPolicy.setOptLockDirectoryForTruScan(lockOptions.getSonar());
            }
            // Because the directory lock is only raised to true, a patch never lowers it, even
            // when both flags are sent as false.
            if((lockOptions.getSecurityRisk() != null || lockOptions.getSonar() != null)
                &&
                (Boolean.TRUE.equals(lockOptions.getSecurityRisk()) || Boolean.TRUE.equals(lockOptions.getSonar()))) {
                // under sepm, when SecurityRisk.Lock is set to true, the corresponding Lock.Directory should be set to true.
                targetPolicy.setOptLockDirectory(Boolean.TRUE);
            }
            if(lockOptions.getApplication() != null) {
                targetPolicy.setOptLockDetectedProcesses(lockOptions.getApplication());
            }
            if(lockOptions.getDnsHostfile() != null) {
                targetPolicy.setOptLockDnsOrHostFileChange(lockOptions.getDnsHostfile());
            }
            if(lockOptions.getCertificate() != null) {
                targetPolicy.setOptLockCertificate(lockOptions.getCertificate());
            }
        }
    }
    
    private static void updateExceptionsLockOption(
            PolicyOverride targetPolicy,
            ExceptionsLockedOptions lockOptions) {
        // Every value is copied even when null, so a flag omitted from a full update is stored as
        // null.
        targetPolicy.setOptLockKnownRisk(lockOptions.getKnownRisk());
        targetPolicy.setOptLockExtension(lockOptions.getExtension());
        targetPolicy.setOptLockFile(lockOptions.getFile());
        targetPolicy.setOptLockURLDomain(lockOptions.getDomain());
        targetPolicy.setOptLockSecurityRisk(lockOptions.getSecurityRisk());
        targetPolicy.setOptLockDirectoryForTruScan(lockOptions.getSonar());
        
        if(Boolean.TRUE.equals(lockOptions.getSecurityRisk()) || Boolean.TRUE.equals(lockOptions.getSonar())) {
            // under sepm, when SecurityRisk.Lock is set to true, the corresponding Lock.Directory should be set to true.
            targetPolicy.setOptLockDirectory(Boolean.TRUE);
        }
        
        targetPolicy.setOptLockDetectedProcesses(lockOptions.getApplication());
        targetPolicy.setOptLockDnsOrHostFileChange(lockOptions.getDnsHostfile());
        targetPolicy.setOptLockCertificate(lockOptions.getCertificate());
    }
    
    private static void addOverrideItemCertificate(PolicyOverride targetPolicy, List<ExceptionsRuleCertificate> rules)
            throws ValidationException, InvalidArgumentException {
        // Adds one certificate item per live rule, rejecting rules without a thumbprint and
        // thumbprints repeated within the request.
        logger.debug("addOverrideItemCertificate> Start");
        if(rules != null) {
            // Thumbprints already added in this request; the match is exact and case-sensitive.
            HashSet<String> rulesSet = new HashSet<>();
            for(ExceptionsRuleCertificate rule : rules) {
                // Deleted rules are skipped before validation, so they need not carry a
                // thumbprint.
                if(Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemCertificate> Skip Exceptions since rule is deleted. rule: " + rule);
                } else {
                    if(rule.getThumbprint() == null || StringUtils.isEmpty(rule.getThumbprint().getValue())) {
                        throw new InvalidArgumentException("Thumbprint cannot be null!");
                    } else {
                        if(rulesSet.contains(rule.getThumbprint().getValue())) {
                            throw new InvalidArgumentException("Duplicate thumbprints " + rule.getThumbprint().getValue() + " were detected!");
                        }
                        logger.debug("addOverrideItemCertificate> Processing: " + rule);
                        OverrideItem overrideItem = new OverrideItem();
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            overrideItem.setOptSource(rule.getRuleState().getSource());
                        }
                        // Certificate exceptions are always stored with the IGNORE action.
                        overrideItem.setAction(OverrideItem.IGNORE);
                        CertificateOverride certificateOverride = new CertificateOverride();
                        overrideItem.setOptCertificateOverride(certificateOverride);
                        certificateOverride.setThumbprint(rule.getThumbprint().getValue());
                        certificateOverride.setOptIssuer(rule.getIssuer());
                        certificateOverride.setOptSigner(rule.getSigner());
                        targetPolicy.addOverrideItem(overrideItem);
                        // The thumbprint is recorded only after its item is added, so the first
                        // occurrence wins and a repeat throws.
                        rulesSet.add(rule.getThumbprint().getValue());
                    }
                }
            }
        }
        logger.debug("addOverrideItemCertificate> Finished");
    }
    
    private static void addOverrideItemDomain(PolicyOverride targetPolicy, List<ExceptionsRuleDomain> rules)
            throws ValidationException, InvalidArgumentException {
        // Each rule's domain is normalized before the duplicate check, so differently written
        // forms of one domain collide.
        logger.debug("addOverrideItemDomain> Start");
        if(rules != null) {
            HashSet<String> rulesSet = new HashSet<>();
            for(ExceptionsRuleDomain rule : rules) {
                
                if(Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemDomain> Rule is deleted, Skip Exceptions rule: " + rule.getDomain());
                } else {
                    if(StringUtils.isEmpty(rule.getDomain())) {
                        throw new InvalidArgumentException("Domain value cannot be null!");
                    } else {
                        // Normalizing may throw ValidationException for a domain with disallowed
                        // characters or shape.
                        String[] hostAndProtocol = getDomainHostProtocol(rule);
                        String hostName = hostAndProtocol[0];
                        String protocol = hostAndProtocol[1];
                        String ruleString = protocol + "://" + hostName;
                        if(rulesSet.contains(ruleString)) {
                            throw new InvalidArgumentException("Duplicate web domain " + ruleString + " were detected!");
                        }
                        logger.debug("addOverrideItemDomain> Processing: " + ruleString);
                        OverrideItem overrideItem = new OverrideItem();
                        overrideItem.setAction(OverrideItem.IGNORE);
                        
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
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
            }
        }
        logger.debug("addOverrideItemDomain> Finished");
    }
    
    private static DetectedProcesses createDetectedProcesses(ExceptionsFile exceptionsFile) throws InvalidArgumentException {
         // Converts a REST process file into the schema entry used by heuristic and DNS/host
         // overrides.
         DetectedProcesses detectedProcesses = new DetectedProcesses();
         detectedProcesses.setOptCompany(exceptionsFile.getCompany());
         detectedProcesses.setOptPath(exceptionsFile.getDirectory());
         String processName = exceptionsFile.getName();
         // A blank name is replaced by the fixed default name.
         if(StringUtils.isBlank(processName)) {
             processName = DETECTED_PROCESS_DEFAULT_NAME;
         }
         detectedProcesses.setProcessName(processName);
         // The hash is stored with a prefix picked by its length; a length the prefix table lacks
         // throws InvalidArgumentException.
         detectedProcesses.setChecksum(getPrefixedChecksum(exceptionsFile.getSha2()));
         detectedProcesses.setOptFileSize(exceptionsFile.getSize());
         return detectedProcesses;
    }
    
    private static void patchDetectedProcesses(DetectedProcesses detectedProcesses, ExceptionsFile exceptionsFile) 
            throws InvalidArgumentException {
        // Only non-null fields overwrite the existing entry; the checksum is always rewritten from
        // the request's hash.
        logger.debug("patchDetectedProcesses> Start");
        if(exceptionsFile.getCompany() != null) {
            detectedProcesses.setOptCompany(exceptionsFile.getCompany());
        }
        if(exceptionsFile.getDirectory() != null) {
            detectedProcesses.setOptPath(exceptionsFile.getDirectory());
        }
        if(exceptionsFile.getName() != null) {
            detectedProcesses.setProcessName(exceptionsFile.getName());
        }
        if(exceptionsFile.getSize() != null) {
            detectedProcesses.setOptFileSize(exceptionsFile.getSize());
        }
        detectedProcesses.setChecksum(getPrefixedChecksum(exceptionsFile.getSha2()));
        logger.debug("patchDetectedProcesses> Finished");
    }
    
    private static String getPrefixedChecksum(String hash) throws InvalidArgumentException {
        // For example a 64-character hash is stored as "2:" followed by the hash; the characters
        // themselves are not checked here.
        switch (hash.length()) {
        case SH2_LEN:
            return SH2_PREFIX + hash;
        case SH1_LEN:
            return SH1_PREFIX + hash;
        case MD5_LEN:
            return M5_PREFIX + hash;
        default:
            throw new InvalidArgumentException("Valid SHA2, SHA1, or MD5 hash required.");
        }
    }
    
    private static void addOverrideItemBlacklist (
            PolicyOverride targetPolicy,
            List<ExceptionsRuleBlacklist> rules,
            HashSet<String> rulesSet) 
                    throws ValidationException, InvalidArgumentException {
        // Adds one heuristic item per live blacklist rule, sharing the hash set filled by
        // addOverrideItemApplication.
        logger.debug("addOverrideItemBlacklist> Start");
        if(rules != null) {
            for(ExceptionsRuleBlacklist rule : rules) {
                if(Boolean.TRUE.equals(rule.getDeleted())){
                    logger.debug("addOverrideItemBlacklist> Rule is deleted, Skip Exceptions rule: " + rule);
                } else {
                    // A hash of any length passes this check; getPrefixedChecksum later rejects
                    // lengths other than 64, 40 or 32.
                    if(rule.getProcessFile() == null || StringUtils.isEmpty(rule.getProcessFile().getSha2())) {
                        throw new InvalidArgumentException("This  process file and its sha2 of blacklist exception rule should not be null!");
                    } else {
                        // The set already holds the whitelist hashes, so a hash present in both
                        // lists is rejected here.
                        if(rulesSet.contains(rule.getProcessFile().getSha2())) {
                            throw new InvalidArgumentException("Duplicate blacklist or whitelist with " + rule.getProcessFile().getSha2() + " were detected!");
                        }
                        logger.debug("addOverrideItemBlacklist> Processing: " + rule);
                        OverrideItem overrideItem = new OverrideItem();
                        
                        // The action is required; it is checked after the duplicate test.
                        if(rule.getAction() == null) {
                            throw new InvalidArgumentException("Action for blacklist should not be null!");
                        }                        
                        
                        // The enum constant name is stored as the schema action value.
                        overrideItem.setActionValue(rule.getAction().name());
                        
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            overrideItem.setOptSource(rule.getRuleState().getSource());
                        }
                        HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                        overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                        
                        heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                        targetPolicy.addOverrideItem(overrideItem);
                        rulesSet.add(rule.getProcessFile().getSha2());
                    }
                }
            }
        }
        logger.debug("addOverrideItemBlacklist> Finished");
    }
    
    private static void addOverrideItemDnsHostBlacklist (
            PolicyOverride targetPolicy,
            List<ExceptionsRuleDnsHostBlacklist> rules,
            HashSet<String> rulesSet) 
                    throws ValidationException, InvalidArgumentException {
        logger.debug("addOverrideItemDnsHostBlacklist> Start");
        if(rules != null) {
            for(ExceptionsRuleDnsHostBlacklist rule : rules) {
                if(Boolean.TRUE.equals(rule.getDeleted())){
                    logger.debug("addOverrideItemDnsHostBlacklist> Rule is deleted, Skip Exceptions rule: " + rule);
                } else {
                    if(rule.getProcessFile() == null || StringUtils.isEmpty(rule.getProcessFile().getSha2())) {
                        throw new InvalidArgumentException("This  process file and its sha2 of dns ,host blacklist exception rule should not be null!");
                    } else {
                        if(rulesSet.contains(rule.getProcessFile().getSha2())) {
                            throw new InvalidArgumentException("Duplicate dns host blacklist or whitelist with " + rule.getProcessFile().getSha2() + " were detected!");
                        }
                        logger.debug("addOverrideItemDnsHostBlacklist> Processing: " + rule);
                        OverrideItem overrideItem = new OverrideItem();
                        
                        if(rule.getAction() == null) {
                            throw new InvalidArgumentException("Action for dns host blacklist should not be null!");
                        }                        
                        
                        overrideItem.setActionValue(rule.getAction().name());
                        
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            overrideItem.setOptSource(rule.getRuleState().getSource());
                        }
                        DnsHostFileOverride dnsHostFileOverride = new DnsHostFileOverride();
                        overrideItem.setOptDnsHostFileOverride(dnsHostFileOverride);
                        
                        dnsHostFileOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                        targetPolicy.addOverrideItem(overrideItem);
                        rulesSet.add(rule.getProcessFile().getSha2());
                    }
                }
            }
        }
        logger.debug("addOverrideItemDnsHostBlacklist> Finished");
    }
    
    private static void addOverrideItemApplication (
            PolicyOverride targetPolicy,
            List<ExceptionsRuleApplication> rules,
            HashSet<String> rulesSet) 
                    throws ValidationException, InvalidArgumentException {
        // Adds one heuristic item per live whitelist rule and records each hash in the set shared
        // with the blacklist.
        logger.debug("addOverrideItemApplication> Start");
        if(rules != null) {
            for(ExceptionsRuleApplication rule : rules) {
                if(Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemApplication> Skipping Exceptions since Rule is deleted. rule: " + rule);
                } else {
                    // Whitelist hashes must be exactly 64 characters, stricter than the blacklist
                    // check.
                    if(rule.getProcessFile() == null || StringUtils.isEmpty(rule.getProcessFile().getSha2()) 
                            || rule.getProcessFile().getSha2().length() != SH2_LEN) {
                        throw new InvalidArgumentException("Application Whitelist exception requires a non-null SHA-256 hash");
                    } else {
                        if(rulesSet.contains(rule.getProcessFile().getSha2())) {
                            throw new InvalidArgumentException("Duplicate blacklist or whitelist with " + rule.getProcessFile().getSha2() + " were detected!");
                        }
                        logger.debug("addOverrideItemApplication> Processing: " + rule);
                        OverrideItem overrideItem = new OverrideItem();
                        
                        // LOG_ONLY is kept; every other action, null included, is stored as
                        // IGNORE.
                        if (ExceptionsRuleAction.LOG_ONLY.equals(rule.getAction())) {
                            overrideItem.setAction(OverrideItem.LOG_ONLY);
                        } else {
                            overrideItem.setAction(OverrideItem.IGNORE);
                        }
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            overrideItem.setOptSource(rule.getRuleState().getSource());
                        }
                        HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                        overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                        
                        heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                        targetPolicy.addOverrideItem(overrideItem);                    
                        rulesSet.add(rule.getProcessFile().getSha2());
                    }
                }
            }
        }
        logger.debug("addOverrideItemApplication> Finished");
    }

    private static void addOverrideItemFile(PolicyOverride targetPolicy, List<ExceptionsRuleFile> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Adds one Windows file item per live rule; validation happens before the deleted check,
        // so even deleted rules need a prefix and a path.
        logger.debug("addOverrideItemFile> Start");
        if(rules != null) {
            HashSet<String> rulesSet = new HashSet<>();
            for(ExceptionsRuleFile rule : rules) {
                if(rule.getPrefixVariable() == null || StringUtils.isEmpty(rule.getFilePath())) {
                    throw new InvalidArgumentException("File prefix variable and path cannot be null!");
                } else {
                    // Key is prefix, backslash, path; for example prefix P and path "app.exe" give
                    // "P\app.exe".
                    String ruleString = rule.getPrefixVariable() + "\\" + rule.getFilePath();
                    if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("addOverrideItemFile> Rule is deleted, Skip Exceptions rule: " + ruleString);
                    } else {
                        if(rulesSet.contains(ruleString)) {
                            throw new InvalidArgumentException("Duplicate files " + ruleString+ " were detected!");
                        }
                        logger.debug("addOverrideItemFile> Processing: " + ruleString);
                        String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                        String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                        String prefix = rule.getPrefixVariable().toString();
                        String filePath = rule.getFilePath();
                        Boolean recursive = rule.getRecursive();
                        Boolean isAppControl = rule.getApplicationControl();
                        Boolean isSecRisk = rule.getSecurityRisk();
                        Boolean isSonar = rule.getSONAR();

                        // With a null item a new one is built; it throws when none of the three
                        // scan flags is true.
                        OverrideItem overrideItem = createOrPatchFileItem(null, prefix, filePath, source, scanCategory, recursive, 
                                isAppControl, isSecRisk, isSonar, FileOverride.WINDOWS);
                        
                        targetPolicy.addOverrideItem(overrideItem);
                        
                        rulesSet.add(ruleString);
                    }
                }
            }
        }
        logger.debug("addOverrideItemFile> Finished");
    }
    
    private static void addOverrideItemTamperFiles(
            PolicyOverride targetPolicy, 
            List<ExceptionsRuleFile> tamperFiles) 
                    throws ValidationException, InvalidArgumentException {
        // Adds one tamper-protection item per live rule, keyed like files by prefix and path.
        logger.debug("addOverrideItemTamperFiles> Start");
        if(tamperFiles != null) {
            HashSet<String> rulesSet = new HashSet<>();
            for(ExceptionsRuleFile rule : tamperFiles) {
                if(rule.getPrefixVariable() == null || StringUtils.isEmpty(rule.getFilePath())) {
                    throw new InvalidArgumentException("Tamper file prefix variable and path cannot be null!");
                } else {
                    String ruleString = rule.getPrefixVariable() + "\\" + rule.getFilePath();
                    if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("addOverrideItemTamperFiles> Rule is deleted, Skip Exceptions rule: " + ruleString);
                    } else {
                        if(rulesSet.contains(ruleString)) {
                            throw new InvalidArgumentException("Duplicate tamper file " + ruleString+ " were detected!");
                        }
                        logger.debug("addOverrideItemTamperFiles> Processing: " + ruleString);
                        OverrideItem overrideItem = new OverrideItem();
                        overrideItem.setAction(OverrideItem.IGNORE);
                        
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            overrideItem.setOptSource(rule.getRuleState().getSource());
                        }
                        TamperProtectionOverride tamperProtection = new TamperProtectionOverride();
                        overrideItem.setOptTamperProtectionOverride(tamperProtection);
                        PermittedApplication permittedApp = new PermittedApplication();
                        tamperProtection.setOptPermittedApplication(permittedApp);
                        // The prefix is stored by its enum text, which the reading side turns back
                        // with fromValueString.
                        permittedApp.setPrefixVariable(rule.getPrefixVariable().toString());
                        permittedApp.setApplicationName(rule.getFilePath());
                        
                        targetPolicy.addOverrideItem(overrideItem);
                        rulesSet.add(ruleString);
                    }
                }
            }            
        }
        logger.debug("addOverrideItemTamperFiles> Finished");        
    }

    private static void addOverrideItemExtensionList(PolicyOverride targetPolicy, 
            ExceptionsRuleExtensionList extensionList, String osType) 
                    throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Adds the extension item for one OS unless the list is marked deleted.
        logger.debug("addOverrideItemExtensionList> Start " + osType);
        if(extensionList != null) {
            // Used only in log messages.
            String extString = extensionList.getExtensions().toString() + " OS: " + osType;
            if(Boolean.TRUE.equals(extensionList.getDeleted())) {
                logger.debug("addOverrideItemExtensionList> List is deleted, Skip Exceptions rule: " + extString);
            } else {
                logger.debug("addOverrideItemExtensionList> Processing: " + extString);
                // createOrPatchExtension returns null for an empty list, and then nothing is
                // added.
                OverrideItem overrideItem = createOrPatchExtension(null, extensionList, osType);
                if (overrideItem != null) { 
                  targetPolicy.addOverrideItem(overrideItem);
                }
            }
        }
        logger.debug("addOverrideItemExtensionList> Finished " + osType);
    }
    
    private static void addOverrideItemNonPEFiles(PolicyOverride targetPolicy, 
            List<ExceptionsRuleNonPEFile> nonPEFiles) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Adds one non-PE item per live rule after checking duplicates across all earlier live
        // rules.
        logger.debug("addOverrideItemNonPEFiles> Start");
        if(nonPEFiles != null) {
            // One set holds names, sha2 and md5 values together, so a value used as a name in one
            // rule and as a checksum in another also collides.
            HashSet<String> appsSet = new HashSet<>();
            for(ExceptionsRuleNonPEFile file : nonPEFiles) {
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
                    // Duplicate checks run before the deleted skip, so a deleted rule repeating an
                    // earlier live rule still fails.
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
                // Deleted rules are not added and do not enter the duplicate set.
                if(Boolean.TRUE.equals(file.getDeleted())) {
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
                // All field validation happens inside createOrPatchNonPEFiles, which throws on bad
                // input.
                OverrideItem overrideItem = createOrPatchNonPEFiles(null, fileName, file.getAction(), fileSize, fileSha2, fileMd5, 
                        fileDescription, actorName, actorSha2, actorMd5, source);
                if ( overrideItem != null ) {
                    targetPolicy.addOverrideItem(overrideItem);
                }
                // Values are recorded only after the item is built, so only live, valid rules
                // block later duplicates.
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
    
    private static void validateSize(Long size)throws InvalidArgumentException {
        // Negative sizes are rejected; zero is accepted.
        if (size >= 0 && size <= Long.MAX_VALUE)
            return;
        else
            throw new InvalidArgumentException("Please provide the valid file size.");        
    }
    
    private static void validateActorName(String actorName)throws InvalidArgumentException {
        // Splits at the last dot: "note*.exe" gives name "note*" and extension "exe"; a missing
        // dot or a trailing dot is rejected.
        int indexOfDot = actorName.lastIndexOf('.');
        if (indexOfDot == -1 || indexOfDot == actorName.length() - 1)
            throw new InvalidArgumentException("Please provide the file/application extension");
        String extensionPart = actorName.substring(indexOfDot + 1, actorName.length()).trim();
        // An extension of only wildcards, as in "winword.*", is rejected.
        Matcher matcher = MATCH_ALL_PATTERN.matcher(extensionPart);
        if (matcher.matches())
            throw new InvalidArgumentException(
                    "Please specify more details for application name. E.g. note*.exe, *word.exe etc.");
        // A name part of only wildcards, or empty, is rejected: "*.exe" gives "*" and ".exe" gives
        // "".
        String namePart = actorName.substring(0, indexOfDot).trim();
        matcher = MATCH_ALL_PATTERN.matcher(namePart);
        if (matcher.matches())
            throw new InvalidArgumentException("The application must include the application name such as Winword*.exe..");           
    }
    
    private static void validateFileName(String fileName)throws InvalidArgumentException {
        // Splits at the first dot, so "report.final.doc" has extension "final.doc"; the name part
        // is not checked.
        int indexOfDot = fileName.indexOf('.');
        if (indexOfDot == -1 || indexOfDot == fileName.length() - 1)
            throw new InvalidArgumentException("You must enter the file extension, such as .doc.");
        String extensionPart = fileName.substring(indexOfDot + 1, fileName.length()).trim();
        Matcher matcher = MATCH_ALL_PATTERN.matcher(extensionPart);
        if (matcher.matches())
            throw new InvalidArgumentException("You must enter the file extension, such as .doc.");       
    }
    
    private static boolean isValidCheckSum (String SHAFiled){
        // A checksum counts as valid when HashUtility.toByteArray returns non-null without
        // throwing; its length is not checked here.
        boolean isValidCheckSum = false;
        try {
            byte checkSumBytes[] = HashUtility.toByteArray(SHAFiled);
            if ( checkSumBytes != null )
                isValidCheckSum = true;
        } catch(Exception ex) {
            logger.error("isValidCheckSum> Exception occurred while validting checksum");
            isValidCheckSum = false;
        }        
        return isValidCheckSum;
    }
    
    private static void addOverrideItemMonitorApps(PolicyOverride targetPolicy, List<ExceptionsApplicationToMonitor> monitorApps) 
            throws ValidationException, InvalidArgumentException {
            // Adds one process-to-detect item per live entry; names repeated exactly within the
            // request are rejected.
            logger.debug("addOverrideItemMonitorApps> Start");
            if(monitorApps != null) {
                HashSet<String> appsSet = new HashSet<>();
                for(ExceptionsApplicationToMonitor app : monitorApps) {
                    String appString = app.getProcessName();
                    if(Boolean.TRUE.equals(app.getDeleted())) {
                        logger.debug("addOverrideItemMonitorAppsList> Rule is deleted, Skip Exceptions rule: " + appString);
                    } else {
                        if(appString == null || StringUtils.isEmpty(appString)) {
                            throw new InvalidArgumentException("Application name cannot be null!");
                        } else {
                            if(appsSet.contains(appString)) {
                                throw new InvalidArgumentException("Duplicate application name " + appString + " were detected!");
                            }
                            logger.debug("addOverrideItemMonitorAppsList> Processing: " + appString);
                            OverrideItem overrideItem = new OverrideItem();
                            // Monitored applications are always stored with LOG_ONLY.
                            overrideItem.setAction(OverrideItem.LOG_ONLY);
                            
                            if(app.getRuleState() != null && app.getRuleState().getSource() != null) {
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
                }
            }
            logger.debug("addOverrideItemMonitorApps> Finished");   
    }
    
    private static void addOverrideItemDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleDirectory> rules) throws ValidationException,
            InvalidArgumentException, ObjectNotFoundException {
        // Adds one Windows directory item per live rule; the prefix is required even for deleted
        // rules.
        logger.debug("addOverrideItemDirectory> Start");
        if (rules != null) {
            HashSet<String> rulesSet = new HashSet<>();
            for (ExceptionsRuleDirectory rule : rules) {
                ExceptionsFilePathPrefix prefixVariable = rule.getPrefixVariable();
                if (prefixVariable == null)
                    throw new InvalidArgumentException("Directory prefix cannot be null.");

                String directoryValue = rule.getDirectory();
                // A blank directory, or one equal to the prefix text ignoring case, becomes empty,
                // so both forms share the key prefix plus a trailing backslash.
                if (StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                    directoryValue = "";
                }

                String ruleString = prefixVariable + "\\" + directoryValue;
                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemDirectory> Rule is deleted, Skip Exceptions rule: " + ruleString);
                } else {
                    if (rulesSet.contains(ruleString)) {
                        throw new InvalidArgumentException("Duplicate directories " + ruleString + " were detected!");
                    }
                    logger.debug("addOverrideItemDirectory> Processing: " + ruleString);

                    String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null
                            ? rule.getRuleState().getSource()
                            : null;
                    // Null category or scan type is passed on as null, and
                    // createOrPatchDirectoryItem then applies defaults.
                    String scanCategory = rule.getScanCategory() == null ? null : rule.getScanCategory().name();
                    String scanType = rule.getScanType() == null ? null : rule.getScanType().name();
                    OverrideItem overrideItem = createOrPatchDirectoryItem(null, prefixVariable.toString(), directoryValue, source, scanCategory,
                            rule.getRecursive(), scanType, OS_TYPE_WINDOWS);

                    targetPolicy.addOverrideItem(overrideItem);

                    rulesSet.add(ruleString);
                }
            }
        }
        logger.debug("addOverrideItemDirectory> Finished");        
    }
    
    private static void addOverrideItemMac(PolicyOverride targetPolicy, ExceptionsMacConfiguration macConfig) throws ValidationException, InvalidArgumentException {
        // Adds one Mac file item per live rule; the prefix and path are required even for deleted
        // rules.
        logger.debug("addOverrideItemMac> Start");
        if (macConfig != null) {
            List<ExceptionsRuleMacFile> macFiles = macConfig.getMacFiles();
            if (macFiles != null) {
                HashSet<String> rulesSet = new HashSet<>();
                for (ExceptionsRuleMacFile rule : macFiles) {
                    if (rule.getPrefixVariable() == null || StringUtils.isEmpty(rule.getFilePath())) {
                        throw new InvalidArgumentException("File prefix variable and path cannot be null!");
                    } else {
                        String ruleString = rule.getPrefixVariable() + "\\" + rule.getFilePath();
                        if (Boolean.TRUE.equals(rule.getDeleted())) {
                            logger.debug("addOverrideItemMac> Rule is deleted, Skip Exceptions rule: " + ruleString);
                        } else {
                            if (rulesSet.contains(ruleString)) {
                                throw new InvalidArgumentException("Duplicate files " + ruleString + " were detected!");
                            }
                            logger.debug("addOverrideItemMac> Processing: " + ruleString);
                            // Mac file items carry no scan technologies, only the IGNORE action,
                            // the path and the Mac OS marker that getExistingFile matches on.
                            OverrideItem overrideItem = new OverrideItem();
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
                            fileOverride.setOptOS(FileOverride.MAC);

                            targetPolicy.addOverrideItem(overrideItem);
                            rulesSet.add(ruleString);
                        }
                    }
                }
            }
        }
        logger.debug("addOverrideItemMac> Finished");
    }
    
    private static void addOverrideItemLinux(PolicyOverride targetPolicy, ExceptionsLinuxConfiguration linuxConfig) 
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Linux directories and the Linux extension list are added with the Linux OS label.
        if (linuxConfig != null) {
            addOverrideItemLinuxDirectory(targetPolicy, linuxConfig.getDirectories());
            addOverrideItemExtensionList(targetPolicy, linuxConfig.getExtensionList(), OS_TYPE_LINUX);
        }
    }
    
    private static void addOverrideItemLinuxDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleLinuxDirectory> directories) 
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Same as the Windows directory add, but without a scan type, so the Linux default scan
        // type applies.
        logger.debug("addOverrideItemLinuxDirectory> Start");
        if (directories != null) {
            HashSet<String> rulesSet = new HashSet<>();
            for (ExceptionsRuleLinuxDirectory rule : directories) {
                ExceptionsFilePathLinuxPrefix prefixVariable = rule.getPrefixVariable();
                if (prefixVariable == null)
                    throw new InvalidArgumentException("Directory prefix cannot be null.");

                String directoryValue = rule.getDirectory();
                if (StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                    directoryValue = "";
                }

                String ruleString = prefixVariable + "\\" + directoryValue;
                if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("addOverrideItemLinuxDirectory> Rule is deleted, Skip Exceptions rule: " + ruleString);
                } else {
                    if (rulesSet.contains(ruleString)) {
                        throw new InvalidArgumentException("Duplicate directories " + ruleString + " were detected!");
                    }
                    logger.debug("addOverrideItemLinuxDirectory> Processing: " + ruleString);

                    String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null
                            ? rule.getRuleState().getSource()
                            : null;
                    String scanCategory = rule.getScanCategory() == null ? null : rule.getScanCategory().name();
                    OverrideItem overrideItem = createOrPatchDirectoryItem(null, prefixVariable.toString(), directoryValue, source, scanCategory,
                            rule.getRecursive(), null, OS_TYPE_LINUX);

                    targetPolicy.addOverrideItem(overrideItem);

                    rulesSet.add(ruleString);
                }
            }
        }
        logger.debug("addOverrideItemLinuxDirectory> Finished");
    }

    private static void patchOverrideItemCertificate(PolicyOverride targetPolicy, List<ExceptionsRuleCertificate> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Matches each rule by thumbprint, ignoring case, and adds, removes or updates that
        // certificate item.
        logger.debug("patchOverrideItemCertificate> Start");
        if(rules != null) {
            for(ExceptionsRuleCertificate rule : rules) {
                // The thumbprint is the match key, so even delete requests must carry it.
                if(rule.getThumbprint() == null || rule.getThumbprint().getValue() == null) {
                    throw new InvalidArgumentException("Thumbprint value should not be null!");
                } else {
                    String targetKey = rule.getThumbprint().getValue();
                    OverrideItem matchedItem = getExistingCertificate(targetPolicy, targetKey);
                    if(matchedItem == null) {
                        if(Boolean.TRUE.equals(rule.getDeleted())) {
                            logger.debug("patchOverrideItemCertificate> Skip adding, Deleted rule: " + rule);
                        } else {
                            OverrideItem overrideItem = new OverrideItem();
                            if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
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
                    } else if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemCertificate> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        // On update the issuer and signer change only when given; the action is
                        // reset to IGNORE.
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        matchedItem.setAction(OverrideItem.IGNORE);
                        CertificateOverride certificateOverride = matchedItem.getOptCertificateOverride();
                        if(certificateOverride == null) {
                            throw new ObjectNotFoundException("Cannot find CertificateOverride from the matched rule!");
                        }
                        certificateOverride.setThumbprint(rule.getThumbprint().getValue());
                        if(rule.getIssuer() != null) {
                            certificateOverride.setOptIssuer(rule.getIssuer());
                        }
                        if(rule.getSigner() != null) {
                            certificateOverride.setOptSigner(rule.getSigner());
                        }
                    }
                }
            }
        }
        logger.debug("patchOverrideItemCertificate> Finished");
    }
    
    private static void patchOverrideItemDomain(PolicyOverride targetPolicy, List<ExceptionsRuleDomain> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Matches each rule by normalized protocol and host and adds, removes or updates that
        // domain item.
        logger.debug("patchOverrideItemDomain> Start");
        if(rules != null) {
            for(ExceptionsRuleDomain rule : rules) {
                if(StringUtils.isEmpty(rule.getDomain())) {
                    throw new InvalidArgumentException("Domain value cannot be null!");
                }
                String[] hostAndProtocol = getDomainHostProtocol(rule);
                String hostName = hostAndProtocol[0];
                String protocol = hostAndProtocol[1];
                String targetKey = protocol + hostName;

                OverrideItem matchedItem = getExistingDomain(targetPolicy, targetKey);
                if(matchedItem == null) {
                    if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDomain> Skip adding, Deleted rule: " + rule);
                    } else {
                        OverrideItem overrideItem = new OverrideItem();
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            overrideItem.setOptSource(rule.getRuleState().getSource());
                        }
                        overrideItem.setAction(OverrideItem.IGNORE);
                        URLDomainOverride urlDomainOverride = new URLDomainOverride();
                        overrideItem.setOptURLDomainOverride(urlDomainOverride);
                        urlDomainOverride.setHost(hostName);
                        urlDomainOverride.setOptProtocolValue(protocol);
                        targetPolicy.addOverrideItem(overrideItem);
                    }
                } else if(Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("patchOverrideItemDomain> Delete rule: " + rule);
                    targetPolicy.removeOverrideItem(matchedItem);
                } else {
                    if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                        matchedItem.setOptSource(rule.getRuleState().getSource());
                    }
                    matchedItem.setAction(OverrideItem.IGNORE);
                    URLDomainOverride urlDomainOverride = matchedItem.getOptURLDomainOverride();
                    if(urlDomainOverride == null) {
                        throw new ObjectNotFoundException("Cannot find URLDomainOverride from the matched rule!");
                    }
                    // Host and protocol are rewritten with the same values that formed the key.
                    urlDomainOverride.setHost(hostName);
                    urlDomainOverride.setOptProtocolValue(protocol);
                }
            }
        }
        logger.debug("patchOverrideItemDomain> Finished");
    }
    
    private static void patchOverrideItemBlacklist (PolicyOverride targetPolicy, List<ExceptionsRuleBlacklist> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Matches each blacklist rule by prefixed checksum against every heuristic
        // detected-process item, whitelist items included.
        logger.debug("patchOverrideItemBlacklist> Start");
        if(rules != null) {
            for(ExceptionsRuleBlacklist rule : rules) {
                if(rule.getProcessFile() == null || rule.getProcessFile().getSha2() == null) {
                    throw new InvalidArgumentException("Sha2 for process file should not ne null!");
                } else {
                    // The key uses the same prefix rule as storage, so the hash length must be 64,
                    // 40 or 32.
                    String targetKey = getPrefixedChecksum(rule.getProcessFile().getSha2());
                    OverrideItem matchedItem = getExistingApplicationsAndBlacklist(targetPolicy, targetKey);
                    if(matchedItem == null) {
                        if(Boolean.TRUE.equals(rule.getDeleted())) {
                            logger.debug("patchOverrideItemBlacklist> Skip adding, Deleted rule: " + rule);
                        } else {
                            OverrideItem overrideItem = new OverrideItem();
                            // The action is required only when a new item is created; updates keep
                            // the stored action when none is given.
                            if(rule.getAction() == null) {
                                throw new InvalidArgumentException("Action for process file should not ne null!");
                            }
                            overrideItem.setActionValue(rule.getAction().name());
                            if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                                overrideItem.setOptSource(rule.getRuleState().getSource());
                            }
                            HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                            overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                            heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                            targetPolicy.addOverrideItem(overrideItem);
                        }
                    } else if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemBlacklist> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        if(rule.getAction() != null) {
                            matchedItem.setActionValue(rule.getAction().name());
                        }
                        // When a rule state is present its source is copied even if null.
                        if(rule.getRuleState() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        HeuristicPolicyOverride heuristicPolicyOverride = matchedItem.getOptHeuristicPolicyOverride();
                        if(heuristicPolicyOverride == null) {
                            throw new ObjectNotFoundException("Cannot find HeuristicPolicyOverride from the matched rule!");
                        }
                        if(heuristicPolicyOverride.getOptDetectedProcesses() == null) {
                            throw new ObjectNotFoundException("Cannot find DetectedProcesses from the matched rule!");
                        }
                        patchDetectedProcesses(heuristicPolicyOverride.getOptDetectedProcesses(), rule.getProcessFile());
                    }
                }
            }
        }
        logger.debug("patchOverrideItemBlacklist> Finished");        
    }
    
    private static void patchOverrideItemDnsHostBlacklist (
            PolicyOverride targetPolicy, 
            List<ExceptionsRuleDnsHostBlacklist> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Same flow as the blacklist patch, but matched only against DNS/host items.
        logger.debug("patchOverrideItemDnsHostBlacklist> Start");
        if(rules != null) {
            for(ExceptionsRuleDnsHostBlacklist rule : rules) {
                if(rule.getProcessFile() == null || rule.getProcessFile().getSha2() == null) {
                    throw new InvalidArgumentException("Sha2 for process file should not ne null!");
                } else {
                    String targetKey = getPrefixedChecksum(rule.getProcessFile().getSha2());
                    OverrideItem matchedItem = getExistingDnsHostBlacklist(targetPolicy, targetKey);
                    if(matchedItem == null) {
                        if(Boolean.TRUE.equals(rule.getDeleted())) {
                            logger.debug("patchOverrideItemDnsHostBlacklist> Skip adding, Deleted rule: " + rule);
                        } else {
                            OverrideItem overrideItem = new OverrideItem();
                            if(rule.getAction() == null) {
                                throw new InvalidArgumentException("Action for process file should not ne null!");
                            }
                            overrideItem.setActionValue(rule.getAction().name());
                            if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                                overrideItem.setOptSource(rule.getRuleState().getSource());
                            }
                            DnsHostFileOverride dnsHostFileOverride = new DnsHostFileOverride();
                            overrideItem.setOptDnsHostFileOverride(dnsHostFileOverride);
                            dnsHostFileOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                            targetPolicy.addOverrideItem(overrideItem);
                        }
                    } else if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDnsHostBlacklist> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        if(rule.getAction() != null) {
                            matchedItem.setActionValue(rule.getAction().name());
                        }
                        if(rule.getRuleState() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        DnsHostFileOverride dnsHostFileOverride = matchedItem.getOptDnsHostFileOverride();
                        if(dnsHostFileOverride == null) {
                            throw new ObjectNotFoundException("Cannot find DnsHostFileOverride from the matched rule!");
                        }
                        if(dnsHostFileOverride.getOptDetectedProcesses() == null) {
                            throw new ObjectNotFoundException("Cannot find DetectedProcesses from the matched rule!");
                        }
                        patchDetectedProcesses(dnsHostFileOverride.getOptDetectedProcesses(), rule.getProcessFile());
                    }
                }
            }
        }
        logger.debug("patchOverrideItemDnsHostBlacklist> Finished");
    }
    
    private static void patchOverrideItemApplication (PolicyOverride targetPolicy, List<ExceptionsRuleApplication> rules)
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Matches each whitelist rule by prefixed checksum and adds, removes or updates that
        // heuristic item; the hash must be 64 characters.
        logger.debug("patchOverrideItemApplication> Start");
        if(rules != null) {
            for(ExceptionsRuleApplication rule : rules) {
                if(rule.getProcessFile() == null || rule.getProcessFile().getSha2() == null 
                        || rule.getProcessFile().getSha2().length() != SH2_LEN) {
                    throw new InvalidArgumentException("Application Whitelist exception requires a non-null SHA-256 hash");
                } else {
                    String targetKey = getPrefixedChecksum(rule.getProcessFile().getSha2());
                    OverrideItem matchedItem = getExistingApplicationsAndBlacklist(targetPolicy, targetKey);
                    if(matchedItem == null) {
                        if(Boolean.TRUE.equals(rule.getDeleted())) {
                            logger.debug("patchOverrideItemApplication> Skip adding, Deleted rule: " + rule);
                        } else {
                            OverrideItem overrideItem = new OverrideItem();
                            overrideItem.setAction(OverrideItem.IGNORE);
                            if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                                overrideItem.setOptSource(rule.getRuleState().getSource());
                            }
                            HeuristicPolicyOverride heuristicPolicyOverride = new HeuristicPolicyOverride();
                            overrideItem.setOptHeuristicPolicyOverride(heuristicPolicyOverride);
                            heuristicPolicyOverride.setOptDetectedProcesses(createDetectedProcesses(rule.getProcessFile()));
                            targetPolicy.addOverrideItem(overrideItem);                            
                        }
                    } else if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemApplication> Delete rule: " + rule);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        // Updates always store IGNORE, whatever the rule's action.
                        matchedItem.setAction(OverrideItem.IGNORE);
                        if(rule.getRuleState() != null && rule.getRuleState().getSource() != null) {
                            matchedItem.setOptSource(rule.getRuleState().getSource());
                        }
                        HeuristicPolicyOverride heuristicPolicyOverride = matchedItem.getOptHeuristicPolicyOverride();
                        if(heuristicPolicyOverride == null) {
                            throw new ObjectNotFoundException("Cannot find HeuristicPolicyOverride from the matched rule!");
                        }
                        if(heuristicPolicyOverride.getOptDetectedProcesses() == null) {
                            throw new ObjectNotFoundException("Cannot find DetectedProcesses from the matched rule!");
                        }
                        patchDetectedProcesses(heuristicPolicyOverride.getOptDetectedProcesses(), rule.getProcessFile());
                    }
                }
            }
        }
        logger.debug("patchOverrideItemApplication> Finished");
    }
    
    private static void patchOverrideItemFile(PolicyOverride targetPolicy, List<ExceptionsRuleFile> rules) 
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Updates or removes matched Windows file items in place and collects unmatched rules to
        // add at the end.
        logger.debug("patchOverrideItemFile> Start");
        if(rules != null) {
            // New rules go through addOverrideItemFile together, which rechecks prefix and path,
            // skips deleted rules and rejects duplicates among them.
            List<ExceptionsRuleFile> newFiles = new ArrayList<>();
            for(ExceptionsRuleFile rule : rules) {
                if(rule.getPrefixVariable() == null || rule.getFilePath() == null) {
                    throw new InvalidArgumentException("File prefix variable and path should not be null!");
                } else {
                    String targetKey = rule.getPrefixVariable() + "\\" + rule.getFilePath();
                    // Matching ignores case and needs the Windows OS, so a Mac item with the same
                    // prefix and path is not touched.
                    OverrideItem matchedItem = getExistingFile(targetPolicy, targetKey, OS_TYPE_WINDOWS);
                    
                    if(matchedItem == null) {
                        if(Boolean.TRUE.equals(rule.getDeleted())) {
                            logger.debug("patchOverrideItemFile> Skip adding, Deleted rule: " + targetKey);
                        } else {
                            newFiles.add(rule);
                        }
                    } else if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemFile> Delete rule: " + targetKey);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                        String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                        String prefix = rule.getPrefixVariable().toString();
                        String filePath = rule.getFilePath();
                        Boolean recursive = rule.getRecursive();
                        Boolean isAppControl = rule.getApplicationControl();
                        Boolean isSecRisk = rule.getSecurityRisk();
                        Boolean isSonar = rule.getSONAR();

                        // The matched item is modified in place; scan flags left null keep their
                        // existing technologies.
                        createOrPatchFileItem(matchedItem, prefix, filePath, source, scanCategory, recursive, isAppControl, isSecRisk, isSonar, FileOverride.WINDOWS);
                    }
                }
            }
            addOverrideItemFile(targetPolicy, newFiles);
        }
        logger.debug("patchOverrideItemFile> Finished");
    }
    
    private static void patchOverrideItemDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleDirectory> rules) throws ValidationException, InvalidArgumentException,
                    ObjectNotFoundException {
        // Same flow as the file patch, for Windows directory items.
        logger.debug("patchOverrideItemDirectory> Start");
        if (rules != null) {
            List<ExceptionsRuleDirectory> newDirs = new ArrayList<>();
            for (ExceptionsRuleDirectory rule : rules) {
                ExceptionsFilePathPrefix prefixVariable = rule.getPrefixVariable();
                String directoryValue = rule.getDirectory();
                if(prefixVariable == null) {
                    throw new InvalidArgumentException("Directory prefix cannot be null.");
                }

                if(StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                    directoryValue = "";
                }
                
                // The directory is normalized the same way as in the add path, so keys built here
                // match stored items.
                String targetKey = prefixVariable.toString() + "\\" + directoryValue;
                logger.debug("patchOverrideItemDirectory> Process: " + targetKey);
                
                OverrideItem matchedItem = getExistingDirectory(targetPolicy, targetKey, OS_TYPE_WINDOWS);
                
                if (matchedItem == null) {
                    if (Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemDirectory> Skip adding deleted rule: " + targetKey);
                    } else {
                        newDirs.add(rule);
                    }
                } else if (Boolean.TRUE.equals(rule.getDeleted())) {
                    logger.debug("patchOverrideItemDirectory> Delete rule: " + targetKey);
                    targetPolicy.removeOverrideItem(matchedItem);
                } else {
                    String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                    String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                    Boolean recursive = rule.getRecursive();
                    String scanType = rule.getScanType() != null ? rule.getScanType().name() : null;

                    createOrPatchDirectoryItem(matchedItem, prefixVariable.toString(), directoryValue, source, scanCategory, recursive, scanType, OS_TYPE_WINDOWS);
                }
            }

            addOverrideItemDirectory(targetPolicy, newDirs);
        }
        logger.debug("patchOverrideItemDirectory> Finished");
    }
    
    private static void patchOverrideItemExtensionList(PolicyOverride targetPolicy, ExceptionsRuleExtensionList extensionList, String osType) 
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Adds, removes or rewrites the single extension item for one OS.
        logger.debug("patchOverrideItemExtensionList> Start " + osType);
        if(extensionList != null) {
            // Only the first extension item found for the OS is considered.
            OverrideItem matchedItem = getExistingExtension(targetPolicy, osType);
            
            if(matchedItem == null) {
                logger.debug("patchOverrideItemExtensionList> No match. Add the Extension.");
                addOverrideItemExtensionList(targetPolicy, extensionList, osType);
            } else if(Boolean.TRUE.equals(extensionList.getDeleted())) {
                logger.debug("patchOverrideItemDirectory> Delete Extension: OS: " + osType);
                targetPolicy.removeOverrideItem(matchedItem);
            } else {
                logger.debug("patchOverrideItemExtensionList> Patch: " + osType);
                // The matched item is rewritten in place; the returned value is not needed.
                createOrPatchExtension(matchedItem, extensionList, osType);
            }
        }
        logger.debug("patchOverrideItemExtensionList> Finished " + osType);
    }
    
    private static void patchOverrideItemNonPEFiles(PolicyOverride targetPolicy, 
            List<ExceptionsRuleNonPEFile> nonPEFiles) throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Updates or removes matched non-PE items and passes unmatched ones to
        // addOverrideItemNonPEFiles.
        logger.debug("patchOverrideItemNonPEFiles> Start");
        if(nonPEFiles != null) {
            List<ExceptionsRuleNonPEFile> newNonPEExceptions = new ArrayList<>();
            for(ExceptionsRuleNonPEFile files : nonPEFiles) {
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
                    logger.debug("patchOverrideItemNonPEFiles> Processing: " + fileName );
                    // Matching uses the name first and the checksum second; a rule without a file
                    // part never matches.
                    matchedItem = getExistingNonPEFiles(targetPolicy, fileName, fileSha2);
                }                
                if(matchedItem == null) {
                    // Unmatched rules, deleted ones included, go to the add path, which checks
                    // duplicates and then skips the deleted ones.
                    newNonPEExceptions.add(files);
                } else {
                    if(Boolean.TRUE.equals(files.getDeleted())) {
                        logger.debug("patchOverrideItemNonPEFiles> Delete rule: " + fileName);
                        targetPolicy.removeOverrideItem(matchedItem);
                        continue;
                    } 
                    // The source changes only when the request gives one.
                    if (files.getRuleState() != null && files.getRuleState().getSource() != null) {
                        source = files.getRuleState().getSource();
                    }
                    if (files.getActor()!=null) {
                        actorName = files.getActor().getName();
                        actorSha2 = files.getActor().getSha2();
                        actorMd5 = files.getActor().getMd5();
                    }
                    createOrPatchNonPEFiles(matchedItem, fileName, files.getAction(), fileSize, fileSha2, fileMd5, 
                            fileDescription, actorName, actorSha2, actorMd5, source);
                }
            }
            addOverrideItemNonPEFiles(targetPolicy, newNonPEExceptions);
        }
        logger.debug("patchOverrideItemNonPEFiles> Finished");
    }
    
    private static void patchOverrideItemMonitorApps(PolicyOverride targetPolicy, List<ExceptionsApplicationToMonitor> monitorApps) 
            throws ValidationException, InvalidArgumentException {
        // Matches each entry by process name, ignoring case; unmatched entries go to
        // addOverrideItemMonitorApps, which skips deleted ones.
        logger.debug("patchOverrideItemMonitorApps> Start");
        if(monitorApps != null) {
            List<ExceptionsApplicationToMonitor> newApps = new ArrayList<>();
            for(ExceptionsApplicationToMonitor app : monitorApps) {
                String appName = app.getProcessName();
                logger.debug("patchOverrideItemMonitorApps> Processing: " + appName );
                OverrideItem matchedItem = getExistingMonitorApps(targetPolicy, appName);
                if(matchedItem == null) {
                    newApps.add(app);
                } else {
                    if(Boolean.TRUE.equals(app.getDeleted())) {
                        logger.debug("patchOverrideItemMonitorApps> Delete rule: " + appName);
                        targetPolicy.removeOverrideItem(matchedItem);
                    }
                    if(app.getRuleState() != null && app.getRuleState().getSource() != null) {
                        matchedItem.setOptSource(app.getRuleState().getSource());
                    }
                }
            }
            addOverrideItemMonitorApps(targetPolicy, newApps);
        }
        logger.debug("patchOverrideItemMonitorApps> Finished");
    }
    
    
    private static void patchOverrideItemTamperFiles(
            PolicyOverride targetPolicy, 
            List<ExceptionsRuleFile> tamperFiles) 
                    throws ValidationException, InvalidArgumentException {
        // Matched tamper items are only removed or have their source updated; unmatched rules go
        // to the add path, which validates them.
        logger.debug("patchOverrideItemTamperFiles> Start");
        if(tamperFiles != null) {
            List<ExceptionsRuleFile> newTamperFiles = new ArrayList<>();
            for(ExceptionsRuleFile tamperFile : tamperFiles) {
                // The key is built before validation, so a missing part becomes the text "null";
                // such a rule does not match and is rejected by the add path.
                String key = tamperFile.getPrefixVariable() + "\\" + tamperFile.getFilePath();
                OverrideItem matchedItem = getExistingTamperFile(targetPolicy, key);
                if(matchedItem == null) {
                    newTamperFiles.add(tamperFile);
                } else if(Boolean.TRUE.equals(tamperFile.getDeleted())) {
                    logger.debug("patchOverrideItemTamperFiles> Delete: " + key);
                    targetPolicy.removeOverrideItem(matchedItem);
                } else if(tamperFile.getRuleState() != null && tamperFile.getRuleState().getSource() != null) {
                    matchedItem.setOptSource(tamperFile.getRuleState().getSource());
                }
            }
            addOverrideItemTamperFiles(targetPolicy, newTamperFiles);
        }
        logger.debug("patchOverrideItemTamperFiles> Finished");
    }
    
    private static void patchOverrideItemMac(
            PolicyOverride targetPolicy, 
            ExceptionsMacConfiguration macConfig)
                    throws ValidationException, InvalidArgumentException {
        // Matched Mac files are removed or get a new source; unmatched ones are added through
        // addOverrideItemMac.
        logger.debug("patchOverrideItemMac> Start");
        if(macConfig != null) {
            List<ExceptionsRuleMacFile> macFiles = macConfig.getMacFiles();
            List<ExceptionsRuleMacFile> newMacFiles = new ArrayList<>();
            if (macFiles != null) {
                for (ExceptionsRuleMacFile macFile : macFiles) {
                    String key = macFile.getPrefixVariable() + "\\" + macFile.getFilePath();
                    OverrideItem matchedItem = getExistingFile(targetPolicy, key, OS_TYPE_MAC);
                    if (matchedItem == null) {
                        newMacFiles.add(macFile);
                    } else if (Boolean.TRUE.equals(macFile.getDeleted())) {
                        logger.debug("patchOverrideItemMac> Delete: " + key);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else if (macFile.getRuleState() != null && macFile.getRuleState().getSource() != null) {
                        matchedItem.setOptSource(macFile.getRuleState().getSource());
                    }
                }
             }
            
            // The unmatched files are wrapped in a new configuration so the add path can be
            // reused; an empty list adds nothing.
            ExceptionsMacConfiguration newMacConfig = new ExceptionsMacConfiguration();
            newMacConfig.setMacFiles(newMacFiles);
            addOverrideItemMac(targetPolicy, newMacConfig);
        }
        logger.debug("patchOverrideItemMac> Finished");
    }
    
    private static void patchOverrideItemLinux(
            PolicyOverride targetPolicy, 
            ExceptionsLinuxConfiguration linuxConfig) 
                    throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Linux directories and the Linux extension list are patched with the Linux OS label.
        if(linuxConfig != null) {
            patchOverrideItemLinuxDirectory(targetPolicy, linuxConfig.getDirectories());
            patchOverrideItemExtensionList(targetPolicy, linuxConfig.getExtensionList(), OS_TYPE_LINUX);
        }
    }
    
    private static void patchOverrideItemLinuxDirectory(PolicyOverride targetPolicy, List<ExceptionsRuleLinuxDirectory> rules) 
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Same flow as the Windows directory patch, but without a scan type.
        logger.debug("patchOverrideItemLinuxDirectory> Start");
        
        List<ExceptionsRuleLinuxDirectory> newDirs = new ArrayList<>();
        if(rules != null) {
            for(ExceptionsRuleLinuxDirectory rule : rules) {
                ExceptionsFilePathLinuxPrefix prefixVariable = rule.getPrefixVariable();
                if(prefixVariable == null) {
                    throw new InvalidArgumentException("Directory prefix cannot be null.");
                } else {
                    String directoryValue = rule.getDirectory();
                    if(StringUtils.isBlank(directoryValue) || prefixVariable.toString().equalsIgnoreCase(directoryValue)) {
                        directoryValue = "";
                    }
                    
                    String targetKey = prefixVariable.toString() + "\\" + directoryValue;
                    logger.debug("patchOverrideItemLinuxDirectory> Process: ", targetKey);

                    OverrideItem matchedItem = getExistingDirectory(targetPolicy, targetKey, OS_TYPE_LINUX);
                    if(matchedItem == null) {
                        if(Boolean.TRUE.equals(rule.getDeleted())) {
                            logger.debug("patchOverrideItemLinuxDirectory> Skip adding deleted rule: " + targetKey);
                        } else {
                            newDirs.add(rule);
                        }
                    } else if(Boolean.TRUE.equals(rule.getDeleted())) {
                        logger.debug("patchOverrideItemLinuxDirectory> Delete rule: " + targetKey);
                        targetPolicy.removeOverrideItem(matchedItem);
                    } else {
                        String source = rule.getRuleState() != null && rule.getRuleState().getSource() != null ? rule.getRuleState().getSource() : null;
                        String scanCategory = rule.getScanCategory() != null ? rule.getScanCategory().name() : null;
                        Boolean recursive = rule.getRecursive();

                        createOrPatchDirectoryItem(matchedItem, prefixVariable.toString(), directoryValue, source, scanCategory, recursive, null, OS_TYPE_LINUX);
                    }
                }
            }
            addOverrideItemLinuxDirectory(targetPolicy, newDirs);
            logger.debug("patchOverrideItemLinuxDirectory> Finished");            
        }
    }
    
    /**
     * Returns the first heuristic item whose process to detect has the given name, ignoring case,
     * or null.
     */
    private static OverrideItem getExistingMonitorApps(PolicyOverride targetPolicy, String appName) {
        OverrideItem result = null;
        
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            HeuristicPolicyOverride heuristicPolicyOverride = item.getOptHeuristicPolicyOverride();
            if(heuristicPolicyOverride != null && heuristicPolicyOverride.getOptProcessesToDetect() != null) {
                ProcessesToDetect process = heuristicPolicyOverride.getOptProcessesToDetect();
                if(appName.equalsIgnoreCase(process.getProcessName())) {
                    result = item;
                    break;
                }
            }
        }
        return result;        
    }
    
    /**
     * Per item the name is tested before the checksum; the first item matching either way is
     * returned.
     */
    private static OverrideItem getExistingNonPEFiles(PolicyOverride targetPolicy, String fileName, String sha2) {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            NonPEFileOverride nonPEFile = item.getOptNonPEFileOverride();
            if (nonPEFile == null) {
                continue;
            }
            
            if (nonPEFile.getOptName() != null && !StringUtils.isBlank(fileName)
                    && fileName.equalsIgnoreCase(nonPEFile.getOptName())) {
                result = item;
                break;
            }
            else if (nonPEFile.getOptCheckSum() != null && !StringUtils.isBlank(sha2)
                    && sha2.equalsIgnoreCase(nonPEFile.getOptCheckSum())) {
                result = item;
                break;
            }            
        }

        return result;        
    }  
    
    /**
     * Tamper items match on prefix and application name joined by a backslash, ignoring case.
     */
    private static OverrideItem getExistingTamperFile(PolicyOverride targetPolicy, String tamperFile) {
        OverrideItem result = null;        
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            TamperProtectionOverride tamper = item.getOptTamperProtectionOverride();
            if(tamper == null || tamper.getOptPermittedApplication() == null) {
                continue;
            }
            
            PermittedApplication app = tamper.getOptPermittedApplication();
            String appKey = app.getPrefixVariable() + "\\" + app.getApplicationName();
            
            if(tamperFile.equalsIgnoreCase(appKey)) {
                result = item;
                break;
            }
        }        
        return result;
    }
    
    /**
     * Returns the first certificate item whose thumbprint equals the key ignoring case, or null.
     */
    private static OverrideItem getExistingCertificate(PolicyOverride targetPolicy, String targetKey) {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            CertificateOverride rule = item.getOptCertificateOverride();
            if(rule != null && targetKey.equalsIgnoreCase(rule.getThumbprint())) {
                result = item;
                break;
            }
        }
        return result;
    }
    
    /**
     * Compares against protocol joined directly to host, the same shape patchOverrideItemDomain
     * builds.
     */
    private static OverrideItem getExistingDomain(PolicyOverride targetPolicy, String targetKey) throws ValidationException {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            URLDomainOverride rule = item.getOptURLDomainOverride();
            if(rule != null && (targetKey.equalsIgnoreCase(rule.getOptProtocolValue() + rule.getHost())) ) {
                result = item;
                break;
            }
        }    
        return result;
    }

    /**
     * The loop does not stop at a match, so when several items share the checksum the last one is
     * returned.
     */
    private static OverrideItem getExistingApplicationsAndBlacklist(PolicyOverride targetPolicy, String targetKey) throws ValidationException {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            HeuristicPolicyOverride rule = item.getOptHeuristicPolicyOverride();
            if(rule != null && rule.getOptDetectedProcesses() != null 
                    && (targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getChecksum())
                    || targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getOptAltChecksum()))) {
                result = item;
            }
        }    
        return result;
    }
    
    /**
     * Like the heuristic lookup, the last matching DNS/host item is returned.
     */
    private static OverrideItem getExistingDnsHostBlacklist(
            PolicyOverride targetPolicy, 
            String targetKey) 
                    throws ValidationException {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            DnsHostFileOverride rule = item.getOptDnsHostFileOverride();
            if(rule != null && rule.getOptDetectedProcesses() != null 
                    && (targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getChecksum())
                    || targetKey.equalsIgnoreCase(rule.getOptDetectedProcesses().getOptAltChecksum()))) {
                result = item;
            }
        }    
        return result;
    }

    /**
     * An item matches when prefix and path match ignoring case and its OS equals the requested
     * one.
     */
    private static OverrideItem getExistingFile(PolicyOverride targetPolicy, String targetKey, String osType) throws ValidationException {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            SecurityRiskOverride rule = item.getOptSecurityRiskOverride();
            if(rule == null || rule.getOptFileOverride() == null) {
                continue;
            }
            
            FileOverride file = rule.getOptFileOverride();
            if(file == null || !targetKey.equalsIgnoreCase(file.getPrefixVariable() + "\\" + file.getFilePath())) {
                continue;
            }
            // A file item with no OS value counts as Windows.
            String fileOsType = file.getOptOS() == null ? OS_TYPE_WINDOWS : file.getOptOSValue();
            if(osType.equalsIgnoreCase(fileOsType)) {
                result = item;
                break;
            }
        }
        return result;
    }
    
    private static OverrideItem getExistingDirectory(PolicyOverride targetPolicy, String targetKey, String osType) throws ValidationException {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            SecurityRiskOverride rule = item.getOptSecurityRiskOverride();
            if(rule == null || rule.getOptDirectoryOverride() == null) {
                continue;
            }
            DirectoryOverride dir = rule.getOptDirectoryOverride();
            if(dir == null || !targetKey.equalsIgnoreCase(dir.getPrefixVariable() + "\\" + dir.getOptDirectoryPath())) {
                continue;
            }
            // A directory item with no OS type counts as Windows.
            String dirOsType = dir.getOptOSType() == null ? OS_TYPE_WINDOWS : dir.getOptOSType();
            if(osType.equalsIgnoreCase(dirOsType)) {
                result = item;
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns the first extension item for the OS, treating a missing OS type as Windows.
     */
    private static OverrideItem getExistingExtension(PolicyOverride targetPolicy, String osType) throws ValidationException {
        OverrideItem result = null;
        for(OverrideItem item : targetPolicy.getOverrideItem()) {
            SecurityRiskOverride rule = item.getOptSecurityRiskOverride();
            if(rule == null || rule.getOptExtension() == null) {
                continue;
            }
            Extension ext = rule.getOptExtension();
            if(ext == null) {
                continue;
            }
            String dirOsType = ext.getOptOSType() == null ? OS_TYPE_WINDOWS : ext.getOptOSType();
            if(osType.equalsIgnoreCase(dirOsType)) {
                result = item;
                break;
            }
        }
        return result;
    }
    
    private static String[] getDomainHostProtocol(ExceptionsRuleDomain rule) throws ValidationException {
        String[]result = new String[2];
        String gehDomainName = rule.getDomain().toLowerCase();
        String gehProtocol = DEFAULT_PROTOCOL;
        if (gehDomainName.indexOf("://") != -1) {
            // The upper-cased protocol has the same length as the lower-case text, so it still
            // gives the right offset past "://".
            gehProtocol = gehDomainName.substring(0, gehDomainName.indexOf("://")).toUpperCase();
            gehDomainName = gehDomainName.substring(gehProtocol.length() + 3);
        }
        // A port is cut off first; anything after it is dropped with it.
        if (gehDomainName.indexOf(":") != -1) {
            gehDomainName = gehDomainName.substring(0, gehDomainName.indexOf(":"));
        }
        // Any path after the host is dropped.
        if (gehDomainName.indexOf("/") != -1) {
            gehDomainName = gehDomainName.substring(0, gehDomainName.indexOf("/"));
        }
        // Only lower-case letters, digits, '-', '.' and '*' are allowed, so a host such as
        // "my_host" is rejected before the pattern test.
        char[] array = gehDomainName.toCharArray();
        for (char c : array) {
            if ((c != '-') && (c != '.') && (c != '*') && ((c < '0') || (c > '9')) && ((c < 'a') || (c > 'z'))) {
                throw new ValidationException("Domain name " + rule.getDomain() + " is invalid!");
            }
        }
        String regExp = "^((((([a-z]+)|(\\*))\\.)?(([\\-\\+0-9a-z]+)\\.){1,19}([a-z]+))|([a-z0-9\\-]+)|(([0-9]{1,3}\\.){3}[0-9]{1,3}))";
        Pattern pattern = null;
        Matcher matcher = null;
        pattern = Pattern.compile(regExp);
        matcher = pattern.matcher(gehDomainName);
        if(!matcher.matches()) {
            throw new ValidationException("Domain name " + rule.getDomain() + " is invalid!");
        } else {
            result[0] = gehDomainName;
            result[1] = gehProtocol;
        }
        return result;
    }
    
    /**
     * Returns the value, else the default, else FALSE, so the result is never null.
     */
    public static Boolean getBooleanValue(Boolean value, Boolean defaultValue) {
        if(value != null) {
            return value;
        }
        
        if(defaultValue != null) {
            return defaultValue;
        }
        
        return Boolean.FALSE;
    }
    
    private static void mapWindowsFileOverride(
            ExceptionsRuleState ruleState,
            OverrideItem item, 
            FileOverride sourceFile,
            List<ExceptionsRuleFile> files)
                    throws UnprocessableException, 
                            ValidationException, InvalidArgumentException {
        // The scan flags and recursive start as false and are turned on only by the technologies
        // found on the item.
        ExceptionsRuleFile rule = new ExceptionsRuleFile();
        rule.setRuleState(ruleState);
        rule.setFilePath(sourceFile.getFilePath());
        rule.setPrefixVariable(ExceptionsFilePathPrefix.fromValueString(sourceFile.getPrefixVariable()));
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(item.getOptSecurityRiskOverride().getOptScanCategoriesValue())));
        rule.setApplicationControl(Boolean.FALSE);
        rule.setSecurityRisk(Boolean.FALSE);
        rule.setSONAR(Boolean.FALSE);
        rule.setRecursive(Boolean.FALSE);
        
        for(ProtectionTechnology tech : sourceFile.getProtectionTechnology()) {
            if(ExceptionsScanType.GEPT_ADC.name().equalsIgnoreCase(tech.getScanTypeValue())) {
                rule.setApplicationControl(Boolean.TRUE);
                // Recursive comes from the application-control entry's child-process setting, the
                // same field createOrPatchFileItem writes it to.
                rule.setRecursive(tech.getOptACExcludeChildProcesses());
            } else if(ExceptionsScanType.GEPT_SECURITY_RISK.name().equalsIgnoreCase(tech.getScanTypeValue())) {
                rule.setSecurityRisk(Boolean.TRUE);
            } else if(ExceptionsScanType.GEPT_HPP.name().equalsIgnoreCase(tech.getScanTypeValue())) {
                rule.setSONAR(Boolean.TRUE);
            } else {
                // Unknown technology types are logged and ignored, leaving the flags as they were.
                logger.error("mapWindowsFileOverride> Unknown ProtectionTechnology type, skip!");
            }
        }
        files.add(rule);
    }
    
    private static void mapWindowsNonPEFile(
            ExceptionsRuleState ruleState,
            NonPEFileOverride nonPEFile, 
            List<ExceptionsRuleNonPEFile> files, OverrideItem item)
                    throws UnprocessableException, 
                            ValidationException, InvalidArgumentException {
        // Builds a non-PE rule, sorting the stored checksum and actor into sha2 or md5 by length.
        ExceptionsRuleNonPEFile rule = new ExceptionsRuleNonPEFile();
        ExceptionsFile file = new ExceptionsFile();
        file.setName(nonPEFile.getOptName());
        file.setSize(nonPEFile.getOptFileSize());
        file.setDescription(nonPEFile.getOptDescription());
        // A checksum longer than 32 characters is read as sha2; 32 characters or fewer, or null,
        // is read as md5.
        if (nonPEFile.getOptCheckSum() != null && nonPEFile.getOptCheckSum().length() > MD5_LEN) {
            file.setSha2(nonPEFile.getOptCheckSum());
        } else {
            file.setMd5(nonPEFile.getOptCheckSum());            
        }
        ExceptionsFile actor = new ExceptionsFile();
        // For a hash actor the same length rule decides sha2 versus md5.
        if (nonPEFile.getOptActorType() == NonPEFileOverride.HASH) {            
            if (nonPEFile.getOptActor().length() > MD5_LEN) {
                actor.setSha2(nonPEFile.getOptActor());
            } else {
                actor.setMd5(nonPEFile.getOptActor());            
            }
        }
        // For a name actor the stored actor text is the name.
        if (nonPEFile.getOptActorType() == NonPEFileOverride.NAME) {
            actor.setName(nonPEFile.getOptActor());
        }
        rule.setFile(file);
        rule.setAction(ExceptionsRuleAction.fromValueString(item.getActionValue()));
        rule.setRuleState(ruleState);
        rule.setActor(actor);
        files.add(rule);
    }
    
    private static void mapMacFileOverride(
            ExceptionsRuleState ruleState, 
            OverrideItem item, 
            FileOverride sourceFile,
            List<ExceptionsRuleMacFile> files) 
                    throws UnprocessableException, 
                            ValidationException, InvalidArgumentException {
        // Mac rules carry only the state, path and prefix.
        ExceptionsRuleMacFile rule = new ExceptionsRuleMacFile();
        rule.setRuleState(ruleState);
        rule.setFilePath(sourceFile.getFilePath());
        rule.setPrefixVariable(ExceptionsFilePathMacPrefix.fromValueString(sourceFile.getPrefixVariable()));
        files.add(rule);
    }
    
    private static void mapWindowsDirectoryOverride(
            ExceptionsRuleState ruleState,
            OverrideItem item, 
            DirectoryOverride sourceDirectory,
            List<ExceptionsRuleDirectory> directories) throws InvalidArgumentException, ValidationException {
        ExceptionsRuleDirectory rule = new ExceptionsRuleDirectory();
        rule.setRuleState(ruleState);
        rule.setDirectory(sourceDirectory.getOptDirectoryPath());
        // Recursive is the inverse of exclude-subdirectories; when both value and default are
        // null, exclude reads as false and recursive as true.
        rule.setRecursive(!getBooleanValue(sourceDirectory.getOptExcludeSubDirectories(), sourceDirectory.getDefExcludeSubDirectories()));
        rule.setPrefixVariable(ExceptionsFilePathPrefix.fromValueString(sourceDirectory.getPrefixVariable()));
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(item.getOptSecurityRiskOverride().getOptScanCategoriesValue())));
        // A missing scan type is read as the ALL value.
        rule.setScanType(ExceptionsScanType.fromNameString(getDirectoryScanType(sourceDirectory.getOptScanTypeValue())));
        
        directories.add(rule);
    }
    
    private static void mapLinuxDirectoryOverride(
            ExceptionsRuleState ruleState,
            OverrideItem item, 
            DirectoryOverride sourceDirectory,
            List<ExceptionsRuleLinuxDirectory> directories) throws InvalidArgumentException, ValidationException {
        // Linux directory rules carry no scan type.
        ExceptionsRuleLinuxDirectory rule = new ExceptionsRuleLinuxDirectory();
        rule.setRuleState(ruleState);
        rule.setDirectory(sourceDirectory.getOptDirectoryPath());
        rule.setRecursive(!getBooleanValue(sourceDirectory.getOptExcludeSubDirectories(), sourceDirectory.getDefExcludeSubDirectories()));
        rule.setPrefixVariable(ExceptionsFilePathLinuxPrefix.fromValueString(sourceDirectory.getPrefixVariable()));
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(item.getOptSecurityRiskOverride().getOptScanCategoriesValue())));
        
        directories.add(rule);
    }
    
    private static ExceptionsRuleExtensionList createRuleExtensionList(
            ExceptionsRuleState ruleState, 
            OverrideItem item, 
            String scanCategory,
            Extension sourceEx) throws InvalidArgumentException, ValidationException {
        // Splits the stored content on commas without trimming: "exe, dll" gives "exe" and " dll".
        ExceptionsRuleExtensionList rule = new ExceptionsRuleExtensionList();
        rule.setRuleState(ruleState);
        String[] contents = sourceEx.getContent().split(",");
        List<String> list = new ArrayList<>();
        for(int i = 0; i < contents.length; i ++) {
            list.add(contents[i]);
        }
        rule.setExtensions(list);
        rule.setScanCategory(ExceptionsScanCategory.fromNameString(getSecurityRiskScanCategory(scanCategory)));
        return rule;
    }
    
    private static void mapDetectedProcesses(ExceptionsRuleState ruleState, 
            OverrideItem item, 
            DetectedProcesses source,
            List<ExceptionsRuleApplication> applications,
            List<ExceptionsRuleBlacklist> blacklists,
            List<ExceptionsRuleDnsHostBlacklist> dnsHostBlacklists)
                    throws  InvalidArgumentException, ValidationException{
        // Converts a stored detected process into a whitelist, blacklist or DNS/host blacklist
        // rule by the item's action.
        ExceptionsFile processFile = new ExceptionsFile();
        processFile.setCompany(source.getOptCompany());
        processFile.setDirectory(source.getOptPath());
        processFile.setName(source.getProcessName());
        processFile.setSize(source.getOptFileSize());
        
        // The stored prefix is removed: "2:" followed by a hash leaves just the hash, and the
        // result goes into the sha2 field for every prefix.
        if (source.getChecksum().startsWith(SH2_PREFIX)) {
            processFile.setSha2(source.getChecksum().substring(SH2_PREFIX.length()));
        } else if (source.getChecksum().startsWith(SH1_PREFIX)) {
            processFile.setSha2(source.getChecksum().substring(SH1_PREFIX.length()));
        } else if (source.getChecksum().startsWith(M5_PREFIX)) {
            processFile.setSha2(source.getChecksum().substring(M5_PREFIX.length()));
        } else {
            // A checksum without a known prefix produces no rule at all.
            logger.error("mapDetectedProcesses> Checksum does not begin with SHA-256, SHA-1, or MD5 prefix.");
            return;
        }
        
        // IGNORE and LOG_ONLY actions form whitelist-type rules; any other action forms a
        // blacklist-type rule.
        if (OverrideItem.IGNORE.equals(item.getAction()) || OverrideItem.LOG_ONLY.equals(item.getAction())) {
            ExceptionsRuleApplication rule = new ExceptionsRuleApplication();
            rule.setRuleState(ruleState);
            rule.setProcessFile(processFile);
            rule.setAction(ExceptionsRuleAction.fromValueString(item.getActionValue()));
            applications.add(rule);
        } else {
            // A null blacklist list marks the DNS/host caller, whose other actions go to the
            // DNS/host blacklist.
            if(blacklists != null) {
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
    
    private static boolean isWindowsPlatform(String osType) {
        // A missing OS type counts as Windows.
        return (osType == null) || OS_TYPE_WINDOWS.equalsIgnoreCase(osType);
    }
    
    private static String getSecurityRiskScanCategory(String scanCategory) throws ValidationException {
        // A null category is replaced by the default categories of a fresh SecurityRiskOverride.
        if(scanCategory == null) {
            SecurityRiskOverride risk = new SecurityRiskOverride();
            risk.setOptScanCategories(risk.getDefScanCategories());
            return risk.getOptScanCategoriesValue();
        }
        return scanCategory;
    }
    
    private static String getDirectoryScanType(String scanType) throws ValidationException {
        // A null scan type is replaced by the value text of ALL.
        if(scanType == null) {
            DirectoryOverride directoryOverride = new DirectoryOverride();
            directoryOverride.setOptScanType(DirectoryOverride.ALL);
            return directoryOverride.getOptScanTypeValue();
        }
        return scanType;
    }
    
    private static OverrideItem createOrPatchNonPEFiles(OverrideItem item, String fileName, ExceptionsRuleAction fileAction, Long fileSize, 
            String fileSha2, String fileMD5, String fileDescription, String fileActorName, String fileActorSha2, String fileActorMD5, String source) 
            throws ValidationException, ObjectNotFoundException, InvalidArgumentException {
        // Validates the non-PE fields, sets the action, and writes the given values into a new
        // item (when item is null) or into the matched item.
        logger.debug("createOrPatchNonPEFiles> FileName: " + fileName);
        
        OverrideItem overrideItem = item == null ? new OverrideItem() : item;
        // A matched item must already hold a non-PE part, otherwise ObjectNotFoundException is
        // thrown.
        NonPEFileOverride nonPEFileOverride = item == null ? new NonPEFileOverride() : overrideItem.getOptNonPEFileOverride();
        if(nonPEFileOverride == null) {
            throw new ObjectNotFoundException("nonPEFileOverride should not be null for matched rule!");
        }
        
        overrideItem.setOptNonPEFileOverride(nonPEFileOverride);
        if(source != null) {
            overrideItem.setOptSource(source);
        }
        // These flags start true and are cleared when the matching value is blank or missing.
        boolean filenameProvided = true, actorNameProvided = true, actorSha2Provided = true, actorMD5Provided = true, fileSizeProvided = true;
        
        // Only null counts as missing here; blank strings pass this check and are handled by the
        // blank checks below.
        if (fileSha2 == null && fileName == null && fileMD5 == null) {   
            throw new ValidationException("Either of sha2, md5 or name is a required field of Actor.");
        } else {
            boolean fileSha2Provided = false, fileMD5Provided = false;
            if (!StringUtils.isBlank(fileSha2)) {
                if (!isValidCheckSum (fileSha2))
                    throw new ValidationException("File Sha2 is invalid.Please provide a valid data.");
                else {
                    fileSha2Provided = true;
                }
            }        
            if (!StringUtils.isBlank(fileMD5)) {            
                if (!isValidCheckSum (fileMD5)) {
                    throw new ValidationException("File md5 is invalid.Please provide a valid data.");                    
                } else {
                    fileMD5Provided = true;
                }
            }
            // A file may carry sha2 or md5 but not both.
            if (fileSha2Provided && fileMD5Provided)
                throw new ValidationException("Please specify either file md5 or file sha2.");
                        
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
            }  else if (!StringUtils.isBlank(fileActorSha2) && !isValidCheckSum (fileActorSha2)) {
                throw new ValidationException("Actor Sha2 is invalid.Please provide a valid data.");
            }
            if (StringUtils.isBlank(fileActorMD5)) {            
                actorMD5Provided = false;
            } else if (!StringUtils.isBlank(fileActorMD5) && !isValidCheckSum (fileActorMD5)) {
                throw new ValidationException("Actor md5 is invalid.Please provide a valid data.");
            }        
            // At least one of file name, file size or an actor field must be present.
            if (!filenameProvided && !actorNameProvided && !actorSha2Provided && !actorMD5Provided && !fileSizeProvided)
                throw new ValidationException("One of the fields file name, file size or Actor information is required.");
            
            // A file name given alone must include a real extension.
            if (filenameProvided && !fileSizeProvided && !actorNameProvided && !actorSha2Provided && !actorMD5Provided)
                validateFileName(fileName);
            
            // An actor name used without file name or size must have a real name and extension.
            if (actorNameProvided && !filenameProvided && !fileSizeProvided)
                validateActorName(fileActorName);
                
            if (fileSizeProvided)
                validateSize(fileSize);
                
            // An actor may carry sha2 or md5 but not both.
            if (actorSha2Provided && actorMD5Provided)
                throw new ValidationException("Please specify either actor md5 or actor sha2.");
        }
        
        // The action is required and must be one of four values; anything else throws.
        if(fileAction != null) {
            if(ExceptionsRuleAction.QUARANTINE.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.QUARANTINE);
            } else if(ExceptionsRuleAction.BLOCK.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.BLOCK);
            } else if(ExceptionsRuleAction.IGNORE.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.IGNORE);
            } else if(ExceptionsRuleAction.LOG_ONLY.equals(fileAction)) {
                overrideItem.setAction(OverrideItem.LOG_ONLY);
            } else {
                throw new ValidationException("Please specify valid action attribute.");
            }
        } else {
            throw new ValidationException("Please specify action attribute.");
        }
        // Only non-blank values are written, so on a patch a blank field keeps the stored value.
        if (!StringUtils.isBlank(fileName)) {
            nonPEFileOverride.setOptName(fileName);
        }
        // Sha2 and md5 share one checksum field; the earlier check keeps at most one of them
        // non-blank.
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
        // Later writes win: with actor name "winword.exe" and an actor sha2 both given, the item
        // ends with type HASH and the sha2 as actor.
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
    }
    
    private static OverrideItem createOrPatchDirectoryItem(OverrideItem item, String prefix, String dirPath, String source, 
            String scanCategory, Boolean recursive, String scanType, String osType) throws ValidationException, ObjectNotFoundException {
        // Builds or updates a directory item; every call resets the action to IGNORE.
        logger.debug("createOrPatchDirectoryException> Process: " + prefix + "\\" + dirPath);
        
        OverrideItem overrideItem = item == null ? new OverrideItem() : item;
        overrideItem.setAction(OverrideItem.IGNORE);
        
        if(source != null) {
            overrideItem.setOptSource(source);
        }
        
        // A matched item's existing security-risk part is reused.
        SecurityRiskOverride sr = item == null ? new SecurityRiskOverride() : overrideItem.getOptSecurityRiskOverride();
        overrideItem.setOptSecurityRiskOverride(sr);
        
        // A null scan category resets to the defaults, on a patch as well.
        if(scanCategory == null) {
            sr.setOptScanCategories(sr.getDefScanCategories());
        } else {
            sr.setOptScanCategoriesValue(scanCategory);
        }
        // A matched item must hold a directory part, otherwise ObjectNotFoundException is thrown.
        DirectoryOverride dir = item == null ? new DirectoryOverride() : sr.getOptDirectoryOverride();
        if (dir == null) {
            throw new ObjectNotFoundException("DirectoryOverride should not be null for matched rule!");
        }
        sr.setOptDirectoryOverride(dir);
        dir.setOptDirectoryPath(dirPath);
        dir.setPrefixVariable(prefix);
        // Recursive true stores exclude-subdirectories false; null keeps the schema default.
        dir.setOptExcludeSubDirectories(recursive == null ? dir.getDefExcludeSubDirectories() : !recursive);
        // With no scan type, Windows gets ALL and Linux gets GEPT_RISK; any other OS label leaves
        // the scan type as it was.
        if(scanType == null) {
            if(osType.equals(OS_TYPE_WINDOWS)){
                dir.setOptScanType(DirectoryOverride.ALL);
            } else if(osType.equals(OS_TYPE_LINUX)) {
                dir.setOptScanType(DirectoryOverride.GEPT_RISK);
            }
        } else {
            dir.setOptScanTypeValue(scanType);
        }
        
        // The OS type is always written, so patched items keep the label they were matched by.
        dir.setOptOSType(osType);
        return overrideItem;
    }
    
    private static OverrideItem createOrPatchFileItem(OverrideItem item, String prefix, String filePath, String source,
            String scanCategory, Boolean recursive, Boolean isAppControl, Boolean isSecRisk, Boolean isSonar, Integer osType)
                    throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Builds or updates a file item; each non-null scan flag replaces that technology, and at
        // least one flag must be true.
        logger.debug("createOrPatchFileItem> Process: " + prefix + "\\" + filePath);

        OverrideItem overrideItem = item == null ? new OverrideItem() : item;
        overrideItem.setAction(OverrideItem.IGNORE);
        if (source != null) {
            overrideItem.setOptSource(source);
        }

        // A matched item must hold a security-risk part, otherwise ObjectNotFoundException is
        // thrown.
        SecurityRiskOverride sr = item == null ? new SecurityRiskOverride() : item.getOptSecurityRiskOverride();
        if (sr == null) {
            throw new ObjectNotFoundException("SecurityRiskOverride should not be null for matched rule!");
        }
        overrideItem.setOptSecurityRiskOverride(sr);
        // A null scan category leaves the stored one unchanged, unlike the directory builder.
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
        // The OS marker is always written from the caller's value.
        fileOverride.setOptOS(osType);

        // Counts only technologies turned on in this call, not ones already stored.
        boolean scanSelected = false;

        // Null leaves the technology as it is; false removes it; true removes it and adds a fresh
        // one.
        if (isAppControl != null) {
            for (ProtectionTechnology tec : fileOverride.getProtectionTechnology()) {
                if (ProtectionTechnology.GEPT_ADC.equals(tec.getScanType())) {
                    fileOverride.removeProtectionTechnology(tec);
                }
            }
            if (Boolean.TRUE.equals(isAppControl)) {
                ProtectionTechnology protectionTechnology = new ProtectionTechnology();
                fileOverride.addProtectionTechnology(protectionTechnology);
                // Recursive is stored only on the application-control entry.
                protectionTechnology.setOptACExcludeChildProcesses(recursive);
                protectionTechnology.setScanType(ProtectionTechnology.GEPT_ADC);
                scanSelected = true;
            }
        }
        if (isSecRisk != null) {
            for (ProtectionTechnology tec : fileOverride.getProtectionTechnology()) {
                if (ProtectionTechnology.GEPT_SECURITY_RISK.equals(tec.getScanType())) {
                    fileOverride.removeProtectionTechnology(tec);
                }
            }
            if (Boolean.TRUE.equals(isSecRisk)) {
                ProtectionTechnology protectionTechnology = new ProtectionTechnology();
                fileOverride.addProtectionTechnology(protectionTechnology);
                protectionTechnology.setScanType(ProtectionTechnology.GEPT_SECURITY_RISK);
                scanSelected = true;
            }
        }
        if (isSonar != null) {
            for (ProtectionTechnology tec : fileOverride.getProtectionTechnology()) {
                if (ProtectionTechnology.GEPT_HPP.equals(tec.getScanType())) {
                    fileOverride.removeProtectionTechnology(tec);
                }
            }
            if (Boolean.TRUE.equals(isSonar)) {
                ProtectionTechnology protectionTechnology = new ProtectionTechnology();
                fileOverride.addProtectionTechnology(protectionTechnology);
                protectionTechnology.setScanType(ProtectionTechnology.GEPT_HPP);
                scanSelected = true;
            }
        }
        // A patch sending only securityrisk false removes that technology and then throws, since
        // nothing was turned on in this call.
        if (!scanSelected) {
            throw new InvalidArgumentException(
                    "Type of scans that will exclude this file should be selected! Please set it at payload by \"applicationcontrol\", \"securityrisk\" or \"SONAR\"!");
        }
        return overrideItem;
    }

    private static OverrideItem createOrPatchExtension(OverrideItem item, ExceptionsRuleExtensionList extensionList, String osType) 
            throws ValidationException, InvalidArgumentException, ObjectNotFoundException {
        // Builds or updates the extension item for one OS and returns null when the list holds no
        // extensions.
        logger.debug("createOrPatchExtension> Process: " + osType);
        
        OverrideItem overrideItem = item == null ? new OverrideItem() : item;
        overrideItem.setAction(OverrideItem.IGNORE);
        
        if(extensionList.getRuleState() != null && extensionList.getRuleState().getSource() != null) {
            overrideItem.setOptSource(extensionList.getRuleState().getSource());
        }
        
        // A matched item's existing security-risk part is reused.
        SecurityRiskOverride sr = item == null ? new SecurityRiskOverride() : item.getOptSecurityRiskOverride();
        overrideItem.setOptSecurityRiskOverride(sr);
        // A null scan category resets to the defaults.
        if(extensionList.getScanCategory() == null) {
            sr.setOptScanCategories(sr.getDefScanCategories());
        } else {
            sr.setOptScanCategoriesValue(extensionList.getScanCategory().name());
        }
        
        Extension extensionSchema = item == null ? new Extension() : sr.getOptExtension();
        sr.setOptExtension(extensionSchema);
        
        // The OS label is what getExistingExtension matches on later.
        extensionSchema.setOptOSType(osType);

        // Extensions repeated exactly within the list are rejected; matching is case-sensitive.
        HashSet<String> extensionSet = new HashSet<>();
        List<String> extensions = extensionList.getExtensions();
        StringBuilder ext = new StringBuilder();
        for(String extension : extensions) {
            if(extensionSet.contains(extension)) {
                throw new InvalidArgumentException("Duplicate extension for OS " + osType + " were detected!");
            }
            extensionSet.add(extension);
            // The list is joined with commas, the format createRuleExtensionList splits: "exe" and
            // "dll" give "exe,dll".
            ext.append("," + extension);
        }
        // Drops the leading comma that each append adds.
        String content = ext.length() > 0 ? ext.substring(1) : ext.toString(); 
        // An empty list returns null; when patching, the matched item's content is left as it was.
        if(content.length() > 0) {
            extensionSchema.setContent(content);
            return overrideItem;
        } else {
            logger.debug("createOrPatchExtension> Skip the empty Exceptions rule for OS: " + osType);
        }
        return null;
    }
}
