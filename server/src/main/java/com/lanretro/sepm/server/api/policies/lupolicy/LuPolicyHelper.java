/*
 * Converts a stored LU policy schema object into the API's Policy model, whose LuConfiguration
 * holds separate Windows, Mac and Linux Platform settings. getLuPolicy checks the input type and
 * copies the top-level name, enabled flag, description and sources. It then builds each Platform
 * from a LuContentSourceInfo, a LuDownloadSchedule and a LuGeneralConfig through mapServer,
 * mapSchedule and mapAdvance; Linux gets no advanced settings. Those methods call smaller mappers
 * for proxies, group update providers, central servers and schedule sub-options. Optional schema
 * values are paired with their defaults, and the local getIntegerValue, getLongValue and
 * getStringValue helpers fall back to 0, 0L or an empty string when both are null. All members are
 * static and the only shared state is the logger.
 */
package com.lanretro.sepm.server.api.policies.lupolicy;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.server.api.policies.PolicyHelper;
import com.lanretro.sepm.server.api.policies.lupolicy.model.Advanced;
import com.lanretro.sepm.server.api.policies.lupolicy.model.CenteralLuServer;
import com.lanretro.sepm.server.api.policies.lupolicy.model.FtpProxy;
import com.lanretro.sepm.server.api.policies.lupolicy.model.HttpProxy;
import com.lanretro.sepm.server.api.policies.lupolicy.model.LuConfiguration;
import com.lanretro.sepm.server.api.policies.lupolicy.model.LuSchedule;
import com.lanretro.sepm.server.api.policies.lupolicy.model.LuServer;
import com.lanretro.sepm.server.api.policies.lupolicy.model.Platform;
import com.lanretro.sepm.server.api.policies.lupolicy.model.ProxyConfiguration;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.Day;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.Frequency;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.FtpProxyOptions;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.HttpAuthMode;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.HttpProxyOptions;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.OperatingSystem;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.ExplicitGroupUpdateProviders;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.ExplicitMapping;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.GroupUpdateProvider;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.HostNameData;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.IpData;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.IpsAndHostsRule;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.Key;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.KeyName;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.KeyValue;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.MultipleGroupUpdateProviders;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.OperatingSystemsRule;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.RegistryRule;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.RuleSet;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CentralLuServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExplicitGupEntry;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExplicitGupMapping;
import com.lanretro.sepm.server.module.common.data.configobject.schema.GupRuleSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.GupRuleSets;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HostName;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IPAddressesHostNames;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IpAddress;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LUAvDefinitionCheck;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LUChannelFailoverMode;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LUScheduleAdditionalOptions;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LinuxLuPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSourceInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadRandomness;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadSchedule;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuFtpProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuGeneralConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacLuPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.OperatingSystems;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryData;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryEntries;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryKey;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RegistryValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LU policy specific parser.
 */
public class LuPolicyHelper {
    /**
     * Used only to record the null-source error in getLuPolicy before the exception is thrown.
     */
    private static Logger logger = LoggerFactory.getLogger(LuPolicyHelper.class.getName());

    /**
     * Entry point of the conversion: a null source is logged and rejected, and any TopLevelObject
     * that is not a LuPolicy is rejected, both with UnprocessableException. Windows settings come
     * from the LuPolicy's own top-level option elements, while Mac and Linux settings come from
     * its nested sub-policies. The result is a new Policy whose configuration always has all three
     * platforms set, even when a sub-policy is absent.
     */
    public static Policy<LuConfiguration, Object> getLuPolicy(TopLevelObject policy) throws UnprocessableException, ValidationException, InvalidArgumentException {
        if (policy == null) {
            logger.error("The paremeter source policy cannot be null!");
            throw new UnprocessableException("Cannot from default LU setting policy from policy template!");
        }

        if (!(policy instanceof LuPolicy)) {
            throw new UnprocessableException("Should be a LU policy!");
        }
        // The cast cannot fail here because the instanceof check above has already rejected every
        // other type.
        LuPolicy luPolicy = (LuPolicy)policy;


        Policy<LuConfiguration, Object> targetPolicy = new Policy<>();
        targetPolicy.setName(luPolicy.getName());
        // The enabled flag is resolved from the optional value and its default by PolicyHelper,
        // the same pairing used for every boolean setting below.
        targetPolicy.setEnabled(PolicyHelper.getBooleanValue(luPolicy.getOptEnable(), luPolicy.getDefEnable()));
        targetPolicy.setDesc(luPolicy.getOptDescription());
        targetPolicy.setSources(PolicyHelper.getSourcesFromSchemaObject(luPolicy.getSourceInfo()));

        LuConfiguration luConfig = new LuConfiguration();

        // The configuration object is attached first and filled afterwards; both steps act on the
        // same instance, so the platforms set below end up on the returned policy.
        targetPolicy.setConfiguration(luConfig);

        luConfig.setWindows(mapLuPolicyToWindows(luPolicy));
        luConfig.setMac(mapLuPolicyToMac(luPolicy));
        luConfig.setLinux(mapLuPolicyToLinux(luPolicy));

        // The last-modified time is copied only when metadata is present; without it, the policy
        // keeps whatever default Policy gives that field.
        MetadataAttributes metadataAttributes = luPolicy.getMetadataAttributes();
        if (null != metadataAttributes) {
            targetPolicy.setLastModifiedTime(metadataAttributes.getTimestamp());
        }

        return targetPolicy;
    }

    /**
     * Reads the three top-level option elements of the LuPolicy. Each may be null, and each mapper
     * then returns an empty model object, so the Windows Platform always has server, schedule and
     * advanced set.
     */
    private static Platform mapLuPolicyToWindows(LuPolicy luPolicy) {
        Platform windows = new Platform();
        LuContentSourceInfo luContentSourceInfo = luPolicy.getOptLuContentSourceInfo();
        LuDownloadSchedule luDownloadSchedule = luPolicy.getOptLuDownloadSchedule();
        LuGeneralConfig luGeneralConfig = luPolicy.getOptLuGeneralConfig();
        windows.setServer(mapServer(luContentSourceInfo));
        windows.setSchedule(mapSchedule(luDownloadSchedule));
        windows.setAdvanced(mapAdvance(luGeneralConfig));
        return windows;
    }

    /**
     * Returns an LuServer with none of its fields set when the content-source element is absent.
     * Otherwise it fills the group update provider settings, central LiveUpdate servers, proxy
     * settings, FTP mode and the three source-selection flags.
     */
    private static LuServer mapServer(LuContentSourceInfo luInfo) {
        LuServer server = new LuServer();
        if (luInfo != null) {
            server.setGupProvider(mapGupSettings(luInfo));
            server.setCentralLuServers(mapCentralLuServerToInternalLuServers(luInfo.getCentralLuServer()));
            server.setProxyConfiguration(mapProxySettings(luInfo));
            // The FTP mode counts as active both when it is missing and when it equals ACTIVE; see
            // isFtpModeActive.
            server.setActivateFtpMode(isFtpModeActive(luInfo.getOptFTPMode()));
            server.setEnableThirdPartyMgmt(PolicyHelper.getBooleanValue(luInfo.getOptEnabled3rdPartyManagement(),luInfo.getDefEnabled3rdPartyManagement()));
            server.setUseDefaultMgmtServer(PolicyHelper.getBooleanValue(luInfo.getOptUseManagementServer(),luInfo.getDefUseManagementServer()));
            server.setUseLiveUpdateServer(PolicyHelper.getBooleanValue(luInfo.getOptUseLiveUpdateServer(),luInfo.getDefUseLiveUpdateServer()));
        }
        return server;
    }

    /**
     * A missing schedule element, or one whose enabled flag resolves to false, yields an
     * LuSchedule with no fields set, so a disabled schedule carries none of its stored frequency
     * or timing values.
     */
    private static LuSchedule mapSchedule(LuDownloadSchedule luSchedule) {
        LuSchedule schedule = new LuSchedule();
        if (luSchedule == null) {
            return schedule;
        }

        if (PolicyHelper.getBooleanValue(luSchedule.getOptEnabled(),luSchedule.getDefEnabled())) {
            // The frequency id is resolved as optional value, then default, then 0, and only
            // afterwards mapped to the Frequency enum. An id that matches no constant becomes
            // CONTINUOUS.
            schedule.setFrequency(mapLuScheduleFrequency(getIntegerValue(luSchedule.getOptFrequency(),luSchedule.getDefFrequency())));
            schedule.setDownloadInterval(getIntegerValue(luSchedule.getOptFrequencyInterval(),luSchedule.getDefFrequencyInterval()));
            schedule.setRetryWindow(getIntegerValue(luSchedule.getOptRetryWindow(),luSchedule.getDefRetryWindow()));


            schedule.setRandomizeWindow(mapRandomizeWindow(luSchedule));
            // The start time is copied as stored, with no default applied.
            schedule.setStartTime(luSchedule.getOptStartTime());
            // The day of week has no schema default, so a missing value becomes 0. Because
            // getIntegerValue never returns null, unboxing it into mapLuScheduleDay's int
            // parameter does not throw, and 0 selects the Day whose value is 0 or else SUNDAY.
            schedule.setDay(mapLuScheduleDay(getIntegerValue(luSchedule.getOptDayOfWeek(), null)));
            schedule.setIdleDetection(PolicyHelper.getBooleanValue(luSchedule.getOptIdleDetection(),luSchedule.getDefIdleDetection()));
            schedule.setAvDefCheckEnabled(mapAvDefCheckEnabled(luSchedule));
            schedule.setDisconnectCheckEnabled(mapLuChannelFailoverMode(luSchedule));
            schedule.setAvDefAge(mapAvDefinitionAge(luSchedule));
            schedule.setDisconnectCheckDuration(mapDisconnectDuration(luSchedule));

            // The AV definition check frequency is stored as text: only the HOURS constant gives
            // "HOURS", and every other id, including unknown ones, gives "DAYS".
            Integer avDefFreq = mapAvDefinitionFrequency(luSchedule);
            if (avDefFreq.equals(LUAvDefinitionCheck.HOURS)) {
                schedule.setAvDefCheckFrequency("HOURS");
            } else {
                schedule.setAvDefCheckFrequency("DAYS");
            }

            // Likewise, only the MINUTES constant gives "MINUTES" for the disconnect check, and
            // every other id gives "HOURS".
            Integer failoverModeFreq = mapLuChannelFailoverModeFrequency(luSchedule);
            if (failoverModeFreq.equals(LUChannelFailoverMode.MINUTES)) {
                schedule.setDisconnectCheckFrequency("MINUTES");
            } else {
                schedule.setDisconnectCheckFrequency("HOURS");
            }
        }

        return schedule;
    }

    /**
     * Copies the client permission flags from the general configuration, each resolved from its
     * optional value and default. A null configuration yields an Advanced with no flags set.
     */
    private static Advanced mapAdvance(LuGeneralConfig luConfig) {
        Advanced advance = new Advanced();
        if (luConfig != null) {
            advance.setAllowManualLiveUpdate(PolicyHelper.getBooleanValue(luConfig.getOptAllowManualLiveUpdate(),luConfig.getDefAllowManualLiveUpdate()));
            advance.setAllowLocalScheduleChange(PolicyHelper.getBooleanValue(luConfig.getOptAllowLocalScheduleChange(),luConfig.getDefAllowLocalScheduleChange()));
            advance.setAllowLocalProxySettingChange(PolicyHelper.getBooleanValue(luConfig.getOptAllowLocalProxySettingChange(),luConfig.getDefAllowLocalProxySettingChange()));
            advance.setAllowPatchByLiveUpdate(PolicyHelper.getBooleanValue(luConfig.getOptAllowPatchByLiveUpdate(),luConfig.getDefAllowPatchByLiveUpdate()));
            // The smaller-packages permission is read from the schema field about using the
            // LiveUpdate server for smaller AV content packages.
            advance.setAllowClientsDownloadSmallerPackages(PolicyHelper.getBooleanValue(luConfig.getOptUseLiveUpdateServerForSmallerAVContentPackages(),luConfig.getDefUseLiveUpdateServerForSmallerAVContentPackages()));
            advance.setRequireStandardHttpHeaders(PolicyHelper.getBooleanValue(luConfig.getOptStandardHttpHeaders(),luConfig.getDefStandardHttpHeaders()));
            advance.setAllowPatchByLiveUpdate(PolicyHelper.getBooleanValue(luConfig.getOptAllowPatchByLiveUpdate(),luConfig.getDefAllowPatchByLiveUpdate()));
        }
        return advance;
    }

    /**
     * Copies each central LiveUpdate server in the order the schema lists them, one model object
     * per entry; the credentials are passed through as stored, and the protocol id is turned into
     * its text name.
     */
    private static List<CenteralLuServer> mapCentralLuServerToInternalLuServers(Vector<CentralLuServer> centralLuServers) {
        List<CenteralLuServer> servers = new ArrayList<>();
        for (CentralLuServer centralLuServer : centralLuServers) {
            CenteralLuServer instance = new CenteralLuServer();
            instance.setName(centralLuServer.getName());
            instance.setDescription(centralLuServer.getOptDescription());
            instance.setUserName(centralLuServer.getOptUserName());
            instance.setPassword(centralLuServer.getOptPassword());
            instance.setProtocol(mapCentralLuServerProtocol(centralLuServer.getProtocol()));
            instance.setUrl(centralLuServer.getURL());
            servers.add(instance);
        }
        return servers;
    }

    /**
     * Maps the schema's protocol id to its text name. The variable starts as "HTTP", so an id that
     * matches none of the four constants is reported as HTTP.
     */
    private static String mapCentralLuServerProtocol(Integer protocolId) {
        String protocol = "HTTP";
        if (protocolId.equals(CentralLuServer.HTTP)) {
            protocol = "HTTP";
        } else if (protocolId.equals(CentralLuServer.HTTPS)) {
            protocol = "HTTPS";
        } else if (protocolId.equals(CentralLuServer.FTP)) {
            protocol = "FTP";
        } else if (protocolId.equals(CentralLuServer.LAN)) {
            protocol = "LAN";
        }

        return protocol;
    }

    /**
     * Compares the id against the four schedule constants in turn; any other value, such as the 0
     * fallback when both the optional value and the default are missing, falls back to CONTINUOUS
     * unless it equals one of those constants.
     */
    private static Frequency mapLuScheduleFrequency(Integer frequencyId) {
        if (frequencyId.equals(LuDownloadSchedule.CONTINUOUS)) {
            return Frequency.CONTINUOUS;
        } else if (frequencyId.equals(LuDownloadSchedule.HOURLY)) {
            return Frequency.HOURLY;
        } else if (frequencyId.equals(LuDownloadSchedule.DAILY)) {
            return Frequency.DAILY;
        } else if (frequencyId.equals(LuDownloadSchedule.WEEKLY)) {
            return Frequency.WEEKLY;
        } else {
            return Frequency.CONTINUOUS;
        }
    }

    /**
     * A missing randomness element gives a window of 0. Otherwise the stored randomize time is
     * returned as is, with no default applied.
     */
    private static Integer mapRandomizeWindow(LuDownloadSchedule luSchedule) {
        LuDownloadRandomness randomness = luSchedule.getOptLuDownloadRandomness();
        if (randomness == null) {
            return 0;
        } else {
            return randomness.getOptRandomizeTime();
        }
    }

    /**
     * Scans the Day constants in declaration order and returns the first whose value() equals
     * dayId. If none match, the result is SUNDAY.
     */
    private static Day mapLuScheduleDay(int dayId) {
        Day dayInfo = Day.SUNDAY;
        for (Day day : Day.values()) {
            if (day.value() == dayId) {
                dayInfo = day;
                break;
            }
        }
        return dayInfo;
    }

    /**
     * This and the five helpers below share one pattern: walk from the schedule to its additional
     * options and then to the specific sub-element. If either level is absent, they read the
     * default from a newly constructed schema object, so the fallback is whatever that class
     * reports as its own default.
     */
    private static Boolean mapAvDefCheckEnabled(LuDownloadSchedule luSchedule) {
        LUScheduleAdditionalOptions additionalOptions = luSchedule.getOptLUScheduleAdditionalOptions();
        if (additionalOptions != null) {
            LUAvDefinitionCheck avDefCheck = additionalOptions.getOptLUAvDefinitionCheck();
            if (avDefCheck != null) {
                // The flag comes from the stored optional value paired with the element's default.
                return PolicyHelper.getBooleanValue(avDefCheck.getOptEnabled(),avDefCheck.getDefEnabled());
            }
        }

        return new LUAvDefinitionCheck().getDefEnabled();
    }

    /**
     * Returns whether the channel failover (disconnect) check is enabled, using the same two-level
     * lookup and fallback as mapAvDefCheckEnabled.
     */
    private static Boolean mapLuChannelFailoverMode(LuDownloadSchedule luSchedule) {
        LUScheduleAdditionalOptions additionalOptions = luSchedule.getOptLUScheduleAdditionalOptions();
        if (additionalOptions != null) {
            LUChannelFailoverMode failoverMode = additionalOptions.getOptLUChannelFailoverMode();
            if (failoverMode != null) {
                return PolicyHelper.getBooleanValue(failoverMode.getOptEnabled(),failoverMode.getDefEnabled());
            }
        }

        return new LUChannelFailoverMode().getDefEnabled();
    }

    /**
     * Returns the AV definition age limit, resolved as optional value, then default, then 0 when
     * both are null. A missing options or check element falls back to the schema class default
     * instead.
     */
    private static Integer mapAvDefinitionAge(LuDownloadSchedule luSchedule) {
        LUScheduleAdditionalOptions additionalOptions = luSchedule.getOptLUScheduleAdditionalOptions();
        if (additionalOptions != null) {
            LUAvDefinitionCheck avDefCheck = additionalOptions.getOptLUAvDefinitionCheck();
            if (avDefCheck != null) {
                return getIntegerValue(avDefCheck.getOptAvDefinitionAge(),avDefCheck.getDefAvDefinitionAge());
            }
        }

        return new LUAvDefinitionCheck().getDefAvDefinitionAge();
    }

    /**
     * Returns the raw unit id for the AV definition check frequency; mapSchedule turns it into
     * "HOURS" or "DAYS".
     */
    private static Integer mapAvDefinitionFrequency(LuDownloadSchedule luSchedule) {
        LUScheduleAdditionalOptions additionalOptions = luSchedule.getOptLUScheduleAdditionalOptions();
        if (additionalOptions != null) {
            LUAvDefinitionCheck avDefCheck = additionalOptions.getOptLUAvDefinitionCheck();
            if (avDefCheck != null) {
                return getIntegerValue(avDefCheck.getOptFrequency(),avDefCheck.getDefFrequency());
            }
        }

        return new LUAvDefinitionCheck().getDefFrequency();
    }

    /**
     * Returns the disconnect duration, resolved as optional value, then default, then 0. Missing
     * elements fall back to the default of a new LUChannelFailoverMode.
     */
    private static Integer mapDisconnectDuration(LuDownloadSchedule luSchedule) {
        LUScheduleAdditionalOptions additionalOptions = luSchedule.getOptLUScheduleAdditionalOptions();
        if (additionalOptions != null) {
            LUChannelFailoverMode failoverMode = additionalOptions.getOptLUChannelFailoverMode();
            if (failoverMode != null) {
                return getIntegerValue(failoverMode.getOptDisconnectDuration(),failoverMode.getDefDisconnectDuration());
            }
        }

        return new LUChannelFailoverMode().getDefDisconnectDuration();
    }

    /**
     * Returns the raw unit id for the disconnect check; mapSchedule turns it into "MINUTES" or
     * "HOURS".
     */
    private static Integer mapLuChannelFailoverModeFrequency(LuDownloadSchedule luSchedule) {
        LUScheduleAdditionalOptions additionalOptions = luSchedule.getOptLUScheduleAdditionalOptions();
        if (additionalOptions != null) {
            LUChannelFailoverMode failoverMode = additionalOptions.getOptLUChannelFailoverMode();
            if (failoverMode != null) {
                return getIntegerValue(failoverMode.getOptFrequency(),failoverMode.getDefFrequency());
            }
        }

        return new LUChannelFailoverMode().getDefFrequency();
    }

    /**
     * Each proxy is set only when its schema element exists. An absent element leaves that field
     * of the ProxyConfiguration at its default, and the two proxies are mapped independently of
     * each other.
     */
    private static ProxyConfiguration mapProxySettings(LuContentSourceInfo luContentSourceInfo) {
        ProxyConfiguration proxyConfig = new ProxyConfiguration();

        LuHttpProxy httpProxy = luContentSourceInfo.getOptLuHttpProxy();
        if (httpProxy != null) {
            proxyConfig.setHttpProxy(mapLuHttpProxy(httpProxy));
        }

        LuFtpProxy ftpProxy = luContentSourceInfo.getOptLuFtpProxy();
        if (ftpProxy != null) {
            proxyConfig.setFtpProxy(mapLuFtpProxy(ftpProxy));
        }

        return proxyConfig;
    }

    /**
     * NONE and SYSTEM map to the fixed proxy options. Any other mode is treated as a customized
     * proxy, and only then are host, ports and authentication read.
     */
    private static HttpProxy mapLuHttpProxy(LuHttpProxy luHttpProxy) {
        HttpProxy httpProxy = new HttpProxy();
        if (luHttpProxy.getMode().equals(LuHttpProxy.NONE)) {
            httpProxy.setProxyOption(HttpProxyOptions.NO_PROXY);
        } else if (luHttpProxy.getMode().equals(LuHttpProxy.SYSTEM)) {
            httpProxy.setProxyOption(HttpProxyOptions.WINDOWS_INTERNET_OPTIONS_PROXY);
        } else {
            httpProxy.setProxyOption(HttpProxyOptions.CUSTOMIZED_PROXY);

            httpProxy.setHost(luHttpProxy.getOptHost());
            // Ports are stored as strings and parsed with parseIntegerValue, so a null, empty or
            // non-numeric port becomes 0. For example "8080" gives 8080 and "80a" gives 0.
            httpProxy.setHttpPort(parseIntegerValue(luHttpProxy.getOptPort()));
            httpProxy.setHttpsPort(parseIntegerValue(luHttpProxy.getOptHttpsPort()));

            httpProxy.setAuthenticate(luHttpProxy.getOptRequireAuthentication());

            // Only the NTLM constant selects NTLM authentication with the NTLM-specific domain and
            // credentials. Every other type, including 0 when both values are missing, selects
            // basic authentication with an empty domain and the plain user name and password
            // fields.
            Integer authType = getIntegerValue(luHttpProxy.getOptAuthenticationType(),luHttpProxy.getDefAuthenticationType());
            if (authType.equals(LuHttpProxy.NTLM)) {
                httpProxy.setAuthMode(HttpAuthMode.NT_LAN_MANAGED_AUTH);
                httpProxy.setAuthDomain(luHttpProxy.getOptNtlmDomainName());
                httpProxy.setAuthUserName(luHttpProxy.getOptNtlmUserName());
                httpProxy.setAuthPassword(luHttpProxy.getOptNtlmPassword());
            } else {
                httpProxy.setAuthMode(HttpAuthMode.BASIC_AUTH);
                httpProxy.setAuthDomain("");
                httpProxy.setAuthUserName(luHttpProxy.getOptUserName());
                httpProxy.setAuthPassword(luHttpProxy.getOptPassword());
            }
        }

        return httpProxy;
    }

    /**
     * Mirrors mapLuHttpProxy: NONE and SYSTEM map to fixed options, and any other mode is a
     * customized proxy whose host and parsed port are copied. An unparsable port becomes 0.
     */
    private static FtpProxy mapLuFtpProxy(LuFtpProxy luFtpProxy) {
        FtpProxy ftpProxy = new FtpProxy();
        Integer mode = luFtpProxy.getMode();
        if (mode.equals(LuFtpProxy.NONE)) {
            ftpProxy.setProxyOption(FtpProxyOptions.NO_PROXY);
        } else if (mode.equals(LuFtpProxy.SYSTEM)) {
            ftpProxy.setProxyOption(FtpProxyOptions.CLIENT_BROWSER_SPECIFIED_PROXY);
        } else {
            ftpProxy.setProxyOption(FtpProxyOptions.CUSTOMIZED_PROXY);
            ftpProxy.setHost(luFtpProxy.getOptHost());
            ftpProxy.setPort(parseIntegerValue(luFtpProxy.getOptPort()));
        }

        return ftpProxy;
    }

    /**
     * A missing FTP mode is treated as active; otherwise only the ACTIVE constant counts, and
     * every other value means not active.
     */
    private static boolean isFtpModeActive(Integer ftpMode) {
        return ftpMode == null ||  ftpMode.equals(LuContentSourceInfo.ACTIVE);
    }

    /**
     * The static, dynamic and explicit provider selections are each checked on their own, so any
     * combination of them, or none, can be filled in. The shared provider settings at the end are
     * set whichever modes are selected.
     */
    private static GroupUpdateProvider mapGupSettings(LuContentSourceInfo luInfo) {
        GroupUpdateProvider gup = new GroupUpdateProvider();

        if (luInfo == null) {
            return gup;
        }

        if (PolicyHelper.getBooleanValue(luInfo.getOptStaticGupSelected(),luInfo.getDefStaticGupSelected())) {
            // In static mode the single provider host falls back to an empty string, and the
            // bypass time to 0 when neither value is present.
            gup.setSingleGupProvider(getStringValue(luInfo.getOptMasterClientHost(),luInfo.getDefMasterClientHost()));
            gup.setDownloadFromDefaultAfter(getLongValue(luInfo.getOptMasterClientBypassTime(),luInfo.getDefMasterClientBypassTime()));
        }

        // The MultipleGroupUpdateProviders object is attached whenever dynamic mode is selected,
        // even with no rule sets stored; it then carries no rule sets.
        if (PolicyHelper.getBooleanValue(luInfo.getOptDynamicGupSelected(),luInfo.getDefDynamicGupSelected())) {
            MultipleGroupUpdateProviders multiGup = new MultipleGroupUpdateProviders();

            GupRuleSets gupRuleSets = luInfo.getOptGupRuleSets();
            if (gupRuleSets != null) {
                List<RuleSet> ruleSets = new ArrayList<>();
                // Each stored rule set becomes one RuleSet in the same order. Its three rule
                // objects are always created and attached, so a rule set with no IP, OS or
                // registry element still has non-null rule objects whose lists are left unset.
                for (GupRuleSet gupRuleSet : gupRuleSets.getGupRuleSet()) {
                    IpsAndHostsRule ipsAndHostsRule = new IpsAndHostsRule();
                    OperatingSystemsRule osRule = new OperatingSystemsRule();
                    RegistryRule registryRule = new RegistryRule();

                    IPAddressesHostNames ipAddressesHostNames = gupRuleSet.getOptIPAddressesHostNames();
                    if (null != ipAddressesHostNames) {
                        List<HostNameData> hostNames = new ArrayList<>();
                        // Host names and IP addresses are copied one-to-one in stored order, each
                        // wrapped in its own data object.
                        for (HostName hostName : ipAddressesHostNames.getHostName()) {
                            HostNameData hostNameData = new HostNameData();
                            hostNameData.setHostName(hostName.getContent());
                            hostNames.add(hostNameData);
                        }
                        ipsAndHostsRule.setHostNames(hostNames);

                        List<IpData> ipAddresses = new ArrayList<>();
                        for (IpAddress ipAddress : ipAddressesHostNames.getIpAddress()) {
                            IpData ipData = new IpData();
                            ipData.setIpAddress(ipAddress.getContent());
                            ipAddresses.add(ipData);
                        }
                        ipsAndHostsRule.setIpAddresses(ipAddresses);
                    }

                    OperatingSystems operatingSystems = gupRuleSet.getOptOperatingSystems();
                    if (null != operatingSystems) {
                        List<OperatingSystem> osEnums = new ArrayList<>();
                        // The OS selection is a comma-separated list of codes. StringUtils.split
                        // drops empty tokens and does not trim, so content such as ",," is not
                        // blank but yields an empty array, leaving the list empty.
                        if (StringUtils.isNotBlank(operatingSystems.getContent())) {
                            String[] selectedOs = StringUtils.split(operatingSystems.getContent(), ",");
                            if (selectedOs == null || selectedOs.length == 0) {
                                //no selected value
                            } else {
                                // The result follows the declaration order of OperatingSystem
                                // rather than the stored order. Each constant is added at most
                                // once however often its code repeats, and codes that match no
                                // constant, including ones with surrounding spaces, are dropped.
                                for (OperatingSystem osEnum : OperatingSystem.values()) {
                                    if (Arrays.asList(selectedOs).contains(osEnum.code())) {
                                        osEnums.add(osEnum);
                                    }
                                }
                            }
                        }
                        osRule.setOperatingSystems(osEnums);
                    }

                    RegistryEntries registryEntries = gupRuleSet.getOptRegistryEntries();
                    if (null != registryEntries) {
                        List<KeyValue> keyValues = new ArrayList<>();
                        for (RegistryData registryData : registryEntries.getRegistryData()) {
                            KeyValue keyValue = new KeyValue();
                            keyValue.setName(registryData.getDataName());
                            keyValue.setValue(registryData.getDataValue());
                            // A RegistryData with a null operator maps to false, as in the key
                            // and value loops below, which compare constant-first.
                            if (registryData.getOptOperator() != null && registryData.getOptOperator().equals(RegistryData.EQUAL)) {
                                keyValue.setEquals(true);
                            } else {
                                keyValue.setEquals(false);
                            }

                            // Only the three known data types get a value type; any other type
                            // leaves the value type unset on the KeyValue.
                            if (registryData.getDataType().equals(RegistryData.REG_BINARY)) {
                                keyValue.setValueType(KeyValue.ValueType.BINARY);
                            } else if (registryData.getDataType().equals(RegistryData.REG_DWORD)) {
                                keyValue.setValueType(KeyValue.ValueType.OWORD);
                            } else if (registryData.getDataType().equals(RegistryData.REG_SZ)) {
                                keyValue.setValueType(KeyValue.ValueType.STRING);
                            }
                            keyValues.add(keyValue);
                        }
                        registryRule.setKeyValue(keyValues);

                        List<Key> keys = new ArrayList<>();
                        // Registry key checks compare the constant against the operator, so a null
                        // operator gives false and only EXIST gives true.
                        for (RegistryKey registryKey : registryEntries.getRegistryKey()) {
                            Key key = new Key();
                            key.setKey(registryKey.getKeyName());
                            if (RegistryKey.EXIST.equals(registryKey.getOptOperator())) {
                                key.setEquals(true);
                            } else {
                                key.setEquals(false);
                            }
                            keys.add(key);
                        }
                        registryRule.setKeys(keys);

                        List<KeyName> keyNames = new ArrayList<>();
                        // Value-name checks use the same constant-first comparison, so a missing
                        // operator means the value is not required to exist.
                        for ( RegistryValue registryValue : registryEntries.getRegistryValue()) {
                            KeyName keyName = new KeyName();
                            keyName.setName(registryValue.getValueName());
                            keyName.setExists(RegistryValue.EXIST.equals(registryValue.getOptOperator()));
                            keyNames.add(keyName);
                        }
                        registryRule.setKeyName(keyNames);
                    }

                    RuleSet ruleSet = new RuleSet();
                    ruleSet.setIpsAndHostsRule(ipsAndHostsRule);
                    ruleSet.setOperatingSystemsRule(osRule);
                    ruleSet.setRegistryRule(registryRule);
                    ruleSets.add(ruleSet);
                    multiGup.setRuleSets(ruleSets);
                }
            }
            gup.setMultipleGroupUpdateProviders(multiGup);
        }

        if (PolicyHelper.getBooleanValue(luInfo.getOptExplicitGupSelected(),luInfo.getDefExplicitGupSelected())) {
            ExplicitGroupUpdateProviders explicitGup = new ExplicitGroupUpdateProviders();
            ExplicitGupMapping explicitGupMapping = luInfo.getOptExplicitGupMapping();

            if (null != explicitGupMapping) {
                List<ExplicitMapping> explicitMappings = new ArrayList<>();
                // Each explicit mapping copies the client subnet and mapping value. Its port is
                // taken from the optional string, then the default, then "", and then parsed, so
                // an absent or invalid port becomes 0.
                for (ExplicitGupEntry explicitGupEntry : explicitGupMapping.getExplicitGupEntry()) {
                    ExplicitMapping explicitMapping = new ExplicitMapping();
                    explicitMapping.setClientSubnetAddress(explicitGupEntry.getClientSubnet());
                    explicitMapping.setMappingValue(explicitGupEntry.getGupMappingValue());
                    explicitMapping.setPort(parseIntegerValue(getStringValue(explicitGupEntry.getOptPort(),explicitGupEntry.getDefPort())));

                    // A mapping type other than host name, IP address or subnet leaves the mapping
                    // type unset on that entry.
                    if (explicitGupEntry.getGupMappingType().equals(ExplicitGupEntry.GUP_HOSTNAME)) {
                        explicitMapping.setMappingType(ExplicitMapping.MappingType.HOST_NAME);
                    } else if (explicitGupEntry.getGupMappingType().equals(ExplicitGupEntry.GUP_IPADDRESS)) {
                        explicitMapping.setMappingType(ExplicitMapping.MappingType.IP_ADDRESS);
                    } else if (explicitGupEntry.getGupMappingType().equals(ExplicitGupEntry.GUP_SUBNET)) {
                        explicitMapping.setMappingType(ExplicitMapping.MappingType.SUBNET);
                    }

                    explicitMappings.add(explicitMapping);
                }

                explicitGup.setExplicitMappings(explicitMappings);
            }

            gup.setExplicitGroupUpdateProviders(explicitGup);
        }

        // These shared provider settings are written even when no provider mode is selected. Each
        // falls back to 0 or 0L when both values are missing, and the port string is parsed the
        // same way as the explicit mapping ports.
        gup.setDefaultPort(parseIntegerValue(getStringValue(luInfo.getOptMasterClientPort(),luInfo.getDefMasterClientPort())));
        gup.setMaxDiskCacheSizeMbs(getIntegerValue(luInfo.getOptMasterClientMaxDiskCache(), luInfo.getDefMasterClientMaxDiskCache()));
        gup.setDeleteUnusedContentsAfter(getLongValue(luInfo.getOptMasterClientDeleteUnusedContentsTime(), luInfo.getDefMasterClientDeleteUnusedContentsTime()));
        gup.setMaxSimultaneousDownloads(getIntegerValue(luInfo.getOptMasterClientThreadCount(), luInfo.getDefMasterClientThreadCount()));
        gup.setMaxBandwidthAllowed(getIntegerValue(luInfo.getOptMasterClientThrottling(), luInfo.getDefMasterClientThrottling()));

        return gup;
    }

    /**
     * Without a Mac sub-policy the returned Platform has none of its parts set. With one, it is
     * filled exactly as for Windows, from the sub-policy's own elements.
     */
    private static Platform mapLuPolicyToMac(LuPolicy luPolicy) {
        Platform mac = new Platform();

        MacLuPolicy macLuPolicy = luPolicy.getOptMacLuPolicy();
        if (null != macLuPolicy) {
            LuContentSourceInfo macInfo = macLuPolicy.getOptLuContentSourceInfo();
            LuDownloadSchedule macSchedule = macLuPolicy.getOptLuDownloadSchedule();
            LuGeneralConfig macConfig = macLuPolicy.getOptLuGeneralConfig();

            mac.setServer(mapServer(macInfo));
            mac.setSchedule(mapSchedule(macSchedule));
            mac.setAdvanced(mapAdvance(macConfig));
        }

        return mac;
    }


    /**
     * Linux maps only the server and schedule; its advanced settings are never set, and a missing
     * Linux sub-policy leaves the Platform empty.
     */
    private static Platform mapLuPolicyToLinux(LuPolicy luPolicy) {
        Platform linux = new Platform();

        LinuxLuPolicy linuxLuPolicy = luPolicy.getOptLinuxLuPolicy();
        if (null != linuxLuPolicy) {
            LuContentSourceInfo linuxInfo = linuxLuPolicy.getOptLuContentSourceInfo();
            LuDownloadSchedule linuxSchedule = linuxLuPolicy.getOptLuDownloadSchedule();
            linux.setServer(mapServer(linuxInfo));
            linux.setSchedule(mapSchedule(linuxSchedule));
        }

        return linux;
    }

    /**
     * Returns the first non-null of value and defaultValue, else 0. For example (null, 5) gives 5
     * and (null, null) gives 0, so callers can unbox the result without a null check.
     */
    private static Integer getIntegerValue(Integer value, Integer defaultValue) {
        if (null != value) {
            return value;
        }

        if (null != defaultValue) {
            return defaultValue;
        }

        return 0;
    }


    /**
     * Same order as getIntegerValue, falling back to an empty string, which parseIntegerValue
     * later turns into 0 wherever a port is read.
     */
    private static String getStringValue(String value, String defaultValue) {
        if (null != value) {
            return value;
        }

        if (null != defaultValue) {
            return defaultValue;
        }

        return "";
    }

    /**
     * Same order as getIntegerValue, falling back to 0L for the time-valued settings.
     */
    private static Long getLongValue(Long value, Long defaultValue) {
        if (null != value) {
            return value;
        }

        if (null != defaultValue) {
            return defaultValue;
        }

        return 0L;
    }

    /**
     * Any string Integer.parseInt rejects gives 0 instead of an exception: null, empty,
     * surrounding spaces, non-digits, or a number beyond int range such as "3000000000".
     */
    private static Integer parseIntegerValue(String value) {
        Integer intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (java.lang.NumberFormatException e) {
        }

        return intValue;
    }
}
