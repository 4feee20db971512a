/*
 * Holds fixed 32-character id strings for predefined objects and tasks, and creates random ids
 * from UUID.randomUUID. The string form comes from GUID.toString, so a generated id is 32
 * uppercase hex characters with no dashes, the same form ConfigObject.init stores in _i and GUID's
 * String constructor reads back.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import com.lanretro.sepm.core.common.util.StringUtil;

import java.util.UUID;

public class GUIDGenerator
{
	// Static hex GUID strings definition
	public static final String CONFIG_ROOT_GUID = "B655E64D0A320801000000E164041B79";
	public static final String BUILD_IN_ADMIN_GUID = "AF3C39A10A320801000000DBF200C60A";
	public static final String LOCAL_SETTING_GUID = "5C407C0E0A32080101A5AF9FFD77D613";
	public static final String SYS_ADMINISTRATOR_ARRAY_GUID = "3396C0130AC860A001FABA46BDDD21E2";
	public static final String PROCESS_STATE_GUID = "9527897DAFAB481FBD4296DB76D05517";
	public static final String PROCESS_STATE_AGENTSWEEP_GUID = "T2AB32TAFYI216G1R4368OI76D972189";
	public static final String TELEMETRY_DATADICTIONARY_GUID = "68d95d43035c46dc8bf6e8b1e4e18c5b";
	
	//------------------------------------------------------------------------------
	// Predefined Task GUIDs
	//------------------------------------------------------------------------------
	
	/** Liveupdate task's GUID. */
	public static final String LIVEUPDATE_TASK_GUID = "E4AC0D830AC87A84010104351B00FC5D";
	public static final String COMMAND_RESULT_PROCESS_TASK_GUID = "635DE20668F94C57B44F6C1B84E5D2F3";
	public static final String SECURITY_MINING_GUID = "6AC4808D0AC82B0E00C58432481F2F27";
  public static final String TRUNCATE_TXN_LOG_GUID = "D3C338D68C84433495931DF518251B88";
  public static final String REBUILD_INDEXES_GUID = "EB57F253D04C4EE4840B7E46ED693598";
	
	/**
	 * Generate a random object GUID
	 */
	public static GUID generateGUID()
	{
        return new GUID(java.util.UUID.randomUUID());
	}
	
	/**
	 * Generate a random object GUID
	 */
	public static String generateGUIDAsString()
	{
	    return new GUID(java.util.UUID.randomUUID()).toString();
	}
	
	/**
	 * Fails with IllegalArgumentException for text the GUID constructor cannot split or parse.
	 */
	public static GUID generateGUIDFromString(String id)
	{
		return new GUID(id);
	}
	
	/**
	 * Generate a random object GUID
	 */
	public static byte[] generateGUIDAsByteArray()
	{
	   // Passes the 32-character string form to StringUtil.toByteArray, so the bytes derive from
	   // that text rather than from the UUID's raw bits.
	   return StringUtil.toByteArray(new GUID(java.util.UUID.randomUUID()).toString());
	}

}
