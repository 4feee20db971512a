/*
 * Turns a stored firewall policy schema tree into the API Policy model: a FirewallConfiguration
 * plus, when the source has one, a nested Mac configuration. getFirewallPolicy is the entry point.
 * It sends each rule system through the rule mappers, which walk every rule's trigger condition
 * into connection, host, adapter, application and time-slot lists. It sends the SecuritySetting
 * through the toggle, notification and peer-to-peer mappers. Referenced service, host and
 * interface groups are fetched by id from the PolicyManager for the caller's domain, so a failed
 * lookup stops the conversion partway. Port, protocol and ICMP strings share one comma-and-hyphen
 * syntax, parsed by two overloads.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.AdapterConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.ApplicationConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.ConnectionConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.EndpointNotification;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallConfiguration.WindowsFirewallAction;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallRuleConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallRuleConfiguration.LogAction;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallRuleConfiguration.RuleAction;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallRuleConfiguration.RuleType;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallRuleConfiguration.ScreenSaver;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.HostConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.IPv4Subnet;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.IntegerRange;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.IpRangeConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.LocationType;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.MacFirewallConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.PeerToPeerAuthConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.PortConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.RuleState;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.TimeSlotConfiguration;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.TimeSlotConfiguration.WeekDay;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Action;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AskAppPrompt;
import com.lanretro.sepm.server.module.common.data.configobject.schema.BaselineFirewallRuleArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DestinationHostTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DnsDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DnsHost;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcedFirewallRuleArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Executable;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FirewallRule;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FirewallRuleSystem;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwActiveResponse;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwAntiIpSpoofing;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwAntiMacSpoofing;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwApplicationTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwDosProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwHostContainer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwHostTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwInterfaceContainer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetbiosProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkHostGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkInterface;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkInterfaceGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkInterfaceTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwNetworkServiceGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwOsFingerprintMasq;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwPortScan;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwProtocolContainer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwReverseDNS;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwScreenSaverTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwServiceTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDhcp;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDns;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartWins;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwStealthModeBrowsing;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwTimeTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwTokenRingTraffic;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwUnregulatedHosts;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IpAddress;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IpRange;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Ipv6Address;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Ipv6Range;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Ipv6SubNet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocalAppBlockingNotification;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocalHostTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocalSubnet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LogProcess;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacAddress;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacFwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.P2P;
import com.lanretro.sepm.server.module.common.data.configobject.schema.P2PAuthParameter;
import com.lanretro.sepm.server.module.common.data.configobject.schema.P2PExceptionList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PacketProcess;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RawEthernet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RawIcmp;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RawIcmpv6;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RawIp;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RawTcp;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RawUdp;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RemoteHostTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecuritySetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SoApplicationContainer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SoTime;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SoTimeContainer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceHostTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SubNet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TriggerCondition;
import com.lanretro.sepm.server.module.common.data.configobject.schema.WindowsIntegration;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helper that maps firewall policy schema objects into the API model classes. It keeps no
 * state apart from the logger and the compiled patterns, which are immutable and shared.
 */
public class FirewallPolicyHelper {
    /**
     * Used in one place, to report a time slot whose end time could not be computed. The stack
     * trace is logged and the slot is still kept.
     */
    private static Logger logger = LoggerFactory.getLogger(FirewallPolicyHelper.class.getName());
    /**
     * Splits weekday lists and port, protocol and ICMP lists. Pattern.split drops trailing empty
     * strings, so "80," gives just ["80"]. A leading or doubled comma leaves an empty piece, which
     * the number parsers reject.
     */
    private static final Pattern CommaPattern = Pattern.compile(",");
    /**
     * Splits one comma piece into its range ends, so "1024-2048" gives ["1024", "2048"]. Spaces
     * around the hyphen survive the split, and the parsers trim them later.
     */
    private static final Pattern HyphenPattern = Pattern.compile("-");
    private static final Pattern MonthPattern = Pattern.compile("([0-9]+)\\/\\*\\/\\*");

    /**
     * Every member of the class is static, so the private constructor keeps it from being
     * instantiated.
     */
    private FirewallPolicyHelper() {
        //hide it
    }

    /**
     * Converts a stored FwFirewallPolicy into the API Policy model. The Windows settings go into
     * FirewallConfiguration, and the optional Mac policy goes into a nested
     * MacFirewallConfiguration. Referenced host, service and interface groups are loaded from the
     * domain through the policy manager. Any lookup failure propagates to the caller.
     */
    public static Policy<FirewallConfiguration, Object> getFirewallPolicy(FwFirewallPolicy sourceFirewallPolicy, PolicyManager policyManager, String domainId) throws ValidationException, InvalidArgumentException,
            ObjectNotFoundException, DAOException {
        Policy<FirewallConfiguration, Object> policyModel = new Policy<FirewallConfiguration, Object>();
        // Policy enable uses the opt value when present, otherwise the schema default.
        policyModel.setEnabled(sourceFirewallPolicy.getOptEnable() == null ? sourceFirewallPolicy.getDefEnable() : sourceFirewallPolicy.getOptEnable());
        // The description is an optional element and may be copied as null. The name is copied
        // with no fallback.
        policyModel.setDesc(sourceFirewallPolicy.getOptDescription());
        policyModel.setName(sourceFirewallPolicy.getName());

        FirewallConfiguration firewallConfiguration = new FirewallConfiguration();
        // The Windows rule system is optional. When it is null, processFirewallRuleSystem adds
        // nothing and the baseline and enforced rule lists stay unset.
        FirewallRuleSystem firewallRuleSystem = sourceFirewallPolicy.getOptFirewallRuleSystem();
        // Rule mapping may look up service, host and interface groups through the policy manager.
        // This is therefore the first step that can throw ObjectNotFoundException or DAOException,
        // and in that case no model is returned.
        processFirewallRuleSystem(firewallRuleSystem, firewallConfiguration, policyManager, domainId);
        SecuritySetting securitySetting = sourceFirewallPolicy.getSecuritySetting();
        // Copies the sixteen resolved toggle, auto-block and Windows integration values. None of
        // these steps touches the policy manager, so they cannot fail on a lookup.
        processSecuritySetting(securitySetting, firewallConfiguration);
        // Notifications and peer-to-peer settings read the same SecuritySetting as the toggles, so
        // it must be present on every policy.
        processNotification(securitySetting, firewallConfiguration);
        // Besides rule mapping, this is the other step that loads host groups. An unknown
        // exception-list group id therefore also aborts the conversion, even after the toggles and
        // notifications are filled.
        processPeerToPeerAuthentication(securitySetting, firewallConfiguration, policyManager, domainId);
        // The Mac section is optional. When it is null, setMacFirewallConfiguration is never
        // called.
        MacFwFirewallPolicy macFwFirewallPolicy = sourceFirewallPolicy.getOptMacFwFirewallPolicy();

        if (macFwFirewallPolicy != null) {
            FirewallRuleSystem macFirewallRuleSystem = macFwFirewallPolicy.getOptFirewallRuleSystem();
            MacFirewallConfiguration macFirewallConfiguration = new MacFirewallConfiguration();
            // The Mac configuration is attached first and then filled in. It exists only when the
            // source policy has a Mac section.
            firewallConfiguration.setMacFirewallConfiguration(macFirewallConfiguration);
            // The Mac rule system goes through the Mac overload, which applies the same rule
            // mapping and the same group lookups as the Windows one.
            processFirewallRuleSystem(macFirewallRuleSystem, macFirewallConfiguration, policyManager, domainId);
            SecuritySetting macSecuritySetting = macFwFirewallPolicy.getSecuritySetting();
            // The Mac security setting is read separately from the Windows one, and only the Mac
            // subset of toggles is copied. No peer-to-peer step runs for the Mac part.
            processSecuritySetting(macSecuritySetting, macFirewallConfiguration);
            processMacNotification(macSecuritySetting, macFirewallConfiguration);
        }
        policyModel.setConfiguration(firewallConfiguration);
        // Locked options are always cleared in the returned model.
        policyModel.setLockedOptions(null);

        MetadataAttributes metadataAttributes = sourceFirewallPolicy.getMetadataAttributes();

        // The last-modified time stays unset when the source has no metadata.
        if (metadataAttributes != null) {
            // The timestamp is copied as is, with no conversion.
            policyModel.setLastModifiedTime(metadataAttributes.getTimestamp());
        }

        return policyModel;
    }

    /**
     * Builds the peer-to-peer authentication settings from the optional P2P element. When the
     * element exists, the enabled flag is always copied. The session timeout, the four attempt and
     * timing parameters and the exception host list follow only when authentication is on.
     * Exception hosts come first from the single inline container, then from each referenced host
     * group loaded through the policy manager.
     */
    private static void processPeerToPeerAuthentication(SecuritySetting securitySetting, FirewallConfiguration firewallConfiguration, PolicyManager policyManager,
            String domainId)
            throws DAOException, ObjectNotFoundException {
        P2P p2pAuthentication = securitySetting.getOptP2P();

        // Without a P2P element no peer-to-peer configuration object is attached at all.
        if (p2pAuthentication == null) {
            return;
        }

        PeerToPeerAuthConfiguration peerToPeerAuthConfiguration = new PeerToPeerAuthConfiguration();
        // The configuration is attached before any field is filled. Even the early return for
        // disabled authentication therefore leaves an object that holds just the enabled flag.
        firewallConfiguration.setPeerToPeerAuth(peerToPeerAuthConfiguration);
        // Unlike the opt/def flags elsewhere in this class, the enable-authentication value is
        // read directly, with no schema default to fall back on.
        Boolean enabled = p2pAuthentication.getEnableAuthentication();
        peerToPeerAuthConfiguration.setEnabled(enabled);

        // When authentication is switched off, only the enabled flag is recorded and the timeout,
        // attempt and exception settings are not copied.
        if (!enabled) {
            return;
        }

        // The session timeout is copied even when the parameter block below is absent, so it can
        // be set while the attempt and timing fields stay unset.
        peerToPeerAuthConfiguration.setSessionTimeout(p2pAuthentication.getOptSessionTimeout());
        P2PAuthParameter p2pAuthParameter = p2pAuthentication.getOptP2PAuthParameter();

        if (p2pAuthParameter != null) {
            // Schema names map to model names here: the auth packet value becomes the maximum
            // attempts, the packet interval the time between attempts, the allow time the time
            // before reauthentication, and the reject time how long a remote peer stays blocked.
            peerToPeerAuthConfiguration.setMaxAuthAttempts(p2pAuthParameter.getAuthPacket());
            peerToPeerAuthConfiguration.setTimeBetweenAuthAttempts(p2pAuthParameter.getPacketInterval());
            peerToPeerAuthConfiguration.setTimeBeforeReauth(p2pAuthParameter.getAllowTime());
            peerToPeerAuthConfiguration.setTimeForRemoteBlocked(p2pAuthParameter.getRejectTime());
        }

        P2PExceptionList p2pExceptionList = p2pAuthentication.getOptP2PExceptionList();

        if (p2pExceptionList != null) {
            FwUnregulatedHosts fwUnregulatedHosts = p2pExceptionList.getOptFwUnregulatedHosts();

            if (fwUnregulatedHosts != null) {
                // The exclude-hosts flag uses the opt value when set, otherwise the schema
                // default. It is therefore filled even when no hosts are listed.
                Boolean excludeHosts = fwUnregulatedHosts.getOptEnable() != null ? fwUnregulatedHosts.getOptEnable() : fwUnregulatedHosts.getDefEnable();
                peerToPeerAuthConfiguration.setExcludeHosts(excludeHosts);
                FwHostContainer fwHostContainer = fwUnregulatedHosts.getOptFwHostContainer();
                ArrayList<HostConfiguration> hosts = new ArrayList<HostConfiguration>();
                // Exception hosts have no location, so null is passed. Inline ones also have no
                // group, while referenced host groups pass their id and name.
                processHostContainer(fwHostContainer, hosts, null, null, null);
                // Referenced groups are appended after the inline hosts, in reference order. Each
                // of their hosts carries the group's id and name instead of nulls.
                int count = fwUnregulatedHosts.getObjReferenceCount();
                FwNetworkHostGroup networkHostGroup;
                String id;
                ObjReference objReference;

                // Each referenced host group is loaded by its target id within the domain, and a
                // group that cannot be found throws ObjectNotFoundException.
                for (int index = 0; index < count; index++) {
                    objReference = fwUnregulatedHosts.getObjReference(index);
                    id = objReference.getTargetId();
                    // The component type name tells the manager what kind of object to load. The
                    // cast expects the id to name a host group; any other loaded type would raise
                    // ClassCastException.
                    networkHostGroup = (FwNetworkHostGroup) policyManager.getFirewallPolicyComponent(id, "FwNetworkHostGroup", domainId);
                    processHostContainer(networkHostGroup.getFwHostContainer(), hosts, null, networkHostGroup.getId(), networkHostGroup.getName());
                }

                // The host list is attached only when it has entries, so an exception list with no
                // hosts leaves the hosts field untouched.
                if (hosts.size() > 0) {
                    peerToPeerAuthConfiguration.setHosts(hosts);
                }
            }
        }
    }

    /**
     * Fills the Windows endpoint notification from the blocking notification and the ask prompt.
     * Each part is judged on its own, so either flag can be true while the other is false, and
     * each message is copied only together with its own flag.
     */
    private static void processNotification(SecuritySetting securitySetting, FirewallConfiguration firewallConfiguration) {
        // A notification object is created and attached on every call, so the configuration always
        // has one. When both source elements are absent, both flags end up false.
        EndpointNotification endpointNotification = new EndpointNotification();
        firewallConfiguration.setEndpointNotification(endpointNotification);
        //first blocking notification
        LocalAppBlockingNotification blockNotification = securitySetting.getOptLocalAppBlockingNotification();

        // A notification counts as enabled only when its opt flag is explicitly true. There is no
        // getDef* fallback here, unlike the security toggles. The message is copied only when
        // enabled.
        if (blockNotification != null && (blockNotification.getOptEnable() != null && blockNotification.getOptEnable().booleanValue())) {
            endpointNotification.setEnabled(Boolean.TRUE);
            // The additional text is optional, so an enabled notification can still carry a null
            // message.
            endpointNotification.setMessage(blockNotification.getOptAdditionalText());
        } else {
            endpointNotification.setEnabled(Boolean.FALSE);
        }

        //second ask notification
        AskAppPrompt askAppPrompt = securitySetting.getOptAskAppPrompt();

        // The ask prompt follows the same explicit-true rule as the blocking notification. An
        // absent element, or an absent or false opt flag, disables it and leaves the ask message
        // unset.
        if (askAppPrompt != null && (askAppPrompt.getOptEnable() != null && askAppPrompt.getOptEnable().booleanValue())) {
            endpointNotification.setAskEnabled(Boolean.TRUE);
            endpointNotification.setAskMessage(askAppPrompt.getOptAdditionalText());
        } else {
            endpointNotification.setAskEnabled(Boolean.FALSE);
        }
    }


    /**
     * Mac counterpart of processNotification. It reads the same LocalAppBlockingNotification
     * element type, but from the Mac security setting, and it also always attaches a fresh
     * notification object.
     */
    private static void processMacNotification(SecuritySetting securitySetting, MacFirewallConfiguration firewallConfiguration) {
        EndpointNotification endpointNotification = new EndpointNotification();
        firewallConfiguration.setEndpointNotification(endpointNotification);
        //first blocking notification
        LocalAppBlockingNotification blockNotification = securitySetting.getOptLocalAppBlockingNotification();

        // The Mac notification carries only the blocking flag, with no message and no ask prompt.
        if (blockNotification != null && (blockNotification.getOptEnable() != null && blockNotification.getOptEnable().booleanValue())) {
            endpointNotification.setEnabled(Boolean.TRUE);
        } else {
            endpointNotification.setEnabled(Boolean.FALSE);
        }
    }


    /**
     * Each of these toggles follows the same rule: the opt value if present, otherwise the schema
     * default. A missing element is replaced by a new instance so its getDef* value is used. The
     * SecuritySetting itself must not be null, because it is read without a check.
     */
    private static Boolean isSmartDHCPEnabled(SecuritySetting securitySetting) {
        FwSmartDhcp setting = securitySetting.getOptFwSmartDhcp() != null ? securitySetting.getOptFwSmartDhcp() : new FwSmartDhcp();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isSmartDNSEnabled(SecuritySetting securitySetting) {
        FwSmartDns setting = securitySetting.getOptFwSmartDns() != null ? securitySetting.getOptFwSmartDns() : new FwSmartDns();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isSmartWinsEnabled(SecuritySetting securitySetting) {
        FwSmartWins setting = securitySetting.getOptFwSmartWins() != null ? securitySetting.getOptFwSmartWins() : new FwSmartWins();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isTokenRingTrafficEnabled(SecuritySetting securitySetting) {
        FwTokenRingTraffic setting = securitySetting.getOptFwTokenRingTraffic() != null ? securitySetting.getOptFwTokenRingTraffic() : new FwTokenRingTraffic();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isNetBiosProtectionEnabled(SecuritySetting securitySetting) {
        FwNetbiosProtection setting = securitySetting.getOptFwNetbiosProtection() !=null ? securitySetting.getOptFwNetbiosProtection() : new FwNetbiosProtection();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isReverseDNSLookupEnabled(SecuritySetting securitySetting) {
        FwReverseDNS setting = securitySetting.getOptFwReverseDNS() != null ? securitySetting.getOptFwReverseDNS() : new FwReverseDNS();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isPortScanDetectionEnabled(SecuritySetting securitySetting) {
        FwPortScan setting = securitySetting.getOptFwPortScan() != null ? securitySetting.getOptFwPortScan() : new FwPortScan();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isDOSDetectionsEnabled(SecuritySetting securitySetting) {
        FwDosProtection setting = securitySetting.getOptFwDosProtection() != null ? securitySetting.getOptFwDosProtection() : new FwDosProtection();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isAntiMacSpoofingEnabled(SecuritySetting securitySetting) {
        FwAntiMacSpoofing setting = securitySetting.getOptFwAntiMacSpoofing() != null ? securitySetting.getOptFwAntiMacSpoofing() : new FwAntiMacSpoofing();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isAutoBlockEnabled(SecuritySetting securitySetting) {
        // Auto-block reads the FwActiveResponse element. getAutoBlockDuration reads its period
        // from the same element, so the flag and the duration resolve independently but from one
        // source element.
        FwActiveResponse setting = securitySetting.getOptFwActiveResponse() != null ? securitySetting.getOptFwActiveResponse() : new FwActiveResponse();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    /**
     * The auto-block duration resolves the same way, opt over default, but as a Long.
     */
    private static Long getAutoBlockDuration(SecuritySetting securitySetting) {
        FwActiveResponse setting = securitySetting.getOptFwActiveResponse() != null ? securitySetting.getOptFwActiveResponse() : new FwActiveResponse();
        // A duration given only by the schema default still yields a value. For example, this
        // happens when the element exists but carries no opt period.
        return setting.getOptDefaultAbusePeriod() != null ? setting.getOptDefaultAbusePeriod() : setting.getDefDefaultAbusePeriod();
    }

    private static Boolean isStealthModeWebBrowsingEnabled(SecuritySetting securitySetting) {
        FwStealthModeBrowsing setting = securitySetting.getOptFwStealthModeBrowsing() != null ? securitySetting.getOptFwStealthModeBrowsing() : new FwStealthModeBrowsing();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isAntiIPSpoofingEnabled(SecuritySetting securitySetting) {
        FwAntiIpSpoofing setting = securitySetting.getOptFwAntiIpSpoofing() != null ? securitySetting.getOptFwAntiIpSpoofing() : new FwAntiIpSpoofing();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    private static Boolean isOSHidingEnabled(SecuritySetting securitySetting) {
        FwOsFingerprintMasq setting = securitySetting.getOptFwOsFingerprintMasq() !=null ? securitySetting.getOptFwOsFingerprintMasq() :new FwOsFingerprintMasq();
        return setting.getOptEnable() != null ? setting.getOptEnable() : setting.getDefEnable();
    }

    /**
     * Maps the integer disable-Windows-firewall code to the model enum. DISABLE_ONCE_ONLY gives
     * DISABLE_ONCE, DISABLE_ALWAYS gives DISABLE, NO_ACTION gives NO_ACTION and
     * RESTORE_IF_DISABLED gives ENABLE.
     */
    private static WindowsFirewallAction getWindowsFirewallAction(SecuritySetting securitySetting) {
        WindowsIntegration windowsIntegration = securitySetting.getOptWindowsIntegration();
        // Defaults to DISABLE_ONCE when there is no Windows integration element, and also when the
        // code matches none of the known constants.
        WindowsFirewallAction windowsFirewallAction = WindowsFirewallAction.DISABLE_ONCE;

        if (windowsIntegration != null) {
            // The code is optional. Every comparison below calls equals on a constant, so a null
            // code matches nothing and the result stays DISABLE_ONCE.
            Integer disableWindowsFW = windowsIntegration.getOptDisableWindowsFW();

            if (windowsFirewallAction == null || WindowsIntegration.DISABLE_ONCE_ONLY.equals(disableWindowsFW)) {
                windowsFirewallAction = WindowsFirewallAction.DISABLE_ONCE;
            } else {
                if (WindowsIntegration.DISABLE_ALWAYS.equals(disableWindowsFW)) {
                    windowsFirewallAction = WindowsFirewallAction.DISABLE;
                } else if (WindowsIntegration.NO_ACTION.equals(disableWindowsFW)) {
                    windowsFirewallAction = WindowsFirewallAction.NO_ACTION;
                } else if (WindowsIntegration.RESTORE_IF_DISABLED.equals(disableWindowsFW)) {
                    windowsFirewallAction = WindowsFirewallAction.ENABLE;
                }
            }
        }

        return windowsFirewallAction;
    }

    private static Boolean isWindowsFWMessageDisabled(SecuritySetting securitySetting) {
        WindowsIntegration setting = securitySetting.getOptWindowsIntegration() != null ? securitySetting.getOptWindowsIntegration() : new WindowsIntegration();
        return setting.getOptWindowsFWDisabledMessage() !=null ? setting.getOptWindowsFWDisabledMessage() :setting.getDefWindowsFWDisabledMessage();
    }

    /**
     * The Windows configuration copies the full set of toggles, including Windows firewall
     * integration. The Mac overload below copies only the subset the Mac model has.
     */
    private static void processSecuritySetting(SecuritySetting securitySetting, FirewallConfiguration firewallConfiguration) {
        firewallConfiguration.setSmartDHCP(isSmartDHCPEnabled(securitySetting));
        firewallConfiguration.setSmartDNS(isSmartDNSEnabled(securitySetting));
        firewallConfiguration.setSmartWins(isSmartWinsEnabled(securitySetting));
        firewallConfiguration.setTokenRingTraffic(isTokenRingTrafficEnabled(securitySetting));
        firewallConfiguration.setNetBiosProtection(isNetBiosProtectionEnabled(securitySetting));
        firewallConfiguration.setReverseDNSLookup(isReverseDNSLookupEnabled(securitySetting));
        firewallConfiguration.setPortScanDetection(isPortScanDetectionEnabled(securitySetting));
        firewallConfiguration.setDosDetection(isDOSDetectionsEnabled(securitySetting));
        firewallConfiguration.setAntiMacSpoofing(isAntiMacSpoofingEnabled(securitySetting));
        firewallConfiguration.setAutoBlock(isAutoBlockEnabled(securitySetting));
        firewallConfiguration.setAutoBlockDuration(getAutoBlockDuration(securitySetting));
        firewallConfiguration.setStealthWeb(isStealthModeWebBrowsingEnabled(securitySetting));
        // The anti-IP-spoofing element is what fills tcpSequencing. The next line puts OS
        // fingerprint hiding into osFingerprintMasquerading.
        firewallConfiguration.setTcpSequencing(isAntiIPSpoofingEnabled(securitySetting));
        firewallConfiguration.setOsFingerprintMasquerading(isOSHidingEnabled(securitySetting));
        firewallConfiguration.setWindowsFirewallAction(getWindowsFirewallAction(securitySetting));
        // The disabled-message flag is passed unchanged into the notification field, with no
        // inversion.
        firewallConfiguration.setWindowsFirewallNotification(isWindowsFWMessageDisabled(securitySetting));
    }

    /**
     * Only the settings that MacFirewallConfiguration exposes are copied. Token ring, NetBIOS,
     * stealth, TCP sequencing, OS masquerading and Windows integration have no Mac counterpart
     * here.
     */
    private static void processSecuritySetting(SecuritySetting securitySetting, MacFirewallConfiguration firewallConfiguration) {
        // Each value comes from the same resolver the Windows overload uses, so Windows and Mac
        // toggles follow the same opt-over-default rule.
        firewallConfiguration.setSmartDHCP(isSmartDHCPEnabled(securitySetting));
        firewallConfiguration.setSmartDNS(isSmartDNSEnabled(securitySetting));
        firewallConfiguration.setPortScanDetection(isPortScanDetectionEnabled(securitySetting));
        firewallConfiguration.setDosDetection(isDOSDetectionsEnabled(securitySetting));
        firewallConfiguration.setAntiMacSpoofing(isAntiMacSpoofingEnabled(securitySetting));
        firewallConfiguration.setAutoBlock(isAutoBlockEnabled(securitySetting));
        firewallConfiguration.setAutoBlockDuration(getAutoBlockDuration(securitySetting));
    }

    /**
     * Same rule mapping as the Windows overload, but the target is the Mac configuration. A null
     * rule system leaves both rule lists unset, and a list is set only when it has rules.
     */
    private static void processFirewallRuleSystem(FirewallRuleSystem firewallRuleSystem, MacFirewallConfiguration firewallConfiguration, PolicyManager policyManager, String domainId)
            throws ObjectNotFoundException, DAOException {
        if (firewallRuleSystem != null) {
            ArrayList<FirewallRuleConfiguration> baselineRules = processFirewallBaseLineRules(firewallRuleSystem, policyManager, domainId);

            if (baselineRules.size() > 0) {
                firewallConfiguration.setBaselineRules(baselineRules);
            }

            ArrayList<FirewallRuleConfiguration> enforcedRules = processFirewallEnforcedLineRules(firewallRuleSystem, policyManager, domainId);

            if (enforcedRules.size() > 0) {
                firewallConfiguration.setEnforcedRules(enforcedRules);
            }
        }
    }

    /**
     * The logic matches the Mac overload line for line, and only the target parameter type
     * differs. A change to rule handling must therefore be made in both.
     */
    private static void processFirewallRuleSystem(FirewallRuleSystem firewallRuleSystem, FirewallConfiguration firewallConfiguration, PolicyManager policyManager, String domainId)
            throws ObjectNotFoundException, DAOException {
        if (firewallRuleSystem != null) {
            // Baseline rules are mapped and set before enforced rules. If an enforced rule then
            // throws, the baseline list is already on the configuration, but the exception still
            // ends the whole conversion.
            ArrayList<FirewallRuleConfiguration> baselineRules = processFirewallBaseLineRules(firewallRuleSystem, policyManager, domainId);

            if (baselineRules.size() > 0) {
                firewallConfiguration.setBaselineRules(baselineRules);
            }

            ArrayList<FirewallRuleConfiguration> enforcedRules = processFirewallEnforcedLineRules(firewallRuleSystem, policyManager, domainId);

            if (enforcedRules.size() > 0) {
                firewallConfiguration.setEnforcedRules(enforcedRules);
            }
        }
    }

    /**
     * Baseline rules are tagged RuleType.B and enforced rules RuleType.N. Source order is kept in
     * both lists.
     */
    private static ArrayList<FirewallRuleConfiguration> processFirewallBaseLineRules(FirewallRuleSystem firewallRuleSystem, PolicyManager policyManager, String domainId)
            throws ObjectNotFoundException, DAOException {
        // The baseline array is optional. A null array gives a count of zero and an empty list,
        // which the caller then does not attach.
        BaselineFirewallRuleArray baseLineRules = firewallRuleSystem.getOptBaselineFirewallRuleArray();
        ArrayList<FirewallRuleConfiguration> rules = new ArrayList<FirewallRuleConfiguration>();
        int numberOfRules = baseLineRules != null ? baseLineRules.getFirewallRuleCount() : 0;
        FirewallRuleConfiguration firewallRuleConfiguration;
        FirewallRule firewallRule;

        for (int index = 0; index < numberOfRules; index++) {
            // Rules are read by index, so the output keeps the stored rule order. One rule that
            // throws aborts the whole list.
            firewallRule = baseLineRules.getFirewallRule(index);
            firewallRuleConfiguration = processFirewallRule(firewallRule, RuleType.B, policyManager, domainId);
            rules.add(firewallRuleConfiguration);
        }

        return rules;
    }

    private static ArrayList<FirewallRuleConfiguration> processFirewallEnforcedLineRules(FirewallRuleSystem firewallRuleSystem, PolicyManager policyManager, String domainId)
            throws ObjectNotFoundException, DAOException {
        // Same pattern as the baseline method, reading the enforced array instead. A null array
        // yields an empty list.
        EnforcedFirewallRuleArray enforcedRules = firewallRuleSystem.getOptEnforcedFirewallRuleArray();
        ArrayList<FirewallRuleConfiguration> rules = new ArrayList<FirewallRuleConfiguration>();
        int numberOfRules = enforcedRules != null ? enforcedRules.getFirewallRuleCount() : 0;
        FirewallRuleConfiguration firewallRuleConfiguration;
        FirewallRule firewallRule;

        for (int index = 0; index < numberOfRules; index++) {
            firewallRule = enforcedRules.getFirewallRule(index);
            firewallRuleConfiguration = processFirewallRule(firewallRule, RuleType.N, policyManager, domainId);
            rules.add(firewallRuleConfiguration);
        }

        return rules;
    }

    /**
     * Builds one rule. Each trigger list is attached only when non-empty, so a rule without, for
     * example, a host trigger keeps its hosts field unset instead of an empty list. The trigger
     * condition must be present, because it is read without a check.
     */
    private static FirewallRuleConfiguration processFirewallRule(FirewallRule firewallRule, RuleType ruleType, PolicyManager policyManager, String domainId) throws ObjectNotFoundException,
            DAOException {
        // A new model object is built for each rule, and each trigger list is built fresh, so no
        // two rules share a list.
        FirewallRuleConfiguration firewallRuleConfiguration = new FirewallRuleConfiguration();
        //is enabled
        Boolean isRuleEnabled = firewallRule.getOptEnable() != null ? firewallRule.getOptEnable() : firewallRule.getDefEnable();
        // A rule without an explicit enable flag takes the schema default. RuleState holds only
        // that enabled flag here.
        RuleState ruleState = new RuleState();
        firewallRuleConfiguration.setRuleState(ruleState);
        ruleState.setEnabled(isRuleEnabled);
        firewallRuleConfiguration.setName(firewallRule.getName());
        firewallRuleConfiguration.setRuleType(ruleType);
        // The schema rule id becomes the model uid, copied unchanged.
        firewallRuleConfiguration.setUid(firewallRule.getId());
        //trigger condition
        TriggerCondition triggerCondition = firewallRule.getTriggerCondition();
        // Service triggers are mapped first. Referenced service groups are loaded here and may
        // throw before any host or adapter mapping runs.
        ArrayList<ConnectionConfiguration> connections = processServiceTrigger(triggerCondition.getOptFwServiceTrigger(), policyManager, domainId);

        if (connections.size() > 0) {
            firewallRuleConfiguration.setConnections(connections);
        }

        // Host groups referenced by the trigger are resolved here, so a missing group fails the
        // whole rule and with it the whole policy.
        ArrayList<HostConfiguration> hosts = processHostTrigger(triggerCondition.getOptFwHostTrigger(), policyManager, domainId);

        if (hosts.size() > 0) {
            firewallRuleConfiguration.setHosts(hosts);
        }

        // Adapter mapping can also load interface groups through the policy manager, and so can
        // throw the same lookup exceptions.
        ArrayList<AdapterConfiguration> adapters = processNetworkAdapterTrigger(triggerCondition.getOptFwNetworkInterfaceTrigger(), policyManager, domainId);

        if (adapters.size() > 0) {
            firewallRuleConfiguration.setAdapters(adapters);
        }

        // Application and time triggers need no lookups. They are built only from data inside the
        // rule.
        ArrayList<ApplicationConfiguration> applications = processApplicationTrigger(triggerCondition.getOptFwApplicationTrigger());

        if (applications.size() > 0) {
            firewallRuleConfiguration.setApplications(applications);
        }

        ArrayList<TimeSlotConfiguration> timeSlots = processTimeTrigger(triggerCondition.getOptFwTimeTrigger());

        if (timeSlots.size() > 0) {
            firewallRuleConfiguration.setTimeSlots(timeSlots);
        }

        //process action
        processLogAction(firewallRule.getAction(), firewallRuleConfiguration);
        // Severity is copied as is, after the log action has been applied.
        firewallRuleConfiguration.setSeverity(firewallRule.getSeverity());
        // The screen saver condition is set on every rule, defaulting to ANY. Unlike the trigger
        // lists, it is never left unset.
        processScreenSaver(triggerCondition.getOptFwScreenSaverTrigger(), firewallRuleConfiguration);
        return firewallRuleConfiguration;
    }

    /**
     * Returns an empty list for a missing trigger. Otherwise there is one slot per SoTime, in
     * source order.
     */
    private static ArrayList<TimeSlotConfiguration> processTimeTrigger(FwTimeTrigger timeTrigger) {
        ArrayList<TimeSlotConfiguration> timeSlots = new ArrayList<TimeSlotConfiguration>();

        if (timeTrigger == null) {
            return timeSlots;
        }

        // Once a time trigger exists, its SoTime container is read without a null check, so a
        // trigger must carry one.
        SoTimeContainer soTimeContainer = timeTrigger.getSoTimeContainer();
        int count = soTimeContainer.getSoTimeCount();
        SoTime soTime;
        TimeSlotConfiguration timeSlot;

        for (int index = 0; index < count; index++) {
            soTime = soTimeContainer.getSoTime(index);
            timeSlot = new TimeSlotConfiguration();
            //exclude
            timeSlot.setExclude(!soTime.getInclude());
            //startTime
            timeSlot.setStartTime(soTime.getStartTime());
            // Month 0 stands for "no month restriction" in the output model whenever the start
            // date does not match the month pattern.
            Integer month = 0;
            String dateString = soTime.getStartDate();

            if (dateString != null) {
                Matcher matcher = MonthPattern.matcher(dateString);

                if (matcher.matches()) {
                    String monthString = matcher.group(1);
                    // Group 1 holds only digits, so parseInt can fail only when the number is too
                    // large for an int. That NumberFormatException is outside the try block and
                    // would end the conversion.
                    month = Integer.parseInt(monthString);
                }
            }

            timeSlot.setMonth(month);
            String weekDaysString = soTime.getOptStartDayOfWeek();

            // A missing day list means every weekday, so all seven flags get set. Tokens that
            // match no WeekDay value are ignored, and a repeated day just sets its flag again.
            if (weekDaysString == null) {
                weekDaysString = WeekDay.getAllWeekDaysString();
            }

            if (weekDaysString != null) {
                // Tokens are compared exactly, with no trimming. In a list with a space after a
                // comma, the token after that comma matches no WeekDay value and its day flag is
                // not set.
                String[] weekDays = CommaPattern.split(weekDaysString);

                for (String weekDay : weekDays) {
                    // Flags are only ever set to true here. Days that are not named keep whatever
                    // value a new TimeSlotConfiguration gives them.
                    if (WeekDay.SUNDAY.getValue().equals(weekDay)) {
                        timeSlot.setSunday(true);
                    } else if (WeekDay.MONDAY.getValue().equals(weekDay)) {
                        timeSlot.setMonday(true);
                    } else if (WeekDay.TUESDAY.getValue().equals(weekDay)) {
                        timeSlot.setTuesday(true);
                    } else if (WeekDay.WEDNESDAY.getValue().equals(weekDay)) {
                        timeSlot.setWednesday(true);
                    } else if (WeekDay.THURSDAY.getValue().equals(weekDay)) {
                        timeSlot.setThursday(true);
                    } else if (WeekDay.FRIDAY.getValue().equals(weekDay)) {
                        timeSlot.setFriday(true);
                    } else if (WeekDay.SATURDAY.getValue().equals(weekDay)) {
                        timeSlot.setSaturday(true);
                    }
                }
            }

            //endTime
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            // A fresh SimpleDateFormat is built for each slot just above, and SimpleDateFormat is
            // not thread-safe, so it is not kept in a static field. The end time stays null unless
            // every step in the try block succeeds.
            String endTimeString = null;

            try {
                // The end time is the start time plus getTimeLast() seconds, keeping only hour,
                // minute and second. The result therefore wraps past midnight: a start of
                // "23:30:00" with 3600 seconds gives "00:30:00". Any failure, such as an
                // unparsable start or a missing duration, is logged and leaves the end time null.
                // The slot is still added.
                Date startTime = format.parse(soTime.getStartTime());
                // The formatter is lenient by default, so "25:00:00" parses as 01:00:00 on the
                // next day, and text after the seconds is ignored. The formatter and this calendar
                // both use the JVM default time zone, so the hour read back lines up with the hour
                // parsed.
                Calendar cal = Calendar.getInstance();
                cal.setTime(startTime);
                // The duration is added in seconds and may cross any number of days. A start of
                // "10:00:00" plus 90061 seconds lands on 11:01:01 a day later, and only 11:01:01
                // is kept. A negative duration moves the time backward.
                cal.add(Calendar.SECOND, soTime.getTimeLast());
                // HOUR_OF_DAY runs from 0 to 23, so midnight comes out as 00 after padding.
                int h = cal.get(Calendar.HOUR_OF_DAY);
                int m = cal.get(Calendar.MINUTE);
                int s = cal.get(Calendar.SECOND);
                String hour;

                // Pads each field to two digits so the end time keeps the "HH:mm:ss" shape of the
                // start time. For example, 7:5:9 becomes "07:05:09".
                if (h < 10) {
                    hour = "0" + h;
                } else {
                    hour = "" + h;
                }

                String minute;

                if (m < 10) {
                    minute = "0" + m;
                } else {
                    minute = "" + m;
                }

                String second;

                if (s < 10) {
                    second = "0" + s;
                } else {
                    second = "" + s;
                }

                // Hours run 0 to 23, and minutes and seconds 0 to 59. Each is padded to two
                // digits, so the result is always eight characters long.
                endTimeString = hour + ":" + minute + ":" + second;
            } catch (Exception e) {
                logger.error("Couldn't prepare the end time.", e);
            }

            timeSlot.setEndTime(endTimeString);
            timeSlots.add(timeSlot);
        }

        return timeSlots;
    }

    /**
     * One ApplicationConfiguration per executable, copying file name, description, size, SHA-256
     * and MD5 checksums and last-modified date as given. Nothing is derived from them.
     */
    private static ArrayList<ApplicationConfiguration> processApplicationTrigger(FwApplicationTrigger applicationTrigger) {
        ArrayList<ApplicationConfiguration> applications = new ArrayList<ApplicationConfiguration>();

        if (applicationTrigger == null) {
            return applications;
        }

        // Once the trigger exists, its application container is read without a null check.
        SoApplicationContainer applicationContainer = applicationTrigger.getSoApplicationContainer();
        int count = applicationContainer.getExecutableCount();
        Executable executable;
        ApplicationConfiguration applicationConfiguration;

        // Executables keep their stored order. Each one becomes one entry even when all of its
        // optional fields are null.
        for (int index = 0; index < count; index++) {
            executable = applicationContainer.getExecutable(index);
            applicationConfiguration = new ApplicationConfiguration();
            applicationConfiguration.setName(executable.getOptFileName());
            applicationConfiguration.setDescription(executable.getOptFileDescription());
            applicationConfiguration.setSize(executable.getOptFileSize());
            applicationConfiguration.setSha2Checksum(executable.getOptFileSHA256Checksum());
            applicationConfiguration.setMd5Checksum(executable.getOptFileMd5Checksum());
            applicationConfiguration.setLastModifiedDate(executable.getOptFileLastModifiedDate());
            applications.add(applicationConfiguration);
        }

        return applications;
    }


    /**
     * Inline adapters get null adapter id and name. Adapters from a referenced interface group get
     * that group's id and name, in reference order after the inline ones.
     */
    private static ArrayList<AdapterConfiguration> processNetworkAdapterTrigger(FwNetworkInterfaceTrigger fwNetworkInterfaceTrigger, PolicyManager policyManager, String domainId)
            throws DAOException, ObjectNotFoundException {
        // Returns an empty list when the trigger is absent, which processFirewallRule treats as no
        // adapters.
        ArrayList<AdapterConfiguration> adapters = new ArrayList<AdapterConfiguration>();

        if (fwNetworkInterfaceTrigger != null) {
            // The inline container is optional, and processAllAdapters adds nothing for a null
            // one.
            FwInterfaceContainer fwNetworkContainer = fwNetworkInterfaceTrigger.getOptFwInterfaceContainer();
            processAllAdapters(fwNetworkContainer, adapters, null, null, policyManager, domainId);
            int count = fwNetworkInterfaceTrigger.getObjReferenceCount();
            FwNetworkInterfaceGroup fwNetworkInterfaceGroup;
            String groupId;
            FwInterfaceContainer groupFwNetworkContainer;
            ObjReference objReference;

            for (int index = 0; index < count; index++) {
                objReference = fwNetworkInterfaceTrigger.getObjReference(index);
                groupId = objReference.getTargetId();
                // Each reference is loaded by its target id. A group referenced twice is loaded
                // twice, and its adapters appear twice.
                fwNetworkInterfaceGroup = (FwNetworkInterfaceGroup) policyManager.getFirewallPolicyComponent(groupId, "FwNetworkInterfaceGroup", domainId);
                groupFwNetworkContainer = fwNetworkInterfaceGroup.getFwInterfaceContainer();
                // Group adapters are stamped with the group's id and name, so a consumer can tell
                // them apart from inline adapters, which carry nulls.
                processAllAdapters(groupFwNetworkContainer, adapters, fwNetworkInterfaceGroup.getId(), fwNetworkInterfaceGroup.getName(), policyManager, domainId);
            }
        }

        return adapters;
    }

    /**
     * Appends one AdapterConfiguration per interface in the container. Every entry is tagged with
     * the group id and name it was given, and the schema interface type code is mapped onto the
     * model adapter type.
     */
    private static void processAllAdapters(FwInterfaceContainer fwNetworkContainer, ArrayList<AdapterConfiguration> adapters, String groupId, String groupName, PolicyManager policyManager,
            String domainId)
            throws DAOException, ObjectNotFoundException {
        if (fwNetworkContainer != null) {
            int count = fwNetworkContainer.getFwNetworkInterfaceCount();
            FwNetworkInterface fwNetworkInterface;
            AdapterConfiguration adapterConfiguration;

            for (int index = 0; index < count; index++) {
                fwNetworkInterface = fwNetworkContainer.getFwNetworkInterface(index);
                adapterConfiguration = new AdapterConfiguration();
                // Adapter enable is the opt value when present, otherwise the schema default.
                Boolean enabled = fwNetworkInterface.getOptEnable() == null ? fwNetworkInterface.getDefEnable() : fwNetworkInterface.getOptEnable();
                adapterConfiguration.setEnabled(enabled);
                // adapterId and name identify the group, not the interface itself. The interface's
                // own description string goes into identification below.
                adapterConfiguration.setAdapterId(groupId);
                adapterConfiguration.setName(groupName);
                Integer networkInterfaceType = fwNetworkInterface.getOptNetworkInterfaceType();

                // A missing type or ALL maps to ANY. A non-null type matching none of the listed
                // constants leaves the adapter type unset.
                if (networkInterfaceType != null && !FwNetworkInterface.ALL.equals(networkInterfaceType)) {
                    // The schema constants map to model types by matching names, except that DUN
                    // becomes DIAL_UP and WLAN becomes WIRELESS. The model receives each type's
                    // value, not the enum constant.
                    if (FwNetworkInterface.PPTP.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.PPTP.getValue());
                    } else if (FwNetworkInterface.VPN.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.VPN.getValue());
                    } else if (FwNetworkInterface.ETHERNET.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.ETHERNET.getValue());
                    } else if (FwNetworkInterface.DUN.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.DIAL_UP.getValue());
                    } else if (FwNetworkInterface.WLAN.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.WIRELESS.getValue());
                    } else if (FwNetworkInterface.VP_CISCO3000.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.VP_CISCO3000.getValue());
                    } else if (FwNetworkInterface.VP_SAFENET.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.VP_SAFENET.getValue());
                    } else if (FwNetworkInterface.VP_CHECKPOINT.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.VP_CHECKPOINT.getValue());
                    } else if (FwNetworkInterface.VP_NETSCREEN.equals(networkInterfaceType)) {
                        adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.VP_NETSCREEN.getValue());
                    }
                } else {
                    adapterConfiguration.setAdapterType(AdapterConfiguration.AdapterType.ANY.getValue());
                }

                adapterConfiguration.setIdentification(fwNetworkInterface.getOptNetworkInterfaceDescString());
                adapters.add(adapterConfiguration);
            }
        }
    }

    /**
     * Returns an empty list when the rule has no host trigger, so processFirewallRule leaves the
     * hosts field unset.
     */
    private static ArrayList<HostConfiguration> processHostTrigger(FwHostTrigger fwHostTrigger, PolicyManager policyManager, String domainId) throws DAOException, ObjectNotFoundException {
        ArrayList<HostConfiguration> hosts = new ArrayList<HostConfiguration>();

        if (fwHostTrigger != null) {
            // The list is filled in place. processAllHosts returns the same list object it was
            // given, so its return value is not needed here.
            processAllHosts(fwHostTrigger, hosts, policyManager, domainId);
        }

        return hosts;
    }

    /**
     * Hosts are appended in the order local, remote, source, then destination. Within each, inline
     * containers come before referenced host groups. Inline hosts have null group id and name.
     * Each referenced group is loaded through the policy manager, which may throw
     * ObjectNotFoundException or DAOException and abort the conversion.
     */
    private static ArrayList<HostConfiguration> processAllHosts(FwHostTrigger fwHostTrigger, ArrayList<HostConfiguration> hosts, PolicyManager policyManager, String domainId)
            throws DAOException, ObjectNotFoundException {
        // The four trigger blocks below are identical except for the trigger getter and the
        // LocationType stamped on each host: LOCAL, REMOTE, SRC and DST.
        LocalHostTrigger localHostTrigger = fwHostTrigger.getOptLocalHostTrigger();
        int count;
        ObjReference objReference;

        // A host trigger side can hold several inline containers. The peer-to-peer exception list
        // holds only one.
        if (localHostTrigger != null) {
            count = localHostTrigger.getFwHostContainerCount();

            for (int index = 0; index < count; index++) {
                processHostContainer(localHostTrigger.getFwHostContainer(index), hosts, LocationType.LOCAL, null, null);
            }

            count = localHostTrigger.getObjReferenceCount();
            FwNetworkHostGroup networkHostGroup;
            String id;

            for (int index = 0; index < count; index++) {
                objReference = localHostTrigger.getObjReference(index);
                id = objReference.getTargetId();
                // Each reference triggers its own lookup. The same group id listed twice is loaded
                // twice, and its hosts are appended twice.
                networkHostGroup = (FwNetworkHostGroup) policyManager.getFirewallPolicyComponent(id, "FwNetworkHostGroup", domainId);
                processHostContainer(networkHostGroup.getFwHostContainer(), hosts, LocationType.LOCAL, networkHostGroup.getId(), networkHostGroup.getName());
            }
        }

        RemoteHostTrigger remoteHostTrigger = fwHostTrigger.getOptRemoteHostTrigger();

        // Remote hosts come after all local ones, inline containers first and then referenced
        // groups, each tagged REMOTE.
        if (remoteHostTrigger != null) {
            count = remoteHostTrigger.getFwHostContainerCount();

            for (int index = 0; index < count; index++) {
                processHostContainer(remoteHostTrigger.getFwHostContainer(index), hosts, LocationType.REMOTE, null, null);
            }

            count = remoteHostTrigger.getObjReferenceCount();
            FwNetworkHostGroup networkHostGroup;
            String id;

            for (int index = 0; index < count; index++) {
                objReference = remoteHostTrigger.getObjReference(index);
                id = objReference.getTargetId();
                networkHostGroup = (FwNetworkHostGroup) policyManager.getFirewallPolicyComponent(id, "FwNetworkHostGroup", domainId);
                processHostContainer(networkHostGroup.getFwHostContainer(), hosts, LocationType.REMOTE, networkHostGroup.getId(), networkHostGroup.getName());
            }
        }

        SourceHostTrigger sourceHostTrigger = fwHostTrigger.getOptSourceHostTrigger();

        // Source hosts follow the remote ones in the same inline-then-group order, each tagged
        // SRC.
        if (sourceHostTrigger != null) {
            count = sourceHostTrigger.getFwHostContainerCount();

            for (int index = 0; index < count; index++) {
                processHostContainer(sourceHostTrigger.getFwHostContainer(index), hosts, LocationType.SRC, null, null);
            }

            count = sourceHostTrigger.getObjReferenceCount();
            FwNetworkHostGroup networkHostGroup;
            String id;

            for (int index = 0; index < count; index++) {
                objReference = sourceHostTrigger.getObjReference(index);
                id = objReference.getTargetId();
                networkHostGroup = (FwNetworkHostGroup) policyManager.getFirewallPolicyComponent(id, "FwNetworkHostGroup", domainId);
                processHostContainer(networkHostGroup.getFwHostContainer(), hosts, LocationType.SRC, networkHostGroup.getId(), networkHostGroup.getName());
            }
        }

        DestinationHostTrigger destinationHostTrigger = fwHostTrigger.getOptDestinationHostTrigger();

        // Destination hosts come last, tagged DST, so the list's order encodes the side as well as
        // the location field does.
        if (destinationHostTrigger != null) {
            count = destinationHostTrigger.getFwHostContainerCount();

            for (int index = 0; index < count; index++) {
                processHostContainer(destinationHostTrigger.getFwHostContainer(index), hosts, LocationType.DST, null, null);
            }

            count = destinationHostTrigger.getObjReferenceCount();
            FwNetworkHostGroup networkHostGroup;
            String id;

            for (int index = 0; index < count; index++) {
                objReference = destinationHostTrigger.getObjReference(index);
                id = objReference.getTargetId();
                networkHostGroup = (FwNetworkHostGroup) policyManager.getFirewallPolicyComponent(id, "FwNetworkHostGroup", domainId);
                processHostContainer(networkHostGroup.getFwHostContainer(), hosts, LocationType.DST, networkHostGroup.getId(), networkHostGroup.getName());
            }
        }

        // The returned list is the one passed in, now holding the hosts from every side that was
        // present.
        return hosts;
    }

    /**
     * Every entry in the container becomes its own HostConfiguration carrying the given location
     * and group. The order is: local subnet, MAC, IPv4 address, IPv6 address, IPv4 range, IPv6
     * range, IPv4 subnet, IPv6 subnet, DNS domain, DNS host. A null container adds nothing.
     */
    private static void processHostContainer(FwHostContainer fwHostContainer, ArrayList<HostConfiguration> hosts, LocationType location, String groupId, String groupName) {
        if (fwHostContainer == null) {
            return;
        }

        LocalSubnet localSubnet = fwHostContainer.getOptLocalSubnet();

        // The local subnet is a flag with no address data, so it yields a single host with
        // localSubnet set to true.
        if (localSubnet != null) {
            HostConfiguration host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            host.setLocalSubnet(Boolean.TRUE);
            hosts.add(host);
        }

        // Each MAC address yields one host that holds its content string as stored. No format
        // check is made.
        int count = fwHostContainer.getMacAddressCount();
        MacAddress macAddress;
        HostConfiguration host;

        for (int index = 0; index < count; index++) {
            macAddress = fwHostContainer.getMacAddress(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            host.setMacAddress(macAddress.getContent());
            hosts.add(host);
        }

        // IPv4 addresses are copied as their content strings into ipAddress.
        count = fwHostContainer.getIpAddressCount();
        IpAddress ipAddress;

        for (int index = 0; index < count; index++) {
            ipAddress = fwHostContainer.getIpAddress(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            host.setIpAddress(ipAddress.getContent());
            hosts.add(host);
        }

        count = fwHostContainer.getIpv6AddressCount();
        Ipv6Address ipv6Address;

        // IPv6 addresses go into the same ipAddress field as IPv4 addresses, and IPv6 ranges below
        // reuse IpRangeConfiguration. Only IPv6 subnets have a separate field.
        for (int index = 0; index < count; index++) {
            ipv6Address = fwHostContainer.getIpv6Address(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            host.setIpAddress(ipv6Address.getContent());
            hosts.add(host);
        }

        // Each IPv4 range becomes an IpRangeConfiguration with start and end copied as given. The
        // order of start and end is not checked.
        count = fwHostContainer.getIpRangeCount();
        IpRange ipRange;
        IpRangeConfiguration ipRangeConfiguration;

        for (int index = 0; index < count; index++) {
            ipRange = fwHostContainer.getIpRange(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            ipRangeConfiguration = new IpRangeConfiguration();
            host.setIpRange(ipRangeConfiguration);
            ipRangeConfiguration.setStart(ipRange.getStart());
            ipRangeConfiguration.setEnd(ipRange.getEnd());
            hosts.add(host);
        }

        count = fwHostContainer.getIpv6RangeCount();
        Ipv6Range ipv6Range;
        IpRangeConfiguration ipv6RangeConfiguration;

        for (int index = 0; index < count; index++) {
            ipv6Range = fwHostContainer.getIpv6Range(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            ipv6RangeConfiguration = new IpRangeConfiguration();
            host.setIpRange(ipv6RangeConfiguration);
            ipv6RangeConfiguration.setStart(ipv6Range.getStart());
            ipv6RangeConfiguration.setEnd(ipv6Range.getEnd());
            hosts.add(host);
        }

        // IPv4 subnets keep the network address and mask as two separate fields. IPv6 subnets
        // below are copied as one content string.
        count = fwHostContainer.getSubNetCount();
        SubNet subnet;
        IPv4Subnet iPv4Subnet;

        for (int index = 0; index < count; index++) {
            subnet = fwHostContainer.getSubNet(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            iPv4Subnet = new IPv4Subnet();
            iPv4Subnet.setIpAddress(subnet.getNetAddr());
            iPv4Subnet.setMask(subnet.getNetMask());
            host.setIpv4Subnet(iPv4Subnet);
            hosts.add(host);
        }

        count = fwHostContainer.getIpv6SubNetCount();
        Ipv6SubNet ipv6SubNet;

        for (int index = 0; index < count; index++) {
            ipv6SubNet = fwHostContainer.getIpv6SubNet(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            host.setIpv6Subnet(ipv6SubNet.getContent());
            hosts.add(host);
        }

        // DNS domains and DNS hosts each get their own field, so which field is set tells the two
        // kinds apart.
        count = fwHostContainer.getDnsDomainCount();
        DnsDomain dnsDomain;

        for (int index = 0; index < count; index++) {
            dnsDomain = fwHostContainer.getDnsDomain(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            host.setDnsDomain(dnsDomain.getContent());
            hosts.add(host);
        }

        // DNS hosts are appended last, after every address, range, subnet and domain entry of this
        // container.
        count = fwHostContainer.getDnsHostCount();
        DnsHost dnsHost;

        for (int index = 0; index < count; index++) {
            dnsHost = fwHostContainer.getDnsHost(index);
            host = new HostConfiguration();
            host.setLocation(location);
            host.setGroupUid(groupId);
            host.setGroupName(groupName);
            host.setDnsHost(dnsHost.getContent());
            hosts.add(host);
        }
    }

    /**
     * Collects connections from a rule's service trigger: inline protocol containers first, in
     * stored order, then the container of each referenced service group. Returns an empty list
     * when there is no trigger.
     */
    private static ArrayList<ConnectionConfiguration> processServiceTrigger(FwServiceTrigger fwServiceTrigger, PolicyManager policyManager, String domainId) throws DAOException,
            ObjectNotFoundException {
        ArrayList<ConnectionConfiguration> connections = new ArrayList<ConnectionConfiguration>();

        if (fwServiceTrigger != null) {
            // first copy inline contents list
            int fwServiceTriggerCount = fwServiceTrigger.getFwProtocolContainerCount();
            FwProtocolContainer fwProtocolContainer;
            Boolean enabled;
            String serviceId;
            String serviceName;

            for (int index = 0; index < fwServiceTriggerCount; index++) {
                fwProtocolContainer = fwServiceTrigger.getFwProtocolContainer(index);
                // Each inline container has its own enable flag. It falls back to the schema
                // default and then applies to every connection built from that container.
                enabled = fwProtocolContainer.getOptEnable();

                if (enabled == null) {
                    enabled = fwProtocolContainer.getDefEnable();
                }

                processAllProtocols(fwProtocolContainer, connections, enabled, null, null);
            }

            int objReferenceCount = fwServiceTrigger.getObjReferenceCount();
            ObjReference objReference;
            String id;
            FwNetworkServiceGroup fwNetworkServiceGroup;

            for (int index = 0; index < objReferenceCount; index++) {
                objReference = fwServiceTrigger.getObjReference(index);
                id = objReference.getTargetId();
                // Referenced service groups are always marked enabled. Their connections carry the
                // group's id and name, while inline protocol containers carry null id and name and
                // take their own opt/def enable flag. A group id that cannot be resolved throws
                // out of the whole conversion.
                fwNetworkServiceGroup = (FwNetworkServiceGroup) policyManager.getFirewallPolicyComponent(id, "FwNetworkServiceGroup", domainId);
                // A service group holds one protocol container, and its connections are appended
                // after all the inline ones.
                fwProtocolContainer = fwNetworkServiceGroup.getFwProtocolContainer();
                enabled = Boolean.TRUE;
                serviceId = fwNetworkServiceGroup.getId();
                serviceName = fwNetworkServiceGroup.getName();
                processAllProtocols(fwProtocolContainer, connections, enabled, serviceId, serviceName);
            }
        }

        return connections;
    }

    /**
     * The protocol order fixes the order of the resulting connections: TCP, then UDP, ICMP,
     * ICMPv6, IP and Ethernet.
     */
    private static void processAllProtocols(FwProtocolContainer fwProtocolContainer, ArrayList<ConnectionConfiguration> connections, Boolean enabled, String serviceId, String serviceName) {
        // The container must not be null, because each per-protocol method reads its count
        // directly. Every method appends to the same list in place.
        processRawTCP(fwProtocolContainer, connections, enabled, serviceId, serviceName);
        processRawUDP(fwProtocolContainer, connections, enabled, serviceId, serviceName);
        processRawICMP(fwProtocolContainer, connections, enabled, serviceId, serviceName);
        processRawICMPv6(fwProtocolContainer, connections, enabled, serviceId, serviceName);
        processRawIP(fwProtocolContainer, connections, enabled, serviceId, serviceName);
        processRawEthernet(fwProtocolContainer, connections, enabled, serviceId, serviceName);
    }

    private static void processRawICMPv6(FwProtocolContainer fwProtocolContainer, ArrayList<ConnectionConfiguration> connections, Boolean enabled, String serviceId, String serviceName) {
        // Walks the ICMPv6 entries of the container. Each one becomes one connection through the
        // shared ICMP builder.
        int connectionsCount = fwProtocolContainer.getRawIcmpv6Count();
        RawIcmpv6 rawIcmpV6;
        ConnectionConfiguration connection;
        String icmpTypeText;
        String icmpCodeText;

        for (int connectionIndex = 0; connectionIndex < connectionsCount; connectionIndex++) {
            rawIcmpV6 = fwProtocolContainer.getRawIcmpv6(connectionIndex);
            icmpTypeText = rawIcmpV6.getOptIcmpv6Type();
            // A stored ICMPv6 connection carries a type only, no code.
            icmpCodeText = null;
            // Protocol.ICMPv6 is what separates these connections from plain ICMP ones, since both
            // go through the same builder.
            connection = processRawICMP(icmpTypeText, icmpCodeText, rawIcmpV6.getOptIncoming(), ConnectionConfiguration.Protocol.ICMPv6, enabled, serviceId, serviceName);
            connections.add(connection);
        }
    }

    private static void processRawICMP(FwProtocolContainer fwProtocolContainer, ArrayList<ConnectionConfiguration> connections, Boolean enabled, String serviceId, String serviceName) {
        // Every ICMP entry becomes one connection, with both its type string and its code string
        // parsed.
        int connectionsCount = fwProtocolContainer.getRawIcmpCount();
        RawIcmp rawIcmp;
        ConnectionConfiguration connection;
        String icmpTypeText;
        String icmpCodeText;

        for (int connectionIndex = 0; connectionIndex < connectionsCount; connectionIndex++) {
            rawIcmp = fwProtocolContainer.getRawIcmp(connectionIndex);
            icmpTypeText = rawIcmp.getOptIcmpType();
            // Type and code are both optional. A null or empty string leaves the matching
            // connection fields unset.
            icmpCodeText = rawIcmp.getOptIcmpCode();
            connection = processRawICMP(icmpTypeText, icmpCodeText, rawIcmp.getOptIncoming(), ConnectionConfiguration.Protocol.ICMP, enabled, serviceId, serviceName);
            connections.add(connection);
        }
    }

    /**
     * Shared by ICMP and ICMPv6. The protocol id list holds only the given protocol's value, and
     * type or code ranges go into separate range fields.
     */
    private static ConnectionConfiguration processRawICMP(String icmpTypeText, String icmpCodeText, Boolean isIncoming, ConnectionConfiguration.Protocol protocol, Boolean enabled, String serviceId,
            String serviceName) {
        ConnectionConfiguration connection = new ConnectionConfiguration();
        // enabled, the service id and the service name come from the caller, so every connection
        // from one container or group shares them.
        connection.setEnabled(enabled);
        connection.setServiceId(serviceId);
        connection.setServiceName(serviceName);
        ArrayList<Integer> protocolIds = new ArrayList<Integer>();
        connection.setProtocolIds(protocolIds);
        // An ICMP entry therefore always has the single id Protocol.ICMP.getValue(), whatever its
        // type or code strings hold.
        protocolIds.add(protocol.getValue());

        // ICMP type and code strings use the same comma and hyphen syntax as ports. A list is
        // stored only when it ends up with at least one entry.
        if (!StringUtils.isEmpty(icmpTypeText)) {
            // parse the ICMP type string
            ArrayList<Integer> icmpTypeCollection = new ArrayList<Integer>();
            ArrayList<IntegerRange> icmpTypeRangeCollection = new ArrayList<IntegerRange>();
            // For example, a type string of "0,8,13-18" sets icmpType to [0, 8] and adds one
            // range, 13..18, to the type ranges.
            parsePortString(icmpTypeText, icmpTypeCollection, icmpTypeRangeCollection);

            if (icmpTypeCollection.size() > 0) {
                connection.setIcmpType(icmpTypeCollection);
            }

            if (icmpTypeRangeCollection.size() > 0) {
                connection.setIcmpTypeRanges(icmpTypeRangeCollection);
            }
        }

        if (!StringUtils.isEmpty(icmpCodeText)) {
            // parse the ICMP code string
            ArrayList<Integer> icmpCodeCollection = new ArrayList<Integer>();
            ArrayList<IntegerRange> icmpCodeRangeCollection = new ArrayList<IntegerRange>();
            // Codes are parsed the same way into their own single and range lists, independent of
            // the type lists.
            parsePortString(icmpCodeText, icmpCodeCollection, icmpCodeRangeCollection);

            if (icmpCodeCollection.size() > 0) {
                connection.setIcmpCodes(icmpCodeCollection);
            }

            if (icmpCodeRangeCollection.size() > 0) {
                connection.setIcmpCodeRanges(icmpCodeRangeCollection);
            }
        }

        // Direction is set last and does not depend on the type or code fields.
        setDirection(connection, isIncoming);
        return connection;
    }

    private static void processRawIP(FwProtocolContainer fwProtocolContainer, ArrayList<ConnectionConfiguration> connections, Boolean enabled, String serviceId, String serviceName) {
        // Raw IP entries carry a protocol number string instead of ports, plus a
        // following-fragment flag.
        int connectionsCount = fwProtocolContainer.getRawIpCount();
        RawIp rawIP;
        ConnectionConfiguration connection;
        ArrayList<Integer> singlePortCollection;
        ArrayList<IntegerRange> rangePortCollection;
        String protocolText;
        Boolean applyToFragmentedPackets;

        for (int connectionIndex = 0; connectionIndex < connectionsCount; connectionIndex++) {
            rawIP = fwProtocolContainer.getRawIp(connectionIndex);
            connection = new ConnectionConfiguration();
            connection.setEnabled(enabled);
            connection.setServiceId(serviceId);
            connection.setServiceName(serviceName);
            singlePortCollection = new ArrayList<Integer>();
            rangePortCollection = new ArrayList<IntegerRange>();
            protocolText = rawIP.getOptProtocolNumber();

            // For raw IP, the protocol number string is parsed like a port list, so "6,17" or
            // "1-5" are both valid. When the string is empty the connection has no protocol ids at
            // all, unlike TCP, UDP and ICMP.
            if (!StringUtils.isEmpty(protocolText)) {
                // A mixed string such as "6,10-20" sets protocolIds to [6] and protocolIdRanges to
                // one range, 10..20.
                parsePortString(rawIP.getOptProtocolNumber(), singlePortCollection, rangePortCollection);

                if (singlePortCollection.size() > 0) {
                    connection.setProtocolIds(singlePortCollection);
                }

                if (rangePortCollection.size() > 0) {
                    connection.setProtocolIdRanges(rangePortCollection);
                }
            }

            applyToFragmentedPackets = rawIP.getOptFollowingFragment();

            // An absent following-fragment flag is treated as false.
            if (applyToFragmentedPackets == null) {
                applyToFragmentedPackets = Boolean.FALSE;
            }

            // The following-fragment option is stored as the connection's fragmented-only setting.
            connection.setIpFragmentedOnly(applyToFragmentedPackets);
            // Raw IP takes its direction from getOptIncoming, while TCP and UDP use
            // getOptIncomingCall.
            setDirection(connection, rawIP.getOptIncoming());
            connections.add(connection);
        }
    }

    /**
     * The Ethernet type is copied unparsed. Ethernet connections have no ports or protocol ids.
     */
    private static void processRawEthernet(FwProtocolContainer fwProtocolContainer, ArrayList<ConnectionConfiguration> connections, Boolean enabled, String serviceId, String serviceName) {
        int connectionsCount = fwProtocolContainer.getRawEthernetCount();
        RawEthernet rawEthernet;
        ConnectionConfiguration connection;

        for (int connectionIndex = 0; connectionIndex < connectionsCount; connectionIndex++) {
            rawEthernet = fwProtocolContainer.getRawEthernet(connectionIndex);
            connection = new ConnectionConfiguration();
            connection.setEnabled(enabled);
            connection.setServiceId(serviceId);
            connection.setServiceName(serviceName);
            connection.setEthernetTypeId(rawEthernet.getOptProtocolNumber());
            // A null incoming flag gives the BOTH direction here, as it does for every protocol.
            setDirection(connection, rawEthernet.getOptIncoming());
            connections.add(connection);
        }
    }

    private static void processRawUDP(FwProtocolContainer fwProtocolContainer, ArrayList<ConnectionConfiguration> connections, Boolean enabled, String serviceId, String serviceName) {
        int connectionsCount = fwProtocolContainer.getRawUdpCount();
        RawUdp rawUdp;
        ConnectionConfiguration connection;
        String strSourcePorts;
        String strDestinationPorts;
        String strLocalPorts;
        String strRemotePorts;

        for (int connectionIndex = 0; connectionIndex < connectionsCount; connectionIndex++) {
            rawUdp = fwProtocolContainer.getRawUdp(connectionIndex);
            // The four port strings are handed over unparsed. processRawTCPUDP parses them and
            // tags each port with its location.
            strSourcePorts = rawUdp.getOptSourcePort();
            strDestinationPorts = rawUdp.getOptDestinationPort();
            strLocalPorts = rawUdp.getOptLocalPort();
            strRemotePorts = rawUdp.getOptRemotePort();
            // UDP takes its direction from getOptIncomingCall, the same getter TCP uses.
            connection = processRawTCPUDP(strSourcePorts, strDestinationPorts, strLocalPorts, strRemotePorts, rawUdp.getOptIncomingCall(), ConnectionConfiguration.Protocol.UDP, enabled, serviceId,
                    serviceName);
            connections.add(connection);
        }
    }

    /**
     * Shared by TCP and UDP. Builds one connection from the four optional port strings and the
     * incoming flag, with the protocol's value as its single protocol id.
     */
    private static ConnectionConfiguration processRawTCPUDP(String strSourcePorts, String strDestinationPorts, String strLocalPorts, String strRemotePorts, Boolean isIncoming,
            ConnectionConfiguration.Protocol protocol, Boolean enabled, String serviceId, String serviceName) {
        ConnectionConfiguration connection = new ConnectionConfiguration();
        connection.setEnabled(enabled);
        connection.setServiceId(serviceId);
        connection.setServiceName(serviceName);
        // TCP and UDP connections always carry exactly one protocol id, the protocol's own value.
        // Their port lists are optional.
        ArrayList<Integer> protocolIds = new ArrayList<Integer>();
        connection.setProtocolIds(protocolIds);
        protocolIds.add(protocol.getValue());
        // Source, destination, local and remote ports all go into one list in that order, and each
        // entry is told apart only by its LocationType. Empty or null strings add nothing.
        ArrayList<PortConfiguration> ports = new ArrayList<PortConfiguration>();

        // For example, source "1024-2048" with destination "80,443" gives three ports: SRC 1024 to
        // 2048, then DST 80 and DST 443, each DST entry with only a start.
        if (!StringUtils.isEmpty(strSourcePorts)) {
            // parse the source port string
            parsePortString(strSourcePorts, LocationType.SRC, ports);
        }

        if (!StringUtils.isEmpty(strDestinationPorts)) {
            // parse the destination port string
            parsePortString(strDestinationPorts, LocationType.DST, ports);
        }

        if (!StringUtils.isEmpty(strLocalPorts)) {
            parsePortString(strLocalPorts, LocationType.LOCAL, ports);
        }

        if (!StringUtils.isEmpty(strRemotePorts)) {
            parsePortString(strRemotePorts, LocationType.REMOTE, ports);
        }

        // An entry with no port strings at all leaves the ports field unset rather than set to an
        // empty list.
        if (ports.size() > 0) {
            connection.setPorts(ports);
        }

        setDirection(connection, isIncoming);
        return connection;
    }

    private static void processRawTCP(FwProtocolContainer fwProtocolContainer, ArrayList<ConnectionConfiguration> connections, Boolean enabled, String serviceId, String serviceName) {
        // TCP twin of processRawUDP. It uses the same four port getters and the same shared
        // builder, and differs only in passing Protocol.TCP.
        int connectionsCount = fwProtocolContainer.getRawTcpCount();
        RawTcp rawTCP;
        ConnectionConfiguration connection;
        String strSourcePorts;
        String strDestinationPorts;
        String strLocalPorts;
        String strRemotePorts;

        for (int connectionIndex = 0; connectionIndex < connectionsCount; connectionIndex++) {
            rawTCP = fwProtocolContainer.getRawTcp(connectionIndex);
            strSourcePorts = rawTCP.getOptSourcePort();
            strDestinationPorts = rawTCP.getOptDestinationPort();
            strLocalPorts = rawTCP.getOptLocalPort();
            strRemotePorts = rawTCP.getOptRemotePort();
            connection = processRawTCPUDP(strSourcePorts, strDestinationPorts, strLocalPorts, strRemotePorts, rawTCP.getOptIncomingCall(), ConnectionConfiguration.Protocol.TCP, enabled, serviceId,
                    serviceName);
            connections.add(connection);
        }
    }


    /**
     * Splits a comma list of single values and hyphen ranges into two lists, trimming each number.
     * For example, "3, 5-8,11" gives singles [3, 11] and one range 5..8. A piece with more than
     * one hyphen, such as "1-2-3", keeps only the first two numbers. A trailing hyphen, as in
     * "5-", is dropped by Pattern.split, so "5-" counts as the single value 5. Any piece that is
     * not a number, including an empty piece from "80,,90" or a leading hyphen as in "-5", makes
     * Integer.parseInt throw NumberFormatException. That exception is unchecked and nothing in
     * this class catches it, so it ends the whole policy conversion.
     */
    private static void parsePortString(String portString, ArrayList<Integer> singleTypeCollection, ArrayList<IntegerRange> rangeTypeCollection) {
        // Values are neither sorted nor deduplicated, and range ends are not ordered. "80,80"
        // gives [80, 80], and "9-3" gives a range from 9 to 3.
        String[] stringPortArray = CommaPattern.split(portString);
        IntegerRange range;
        String[] rangeTextArray;

        for (String portRangeText : stringPortArray) {
            rangeTextArray = HyphenPattern.split(portRangeText);

            // A bare "-" splits to an empty array and matches neither branch, so that piece adds
            // nothing in this overload.
            if (rangeTextArray.length == 1) {
                singleTypeCollection.add(Integer.parseInt(StringUtils.trim(rangeTextArray[0])));
            } else if (rangeTextArray.length > 1) {
                range = new IntegerRange();
                range.setStart(Integer.parseInt(StringUtils.trim(rangeTextArray[0])));
                range.setEnd(Integer.parseInt(StringUtils.trim(rangeTextArray[1])));
                rangeTypeCollection.add(range);
            }
        }
    }

    /**
     * Each comma piece becomes exactly one PortConfiguration tagged with the given location. The
     * end is set only when the piece holds a hyphen, so "80" has only a start while "1024-2048"
     * has start 1024 and end 2048. A bare "-" splits to an empty array, so it still adds a port
     * with neither start nor end. Non-numeric text throws NumberFormatException, as in the other
     * overload.
     */
    private static void parsePortString(String portString, LocationType location, ArrayList<PortConfiguration> ports) {
        // Unlike the other overload, this one adds an entry for every comma piece. A trailing
        // comma, as in "80,", still yields only one port, because the split drops the trailing
        // empty string.
        String[] stringPortArray = CommaPattern.split(portString);
        PortConfiguration port;
        String[] rangeTextArray;

        for (String portRangeText : stringPortArray) {
            port = new PortConfiguration();
            port.setLocation(location);
            rangeTextArray = HyphenPattern.split(portRangeText);

            if (rangeTextArray.length > 0) {
                // Trimming lets spaced input such as "1024 - 2048" parse to start 1024 and end
                // 2048.
                port.setStart(Integer.parseInt(StringUtils.trim(rangeTextArray[0])));

                if (rangeTextArray.length > 1) {
                    port.setEnd(Integer.parseInt(StringUtils.trim(rangeTextArray[1])));
                }
            }

            ports.add(port);
        }
    }

    /**
     * A null incoming flag means the rule applies in both directions. True and false map to the
     * single incoming or outgoing direction.
     */
    private static void setDirection(ConnectionConfiguration connection, Boolean isIncoming) {
        // The model stores each Direction constant's value, not the constant itself.
        if (isIncoming == null) {
            connection.setDirectionId(ConnectionConfiguration.Direction.BOTH.getValue());
        } else if (isIncoming) {
            connection.setDirectionId(ConnectionConfiguration.Direction.INCOMNIG.getValue());
        } else {
            connection.setDirectionId(ConnectionConfiguration.Direction.OUTGOING.getValue());
        }
    }

    /**
     * Sets four rule fields from the action. The rule action comes from the packet process. The
     * log action, packet capture and email alert come from the log process, and each of those
     * three flags resolves its opt value before its default.
     */
    private static void processLogAction(Action action, FirewallRuleConfiguration firewallRuleConfiguration) {
        LogProcess logProcess;

        // A missing action or log element falls back to a new LogProcess, so the log, packet
        // capture and alert flags take its getDef* defaults.
        if (action != null && action.getOptLogProcess() != null) {
            logProcess = action.getOptLogProcess();
        } else {
            logProcess = new LogProcess();
        }

        PacketProcess packetProcess = action != null ? action.getOptPacketProcess() : null;

        // Without a packet-process element the rule action is left unset. Any value other than
        // DROP or ASK maps to ALLOW.
        if (packetProcess != null) {
            // The code is compared with equals, so a null packet-process value matches neither
            // DROP nor ASK and becomes ALLOW.
            Integer packetProcessValue = packetProcess.getPacketProcess();

            if (PacketProcess.DROP.equals(packetProcessValue)) {
                firewallRuleConfiguration.setAction(RuleAction.BLOCK);
            } else if (PacketProcess.ASK.equals(packetProcessValue)) {
                firewallRuleConfiguration.setAction(RuleAction.ASK);
            } else {
                firewallRuleConfiguration.setAction(RuleAction.ALLOW);
            }
        }

        Boolean logEvent = logProcess.getOptLogEvent();

        if (logEvent == null) {
            logEvent = logProcess.getDefLogEvent();
        }

        // The log event flag becomes a LogAction value: true gives LogAction.ALLOW's value, and
        // false gives LogAction.BLOCK's value.
        if (logEvent) {
            firewallRuleConfiguration.setLogAction(LogAction.ALLOW.getValue());
        } else {
            firewallRuleConfiguration.setLogAction(LogAction.BLOCK.getValue());
        }

        Boolean logRawTraffic = logProcess.getOptLogRawTraffic();

        if (logRawTraffic == null) {
            logRawTraffic = logProcess.getDefLogRawTraffic();
        }

        // Raw-traffic logging is stored as the packet capture flag.
        firewallRuleConfiguration.setPacketCapture(logRawTraffic);
        Boolean alert = logProcess.getOptAlert();

        if (alert == null) {
            alert = logProcess.getDefAlert();
        }

        // The alert flag becomes the email alert setting, with the same opt-before-default rule.
        firewallRuleConfiguration.setEmailAlert(alert);
    }

    private static void processScreenSaver(FwScreenSaverTrigger fwScreenSaverTrigger, FirewallRuleConfiguration firewallRuleConfiguration) {
        // The screen saver condition stays ANY when the trigger or its flag is absent. Only an
        // explicit true or false narrows it to ON or OFF.
        ScreenSaver screenSaver = ScreenSaver.ANY;

        if (fwScreenSaverTrigger != null) {
            Boolean isScreenSaverOn = fwScreenSaverTrigger.getOptScreenSaverOn();

            if (isScreenSaverOn != null) {
                if (isScreenSaverOn) {
                    screenSaver = ScreenSaver.ON;
                } else {
                    screenSaver = ScreenSaver.OFF;
                }
            }
        }

        firewallRuleConfiguration.setScreenSaver(screenSaver);
    }
}
