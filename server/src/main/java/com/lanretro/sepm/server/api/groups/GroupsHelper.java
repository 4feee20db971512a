/*
 * Converts a group's server-module configuration objects into the API's Settings wrappers, with
 * one public populate method for each area: communication, password protection, client logs,
 * general settings and external communication. Nearly every value is resolved the same way: the
 * Opt value wins when non-null, otherwise the Def value is used, and a few fields fall back to
 * class constants instead. populateGeneralSettings and populateExternalCommunicationSettings hand
 * off to private builders for the restart, security, tamper protection, proxy, telemetry and
 * private cloud sections, then attach each result to one model object. No state is kept between
 * calls apart from the shared resource bundle, which supplies a default reboot message and the
 * text of the argument exceptions thrown for unrecognized server types or protocols.
 */
package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.groups.model.ClientLog;
import com.lanretro.sepm.server.api.groups.model.CloudServerCertificate;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.EndpointNotification;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.GeneralSettings;
import com.lanretro.sepm.server.api.groups.model.Immediate;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudConfiguration;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServer;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServerGroup;
import com.lanretro.sepm.server.api.groups.model.Proxy;
import com.lanretro.sepm.server.api.groups.model.Restart;
import com.lanretro.sepm.server.api.groups.model.Schedule;
import com.lanretro.sepm.server.api.groups.model.SecuritySettings;
import com.lanretro.sepm.server.api.groups.model.ServerListSummary;
import com.lanretro.sepm.server.api.groups.model.TamperProtection;
import com.lanretro.sepm.server.api.groups.model.Telemetry;
import com.lanretro.sepm.server.api.groups.model.UserPauseTillSchedule;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppUpload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.BehaviorLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Log;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LogUpload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpsProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacProxySettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PacketLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrestartingProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServerGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecurityLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SystemLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TrafficLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TransportServerCertificate;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to set groups Governed Settings
 */
public class GroupsHelper {
	/**
	 * Fallback for all four heartbeat frequencies in populateCommunicationSettings; unlike the
	 * other communication fields, an absent Opt value resolves to this constant rather than to a
	 * Def getter.
	 */
	public static final Long DEFAULT_HEARTBEAT = (long) 300;
	/**
	 * Used by both proxy builders when the HTTP port string is null, empty or whitespace.
	 */
	public static final int DEFAULT_HTTP_PORT = 80;
	/**
	 * Used by getProxySetting when the HTTPS port string is blank.
	 */
	public static final int DEFAULT_HTTPS_PORT = 443;

	/* Resource bundle service */
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();

	/**
	 * Returns Communication Settings populated with appropriate values
	 *
	 * @param comm      : Object returned from Server Module
	 * @param semServer : Server list assigned to the group
	 * @return commSettings : CommunicationSettings model object
	 */
	public static Settings<CommunicationSettings, Object> populateCommunicationSettings(Communication comm, SemServerList semServer) {
		CommunicationSettings settings = new CommunicationSettings();

		// A null Communication yields a null result rather than an empty wrapper, so callers must
		// check the return before reading the configuration; semServer is not consulted in that
		// case.
		if (comm == null) {
			return null;
		}

		// Any mode code other than PULL is reported as PUSH, so a stored PULL stays PULL while
		// every other stored code becomes PUSH before ModeEnum.getMode converts it.
		Integer mode = comm.getMode().equals(Communication.PULL) ? comm.getMode() : Communication.PUSH;

		settings.setMode(CommunicationSettings.ModeEnum.getMode(mode));

		// Each heartbeat frequency takes the Opt value when set and DEFAULT_HEARTBEAT otherwise,
		// so a group with no explicit frequency reports 300.
		settings.setUploadOpStateHeartbeatFreq(comm.getOptUploadOpStateHeartbeatFreq() != null ?
				comm.getOptUploadOpStateHeartbeatFreq() : DEFAULT_HEARTBEAT);

		settings.setUploadLogHeartbeatFreq(comm.getOptUploadLogHeartbeatFreq() != null ?
				comm.getOptUploadLogHeartbeatFreq() : DEFAULT_HEARTBEAT);

		settings.setUploadCmdStateHeartbeatFreq(comm.getOptUploadCmdStateHeartbeatFreq() != null ?
				comm.getOptUploadCmdStateHeartbeatFreq() : DEFAULT_HEARTBEAT);

		settings.setPullModeHeartbeatFreq(comm.getOptPollModeHeartbeatFreq() != null ?
				comm.getOptPollModeHeartbeatFreq() : DEFAULT_HEARTBEAT);

		// From here the usual Opt-then-Def rule applies to the randomization, critical-event and
		// remember flags.
		settings.setRandomizationEnabled(comm.getOptRandomizationEnabled() != null ?
				comm.getOptRandomizationEnabled() : comm.getDefRandomizationEnabled());

		settings.setRandomizationRange(comm.getOptRandomizationRange() != null ?
				comm.getOptRandomizationRange() : comm.getDefRandomizationRange());

		settings.setRandomizationFrequency(comm.getOptRandomizationFrequency() != null ?
				comm.getOptRandomizationFrequency() : comm.getDefRandomizationFrequency());

		settings.setAllowClientUploadCriticalEventImmediately(comm.getOptAllowClientUploadCriticalEventImmediately() != null ?
				comm.getOptAllowClientUploadCriticalEventImmediately() : comm.getDefAllowClientUploadCriticalEventImmediately());

		settings.setRememberCurrentGroup(comm.getOptRememberCurrentGroup() != null ?
				comm.getOptRememberCurrentGroup() : comm.getDefRememberCurrentGroup());

		settings.setRememberCurrentPolicyMode(comm.getOptRememberCurrentPolicyMode() != null ?
				comm.getOptRememberCurrentPolicyMode() : comm.getDefRememberCurrentPolicyMode());

		// App upload lives in a nested object; when that object is absent the flag is reported as
		// false, and when present its own Opt-then-Def rule applies.
		AppUpload upload = comm.getOptAppUpload();

		if (upload != null) {
			settings.setAppUpload(upload.getOptEnable() != null ? upload.getOptEnable() : upload.getDefEnable());
		} else {
			settings.setAppUpload(false);
		}

		// Connecting to the server defaults to true when no Opt value is stored; no Def getter is
		// consulted for this field.
		settings.setConnectToServer(comm.getOptEnable() != null ? comm.getOptEnable().booleanValue() : true);
		settings.setDownloadProfile(comm.getOptDownloadProfile() != null ? comm.getOptDownloadProfile() : comm.getDefDownloadProfile());

		// The server list summary is attached only when a list is assigned; otherwise the
		// semServer field of the settings stays unset.
		if (semServer != null) {
			ServerListSummary serverList = new ServerListSummary();

			serverList.setName(semServer.getName());
			serverList.setDescription(semServer.getOptDescription());
			settings.setSemServer(serverList);
		}

		Settings<CommunicationSettings, Object> commSettings = new Settings<CommunicationSettings, Object>();
		commSettings.setConfiguration(settings);

		return commSettings;
	}

	/**
	 * Returns Password Protection Settings populated with appropriate values
	 *
	 * @param sepmPasswordProtection : Object returned from Server Module
	 * @return passwordSettings : PasswordProtection model object
	 */
	public static Settings<com.lanretro.sepm.server.api.groups.model.PasswordProtection, Object> populatePasswordSettings(PasswordProtection sepmPasswordProtection) {
		// There is no null guard, so the argument must be non-null. Each API flag maps to a
		// differently named source flag, resolved Opt before Def: installation to the uninstall
		// prompt, policy to the import/export profile prompt, service to the exit prompt and
		// userInterface to the agent GUI prompt.
		com.lanretro.sepm.server.api.groups.model.PasswordProtection passwordProtection = new com.lanretro.sepm.server.api.groups.model.PasswordProtection();

		passwordProtection.setInstallation(sepmPasswordProtection.getOptAskPwdWhenUninstall() != null ?
				sepmPasswordProtection.getOptAskPwdWhenUninstall() : sepmPasswordProtection.getDefAskPwdWhenUninstall());

		passwordProtection.setPolicy(sepmPasswordProtection.getOptAskPwdWhenImportOrExportProfile() != null ?
				sepmPasswordProtection.getOptAskPwdWhenImportOrExportProfile() : sepmPasswordProtection.getDefAskPwdWhenImportOrExportProfile());

		passwordProtection.setService(sepmPasswordProtection.getOptAskPwdWhenExit() != null ?
				sepmPasswordProtection.getOptAskPwdWhenExit() : sepmPasswordProtection.getDefAskPwdWhenExit());

		passwordProtection.setUserInterface(sepmPasswordProtection.getOptAskPwdWhenOpenAgentGUI() != null ?
				sepmPasswordProtection.getOptAskPwdWhenOpenAgentGUI() : sepmPasswordProtection.getDefAskPwdWhenOpenAgentGUI());

		Settings<com.lanretro.sepm.server.api.groups.model.PasswordProtection, Object> passwordSettings = new Settings<com.lanretro.sepm.server.api.groups.model.PasswordProtection, Object>();
		passwordSettings.setConfiguration(passwordProtection);

		return passwordSettings;
	}

	/**
	 * Returns Client Log Settings populated with appropriate values
	 *
	 * @param sepmLogSettings : Object returned from Server Module
	 * @return clientLogSettings : ClientLog model object
	 */
	public static Settings<ClientLog, Object> populateClientLogSettings(Log sepmLogSettings) {

		// Each log category is optional; a missing category leaves its fields on the ClientLog
		// unset rather than defaulted.
		ClientLog logSettings = new ClientLog();
		Settings<ClientLog, Object> clientLogSettings;

		//Process Max upload log size parameter
		LogUpload logUpload = sepmLogSettings.getOptLogUpload();
		// Max upload size is copied from the Opt value only, with no Def fallback.
		if (logUpload != null) {
			logSettings.setMaxUpload(logUpload.getOptMaxUploadLogSize());
		}

		//Process System Log Parameters
		SystemLogSetting systemLogSettings = sepmLogSettings.getOptSystemLogSetting();
		if (systemLogSettings != null) {

			// Size resolution is the same for every category: take Opt, else Def, then divide by
			// 1024.
			Integer logSize = systemLogSettings.getOptMaxLogSize();
			if (null == logSize) {
				logSize = systemLogSettings.getDefMaxLogSize();
			}
			// Integer division truncates, so 1500 becomes 1, 2048 becomes 2 and any value under
			// 1024 becomes 0.
			logSettings.setSystemMaxsize(logSize / 1024);

			logSettings.setSystemTTL(systemLogSettings.getOptMaxLogDays() != null ?
					systemLogSettings.getOptMaxLogDays() : systemLogSettings.getDefMaxLogDays());

			logSettings.setSystemUpload(systemLogSettings.getOptUploadIt() != null ?
					systemLogSettings.getOptUploadIt() : systemLogSettings.getDefUploadIt());
		}

		//Process Security logs parameter
		SecurityLogSetting securityLogSetting = sepmLogSettings.getOptSecurityLogSetting();
		if (securityLogSetting != null) {
			Integer securityMaxSize = securityLogSetting.getOptMaxLogSize();
			if (null == securityMaxSize) {
				securityMaxSize = securityLogSetting.getDefMaxLogSize();
			}
			logSettings.setSecurityMaxsize(securityMaxSize / 1024);
			logSettings.setSecurityTTL(securityLogSetting.getOptMaxLogDays() != null ?
					securityLogSetting.getOptMaxLogDays() : securityLogSetting.getDefMaxLogDays());

			logSettings.setSecurityUpload(securityLogSetting.getOptUploadIt() != null ?
					securityLogSetting.getOptUploadIt() : securityLogSetting.getDefUploadIt());

			// Damper period and damper idle time are produced only for the security and traffic
			// categories.
			logSettings.setSecurityDamperTime(securityLogSetting.getOptMaxLogDamperPeriod() != null ?
					securityLogSetting.getOptMaxLogDamperPeriod() : securityLogSetting.getDefMaxLogDamperPeriod());

			logSettings.setSecurityIdleTime(securityLogSetting.getOptMaxLogDamperIdleTime() != null ?
					securityLogSetting.getOptMaxLogDamperIdleTime() : securityLogSetting.getDefMaxLogDamperIdleTime());
		}

		//Process Traffic logs parameters
		TrafficLogSetting trafficLogSetting = sepmLogSettings.getOptTrafficLogSetting();
		if (trafficLogSetting != null) {
			Integer trafficLogSize = trafficLogSetting.getOptMaxLogSize();
			if (null == trafficLogSize) {
				trafficLogSize = trafficLogSetting.getDefMaxLogSize();
			}
			logSettings.setTrafficMaxsize(trafficLogSize / 1024);

			logSettings.setTrafficTTL(trafficLogSetting.getOptMaxLogDays() != null ?
					trafficLogSetting.getOptMaxLogDays() : trafficLogSetting.getDefMaxLogDays());

			logSettings.setTrafficUpload(trafficLogSetting.getOptUploadIt() != null ?
					trafficLogSetting.getOptUploadIt() : trafficLogSetting.getDefUploadIt());

			logSettings.setTrafficDamperTime(trafficLogSetting.getOptMaxLogDamperPeriod() != null ?
					trafficLogSetting.getOptMaxLogDamperPeriod() : trafficLogSetting.getDefMaxLogDamperPeriod());

			logSettings.setTrafficIdleTime(trafficLogSetting.getOptMaxLogDamperIdleTime() != null ?
					trafficLogSetting.getOptMaxLogDamperIdleTime() : trafficLogSetting.getDefMaxLogDamperIdleTime());
		}

		//Process packets logs properties
		PacketLogSetting packetLogSetting = sepmLogSettings.getOptPacketLogSetting();
		// Packet logs get size, TTL and upload flag, but no damper values.
		if (packetLogSetting != null) {
			Integer packetMaxSize = packetLogSetting.getOptMaxLogSize();
			if (null == packetMaxSize) {
				packetMaxSize = packetLogSetting.getDefMaxLogSize();
			}

			logSettings.setPacketMaxsize(packetMaxSize / 1024);

			logSettings.setPacketTTL(packetLogSetting.getOptMaxLogDays() != null ?
					packetLogSetting.getOptMaxLogDays() : packetLogSetting.getDefMaxLogDays());

			logSettings.setPacketUpload(packetLogSetting.getOptUploadIt() != null ?
					packetLogSetting.getOptUploadIt() : packetLogSetting.getDefUploadIt());
		}

		//Process Behavior log parameters
		BehaviorLogSetting behaviorLogSetting = sepmLogSettings.getOptBehaviorLogSetting();
		// Behavior log values are written to the control fields of ClientLog.
		if (behaviorLogSetting != null) {
			Integer behaviourMaxSize = behaviorLogSetting.getOptMaxLogSize();
			if (null == behaviourMaxSize) {
				behaviourMaxSize = behaviorLogSetting.getDefMaxLogSize();
			}

			logSettings.setControlMaxsize(behaviourMaxSize / 1024);

			logSettings.setControlTTL(behaviorLogSetting.getOptMaxLogDays() != null ?
					behaviorLogSetting.getOptMaxLogDays() : behaviorLogSetting.getDefMaxLogDays());

			logSettings.setControlUpload(behaviorLogSetting.getOptUploadIt() != null ?
					behaviorLogSetting.getOptUploadIt() : behaviorLogSetting.getDefUploadIt());
		}


		clientLogSettings = new Settings<ClientLog, Object>();

		clientLogSettings.setConfiguration(logSettings);
		return clientLogSettings;
	}

	/**
	 * Returns General Settings populated with appropriate values
	 *
	 * @param sepmTamperProtection : Object returned from Server Module
	 * @return settings : GeneralSettings model object
	 */
	public static Settings<GeneralSettings, Object> populateGeneralSettings(TamperProtectionSettings sepmTamperProtection,
	                                                                        PrestartingProtection sepmSecurityProtection,
	                                                                        RebootOptions sepmRebootOptions) {

		// The three sections are built independently, so their order does not matter; each builder
		// dereferences its argument, so all three inputs must be non-null.
		GeneralSettings generalSettings = new GeneralSettings();


		Restart restart = getRebootSetting(sepmRebootOptions);
		generalSettings.setRestart(restart);

		//Security protection values
		SecuritySettings securitySettings = getSecuritySetting(sepmSecurityProtection);
		generalSettings.setSecuritySettings(securitySettings);

		//Tamper Protection Settings
		TamperProtection tamperProtection = getTamperProtectionSetting(sepmTamperProtection);
		generalSettings.setTamperProtection(tamperProtection);

		Settings<GeneralSettings, Object> settings = new Settings<GeneralSettings, Object>();
		settings.setConfiguration(generalSettings);

		return settings;
	}

	/**
	 * Maps the resolved action code to a log flag and action string: BLOCK gives log 1 and BLOCK,
	 * BLOCK_WITHOUT_LOG gives log 0 and BLOCK, LOG_ONLY gives log 1 and ALLOW. An unmatched code
	 * leaves both unset. The enabled flag is applied afterwards and overrides the action when
	 * false.
	 */
	private static TamperProtection getTamperProtectionSetting(TamperProtectionSettings sepmTamperProtection) {

		TamperProtection tamperProtection = new TamperProtection();

		Integer action;

		//Enabled/Disabled property of Tamper Protection
		Boolean enabled;

		// The Def action is read only when no Opt action is stored.
		action = sepmTamperProtection.getOptAction();
		if (null == action) {
			action = sepmTamperProtection.getDefAction();
		}

		if (action == TamperProtectionSettings.BLOCK) {
			tamperProtection.setLogAction(1);
			tamperProtection.setAction("BLOCK");
		}
		if (action == TamperProtectionSettings.BLOCK_WITHOUT_LOG) {
			tamperProtection.setLogAction(0);
			tamperProtection.setAction("BLOCK");
		}
		if (action == TamperProtectionSettings.LOG_ONLY) {

			tamperProtection.setLogAction(1);
			tamperProtection.setAction("ALLOW");
		}

		enabled = sepmTamperProtection.getOptEnabled();
		if (null == enabled) {
			enabled = sepmTamperProtection.getDefEnabled();
		}
		// Disabled protection forces log 0 and ALLOW whatever action was mapped above, so a stored
		// BLOCK on a disabled group is reported as ALLOW with no logging.
		if (!enabled) {
			tamperProtection.setLogAction(0);
			tamperProtection.setAction("ALLOW");
			tamperProtection.setEnabled(false);
		} else {
			tamperProtection.setEnabled(true);
		}
		return tamperProtection;
	}

	/**
	 * Derives a single stopped mode from two flags, each resolved Opt before Def: enable false
	 * gives ALLOW whatever allowInitTraffic holds, enable true with allowInitTraffic false gives
	 * BLOCK, and both true gives ALLOW_STARTUP_ONLY.
	 */
	private static SecuritySettings getSecuritySetting(PrestartingProtection sepmSecurityProtection) {

		SecuritySettings securitySettings = new SecuritySettings();

		Boolean enable, allowInitTraffic;
		enable = sepmSecurityProtection.getOptEnable();
		if (null == enable) {
			enable = sepmSecurityProtection.getDefEnable();
		}

		allowInitTraffic = sepmSecurityProtection.getOptAllowInitTraffic();
		if (null == allowInitTraffic) {
			allowInitTraffic = sepmSecurityProtection.getDefAllowInitTraffic();
		}

		//No additional check needed for AllowStartupOnly
		// as disabled security protection takes precedence
		// over the AllowInitTraffic property.
		if (!enable) {
			securitySettings.setStoppedMode(SecuritySettings.stoppedModeEnum.ALLOW);
		} else if (enable && !allowInitTraffic) {
			securitySettings.setStoppedMode(SecuritySettings.stoppedModeEnum.BLOCK);
		} else if (enable && allowInitTraffic) {
			securitySettings.setStoppedMode(SecuritySettings.stoppedModeEnum.ALLOW_STARTUP_ONLY);
		}
		// Secure communications is reported as true for every group; no source field is read for
		// it.
		securitySettings.setSecureCommunications(true);
		return securitySettings;
	}

	/**
	 * Builds the restart section in stages: the enabled state from the reboot method, the two
	 * force flags, then an immediate marker or a weekly schedule depending on the schedule code,
	 * and finally the endpoint notification, whose pause behaviour depends on both the schedule
	 * and the prompt type.
	 */
	private static Restart getRebootSetting(RebootOptions sepmRebootOptions) {
		Restart restart = new Restart();

		//Process : Reboot Method and Enabled field for Settings
		Integer rebootMethod = sepmRebootOptions.getOptRebootMethod();
		if (null == rebootMethod) {
			rebootMethod = sepmRebootOptions.getDefRebootMethod();
		}

		// Restart counts as enabled for any reboot method other than NONE.
		if (rebootMethod.equals(RebootOptions.NONE)) {
			restart.setEnabled(false);
		} else {
			restart.setEnabled(true);
		}

		//Process : ForceWhenLoggedOut
		Boolean forceWhenLoggedOut = sepmRebootOptions.getOptAutoReboot();
		if (null == forceWhenLoggedOut) {
			forceWhenLoggedOut = sepmRebootOptions.getDefAutoReboot();
		}
		// The auto-reboot flag becomes forceWhenLoggedOut and the hard-reboot flag becomes force.
		restart.setForceWhenLoggedOut(forceWhenLoggedOut);

		//Process: Force
		Boolean force = sepmRebootOptions.getOptHardReboot();
		if (null == force) {
			force = sepmRebootOptions.getDefHardReboot();
		}
		restart.setForce(force);

		//Process Schedule
		Integer rebootSchedule = sepmRebootOptions.getOptRebootSchedule();
		if (null == rebootSchedule) {
			rebootSchedule = sepmRebootOptions.getDefRebootSchedule();
		}
		// NOW yields an Immediate marker and LATER a Schedule; any other schedule code produces
		// neither.
		if (rebootSchedule == RebootOptions.NOW) {
			restart.setImmediate(new Immediate());
		}
		if (rebootSchedule == RebootOptions.LATER) {
			Schedule sch = new Schedule();


			Boolean isRandomize = sepmRebootOptions.getOptRandomize();
			if (null == isRandomize) {
				isRandomize = sepmRebootOptions.getDefRandomize();
			}
			sch.setRandomizeStartTime(isRandomize);

			Integer randomizeHours = sepmRebootOptions.getOptRandomizeHours();
			if (null == randomizeHours) {
				randomizeHours = sepmRebootOptions.getDefRandomizeHours();
			}
			/** In Schedule TimeWindow is in seconds. So we convert it in seconds */
			Integer timewindow = randomizeHours * 60 * 60;
			// The window is randomizeHours converted to seconds, so 2 hours becomes 2 * 60 * 60 =
			// 7200. The randomize flag and the window are set independently, so the window is
			// filled even when randomizing is off.
			sch.setTimeWindow(timewindow);

			Integer minutes = sepmRebootOptions.getOptRebootMinutes();
			if (null == minutes) {
				minutes = sepmRebootOptions.getDefRebootMinutes();
			}
			//converting int to string format of hh:mm
			String time = DateTimeUtil.convertMinutesToHHMM(minutes);
			// The stored minutes value is formatted by DateTimeUtil before it reaches the
			// schedule.
			sch.setTime(time);

			Integer rebootDay = sepmRebootOptions.getOptRebootDay();
			if (null == rebootDay) {
				rebootDay = sepmRebootOptions.getDefRebootDay();
			}

			//For "Today" setMonday to setSunday should be true.
			if (rebootDay == RebootOptions.TODAY) {
				// TODAY marks all seven days, each named day marks only that day, and any other
				// code leaves every day unset.
				sch.setMonday(true);
				sch.setTuesday(true);
				sch.setWednesday(true);
				sch.setThursday(true);
				sch.setFriday(true);
				sch.setSaturday(true);
				sch.setSunday(true);
			}
			/** Otherwise only the selected day is set */
			if (rebootDay == RebootOptions.MONDAY) {
				sch.setMonday(true);
			}
			if (rebootDay == RebootOptions.TUESDAY) {
				sch.setTuesday(true);
			}
			if (rebootDay == RebootOptions.WEDNESDAY) {
				sch.setWednesday(true);
			}
			if (rebootDay == RebootOptions.THURSDAY) {
				sch.setThursday(true);
			}
			if (rebootDay == RebootOptions.FRIDAY) {
				sch.setFriday(true);
			}
			if (rebootDay == RebootOptions.SATURDAY) {
				sch.setSaturday(true);
			}
			if (rebootDay == RebootOptions.SUNDAY) {
				sch.setSunday(true);
			}

			// The schedule is attached only in the LATER branch.
			restart.setSchedule(sch);
		}

		//Process Notification Settings

		Boolean promptUser = sepmRebootOptions.getOptPromptUser();
		if (null == promptUser) {
			promptUser = sepmRebootOptions.getDefPromptUser();
		}

		// The notification is created and attached even when prompting is disabled; promptUser
		// only sets its enabled flag.
		EndpointNotification endpointNotification = new EndpointNotification();
		endpointNotification.setEnabled(promptUser);

		String promptMsg = sepmRebootOptions.getOptPromptMessage();
		// A null, empty or whitespace-only Opt message is replaced by the localized default; no
		// Def message is consulted.
		if (StringUtils.isBlank(promptMsg)) {
			promptMsg = rb.getMessage("rebootsettings.rebootDefaultMessageForProfile");
		}
		endpointNotification.setEndpointNotificationMessage(promptMsg);

		Integer countdown = sepmRebootOptions.getOptCountdown();
		if (null == countdown) {
			countdown = sepmRebootOptions.getDefCountdown();
		}
		endpointNotification.setCountdown(countdown);

		Integer snoozeInterval = sepmRebootOptions.getOptSnoozeInterval();
		if (null == snoozeInterval) {
			snoozeInterval = sepmRebootOptions.getDefSnoozeInterval();
		}

		Integer promptType = sepmRebootOptions.getOptPromptType();
		if (null == promptType) {
			promptType = sepmRebootOptions.getDefPromptType();
		}

		// Now is selected + snooze is selected
		if (rebootSchedule == RebootOptions.NOW && promptType == RebootOptions.SNOOZE) { //immediate
			// With an immediate restart and a snooze prompt, the resolved snooze interval becomes
			// the user pause TTL; in every other combination the interval is read but not used.
			endpointNotification.setUserPauseTTL(snoozeInterval);
		}

		//later is selected + snooze is selected
		if (countdown == null && rebootSchedule == RebootOptions.LATER && promptType == RebootOptions.SNOOZE) {
			// With a scheduled restart, a snooze prompt and no countdown resolved from Opt or Def,
			// the user may pause until the schedule instead of for a fixed interval.
			endpointNotification.setUserPauseTillSchedule(new UserPauseTillSchedule());
		}


		restart.setEndpointNotification(endpointNotification);
		return restart;
	}

	/**
	 * Builds four sections and attaches them: a proxy from the HTTPS and HTTP objects, a mac proxy
	 * from the HTTP proxy nested in the mac settings, the telemetry flags, and the private cloud
	 * configuration. Only the private cloud step can throw, when a server type or protocol code is
	 * not recognized, and then no settings are returned.
	 */
	public static Settings<ExternalCommunicationSettings, Object> populateExternalCommunicationSettings(LuHttpsProxy sepmHttps, LuHttpProxy sepmHttp,
	                                                                                                    MacProxySettings sepmMacProxy,
	                                                                                                    ExternalCommunication externalCommunication) throws InvalidArgumentServiceException {

		ExternalCommunicationSettings externalSettings = new ExternalCommunicationSettings();

		Proxy proxy = getProxySetting(sepmHttps, sepmHttp);
		externalSettings.setProxy(proxy);

		/** For LinuxMacs http proxy is saved in MacproxySettings */
		Proxy macProxy = getMacProxySetting(sepmMacProxy.getOptLuHttpProxy());
		// sepmMacProxy is dereferenced here, so it must be non-null; a null nested proxy yields an
		// empty Proxy.
		externalSettings.setMacProxy(macProxy);

		Telemetry telemetry = getTelemetrySettings(externalCommunication);
		externalSettings.setTelemetry(telemetry);

		// The insight flag is copied from the Opt value directly, without the Def fallback used
		// elsewhere.
		externalSettings.setInsight(externalCommunication.getOptEnableReputation());

		PrivateCloudConfiguration pcConfig = getExternalCommunicationSettings(externalCommunication);
		externalSettings.setPrivateCloud(pcConfig);

		Settings<ExternalCommunicationSettings, Object> settings = new Settings<ExternalCommunicationSettings, Object>();
		settings.setConfiguration(externalSettings);

		return settings;
	}

	/**
	 * Returns an empty Proxy when the HTTPS object is null. Otherwise mode, authentication, host,
	 * user name and domain come from the HTTPS object, while both port numbers are read from the
	 * HTTP object, so that object must also be non-null in that case.
	 */
	private static Proxy getProxySetting(LuHttpsProxy sepmHttpsProxy, LuHttpProxy sepmHttpProxy) {

		Proxy proxy = new Proxy();

		if (sepmHttpsProxy != null) {

			// Mode is copied only when present, so an absent mode leaves the Proxy's own default.
			if (sepmHttpsProxy.getMode() != null) {
				proxy.setHttpMode(sepmHttpsProxy.getMode());
			}

			proxy.setHttpAuthRequired(sepmHttpsProxy.getOptRequireAuthentication() == null ? sepmHttpsProxy.getDefRequireAuthentication() : sepmHttpsProxy.getOptRequireAuthentication());

			proxy.setHttpAuthType(sepmHttpsProxy.getOptAuthenticationType() == null ? sepmHttpsProxy.getDefAuthenticationType() : sepmHttpsProxy.getOptAuthenticationType());

			proxy.setHttpHost(sepmHttpsProxy.getOptHost());

			// A non-blank port string is parsed with Integer.parseInt, which throws
			// NumberFormatException for text such as 80a; a blank one falls back to 80, and the
			// HTTPS port below falls back to 443.
			if (!StringUtils.isBlank(sepmHttpProxy.getOptPort())) {
				proxy.setHttpPort(Integer.parseInt(sepmHttpProxy.getOptPort()));
			} else {
				proxy.setHttpPort(DEFAULT_HTTP_PORT);
			}

			if (!StringUtils.isBlank(sepmHttpProxy.getOptHttpsPort())) {
				proxy.setHttpsPort(Integer.parseInt(sepmHttpProxy.getOptHttpsPort()));
			} else {
				proxy.setHttpsPort(DEFAULT_HTTPS_PORT);
			}

			if (!StringUtils.isBlank(sepmHttpsProxy.getOptUserName())) {
				proxy.setHttpUserName(getProxyUsername(sepmHttpsProxy.getOptUserName()));
			}

			// Domain is copied only when non-blank; a blank value leaves it unset.
			if (!StringUtils.isBlank(sepmHttpsProxy.getOptNtlmDomainName())) {
				proxy.setHttpDomain(sepmHttpsProxy.getOptNtlmDomainName());
			}
		}
		return proxy;
	}

	/**
	 * Same shape as getProxySetting, but every value, ports included, comes from the one HTTP
	 * proxy object, no authentication type is set and no HTTPS port is produced.
	 */
	private static Proxy getMacProxySetting(LuHttpProxy sepmHttpProxy) {

		Proxy macProxy = new Proxy();

		if (sepmHttpProxy != null) {

			if (sepmHttpProxy.getMode() != null) {
				macProxy.setHttpMode(sepmHttpProxy.getMode());
			}

			macProxy.setHttpAuthRequired(sepmHttpProxy.getOptRequireAuthentication() == null ? sepmHttpProxy.getDefRequireAuthentication() : sepmHttpProxy.getOptRequireAuthentication());

			macProxy.setHttpHost(sepmHttpProxy.getOptHost());

			if (!StringUtils.isBlank(sepmHttpProxy.getOptPort())) {
				macProxy.setHttpPort(Integer.parseInt(sepmHttpProxy.getOptPort()));
			} else {
				macProxy.setHttpPort(DEFAULT_HTTP_PORT);
			}

			if (!StringUtils.isBlank(sepmHttpProxy.getOptUserName())) {
				macProxy.setHttpUserName(getProxyUsername(sepmHttpProxy.getOptUserName()));
			}

			if (!StringUtils.isBlank(sepmHttpProxy.getOptNtlmDomainName())) {
				macProxy.setHttpDomain(sepmHttpProxy.getOptNtlmDomainName());
			}
		}
		return macProxy;
	}

	// Strips the domain part from a "DOMAIN\\user" style name
	private static String getProxyUsername(String username) {
		String[] domainUser;
		if (username != null) {
			if (!username.contains("\\")) {
				return username;
			}
			domainUser = username.split("\\\\");
			if (domainUser.length > 1) {
				return domainUser[1];
			}
		} else {
			return "";
		}
		return username;
	}

	/**
	 * Six submission flags, each resolved Opt before Def, map onto telemetry fields: submissions
	 * to enabled, MrClean submissions to reputation, intrusion prevention submissions to network,
	 * SONARAdvGood submissions to process, stat pings to config and client data submissions to
	 * clientData.
	 */
	private static Telemetry getTelemetrySettings(ExternalCommunication sepmExternalCommunication) {
		Telemetry telemetry = new Telemetry();


		telemetry.setEnabled(sepmExternalCommunication.getOptEnableSubmissions() == null ? sepmExternalCommunication.getDefEnableSubmissions() : sepmExternalCommunication.getOptEnableSubmissions());
		telemetry.setReputation(sepmExternalCommunication.getOptEnableMrCleanSubmissions() == null ? sepmExternalCommunication.getDefEnableMrCleanSubmissions() : sepmExternalCommunication.getOptEnableMrCleanSubmissions());
		telemetry.setNetwork(sepmExternalCommunication.getOptEnableIntrusionPrevSubmissions() == null ? sepmExternalCommunication.getDefEnableIntrusionPrevSubmissions() : sepmExternalCommunication.getOptEnableIntrusionPrevSubmissions());
		telemetry.setProcess(sepmExternalCommunication.getOptEnableSONARAdvGoodSubmissions() == null ? sepmExternalCommunication.getDefEnableSONARAdvGoodSubmissions() : sepmExternalCommunication.getOptEnableSONARAdvGoodSubmissions());
		telemetry.setConfig(sepmExternalCommunication.getOptEnableStatPings() == null ? sepmExternalCommunication.getDefEnableStatPings() : sepmExternalCommunication.getOptEnableStatPings());
		telemetry.setClientData(sepmExternalCommunication.getOptEnableClientDataSubmissions() == null ? sepmExternalCommunication.getDefEnableClientDataSubmissions() : sepmExternalCommunication.getOptEnableClientDataSubmissions());

		return telemetry;
	}

	/**
	 * Resolves the enable and failover flags and the server type, then converts each private
	 * insight server group, in order, into a PrivateCloudServerGroup holding one converted server
	 * per source server. The first unknown server type or protocol throws and abandons the whole
	 * configuration.
	 */
	private static PrivateCloudConfiguration getExternalCommunicationSettings(ExternalCommunication externalCommunication) throws InvalidArgumentServiceException {
		PrivateCloudConfiguration pcConfig = new PrivateCloudConfiguration();
		Vector<PrivateInsightServerGroup> piGroups;
		Vector<PrivateInsightServer> piServers;
		PrivateCloudServerGroup csGroup;
		PrivateCloudServer pcServer;
		Integer serverType;
		Boolean enableServers;
		Boolean enableFailover;

		// Private cloud enabled.
		enableServers = externalCommunication.getOptEnablePrivateInsightServer();
		if (null == enableServers) {
			enableServers = externalCommunication.getDefEnablePrivateInsightServer();
		}
		pcConfig.setEnableServers(enableServers);

		// Symantec cloud enabled.
		enableFailover = externalCommunication.getOptEnableFailoverToSymantecServer();
		if (null == enableFailover) {
			enableFailover = externalCommunication.getDefEnableFailoverToSymantecServer();
		}
		pcConfig.setFailOver(enableFailover);
		// Server type.
		serverType = externalCommunication.getOptPrivateInsightServerType();
		if (null == serverType) {
			serverType = externalCommunication.getDefPrivateInsightServerType();
		}
		// Only ATP and INSIGHT codes are accepted; any other resolved code throws with a localized
		// message. Calling equals on the constant means a null serverType reaches the exception
		// branch instead of being unboxed.
		if (ExternalCommunication.ATP.equals(serverType)) {
			pcConfig.setServerType("ATP");
		} else if (ExternalCommunication.INSIGHT.equals(serverType)) {
			pcConfig.setServerType("INSIGHT");
		} else {
			throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.externalcommunication.invalidArgument.serverType"));
		}

		// The group vector is iterated directly, so it must be non-null; an empty vector gives a
		// configuration with no groups.
		piGroups = externalCommunication.getPrivateInsightServerGroup();
		for (PrivateInsightServerGroup piGroup : piGroups) {

			// A group with no servers still produces an empty PrivateCloudServerGroup.
			csGroup = new PrivateCloudServerGroup();
			piServers = piGroup.getPrivateInsightServer();
			for (PrivateInsightServer piServer : piServers) {

				pcServer = createPrivateCloudServerFromInsightServer(piServer);
				// Server is now ready to be added.
				csGroup.addServer(pcServer);

			}
			// Add the group.
			pcConfig.addGroup(csGroup);
		}
		return pcConfig;
	}

	/**
	 * A null source server yields an empty PrivateCloudServer, which the caller still adds to its
	 * group.
	 */
	private static PrivateCloudServer createPrivateCloudServerFromInsightServer(PrivateInsightServer piServer) throws InvalidArgumentServiceException {
		PrivateCloudServer pcServer = new PrivateCloudServer();
		CloudServerCertificate csCert;
		Vector<TransportServerCertificate> certificates;
		Integer port;
		String name;
		String address;
		String description;
		Integer protocol;
		Boolean enable;
		Boolean legacyClientSupport;

		if (null != piServer) {

			// Name.
			name = piServer.getName();
			// Missing name, description and address become empty strings and a missing port
			// becomes 0, so the API object never carries null for these four fields.
			if (null == name) {
				name = "";
			}
			pcServer.setName(name);

			// Description.
			description = piServer.getOptDescription();
			if (null == description) {
				description = "";
			}
			pcServer.setDescription(description);

			// Address.
			address = piServer.getAddress();
			if (null == address) {
				address = "";
			}
			pcServer.setAddress(address);

			port = piServer.getPort();
			if (null == port) {
				port = 0;
			}
			pcServer.setPort(port);

			protocol = piServer.getOptProtocol();
			if (null == protocol) {
				protocol = piServer.getDefProtocol();
			}
			// HTTP and HTTPS are the only accepted protocol codes; any other resolved value throws
			// before the enable flag, legacy support or certificates are read.
			if (PrivateInsightServer.HTTP.equals(protocol)) {
				pcServer.setProtocol("HTTP");
			} else if (PrivateInsightServer.HTTPS.equals(protocol)) {
				pcServer.setProtocol("HTTPS");
			} else {
				throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.externalcommunication.invalidArgument.protocol"));
			}

			enable = piServer.getOptEnable();
			if (null == enable) {
				enable = piServer.getDefEnable();
			}
			pcServer.setEnable(enable);

			legacyClientSupport = piServer.getOptLegacyClientSupport();
			if (null == legacyClientSupport) {
				legacyClientSupport = piServer.getDefLegacyClientSupport();
			}
			pcServer.setLegacyClientSupport(legacyClientSupport);

			certificates = piServer.getTransportServerCertificate();
			// Every transport certificate is copied by name and content into its own
			// CloudServerCertificate, in source order.
			for (TransportServerCertificate certificate : certificates) {
				csCert = new CloudServerCertificate();
				csCert.setName(certificate.getCertName());
				csCert.setContent(certificate.getContent());
				pcServer.addCertificate(csCert);
			}
		}
		return pcServer;
	}
}
