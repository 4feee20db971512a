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
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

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
 * Turns between XML element names, integer type codes from RpcConstants, and new schema objects
 * for the rpc namespace. A name is looked up in a hash map to get its code. A code is turned back
 * into a name by scanning every entry. getObjectByName chains the two steps: name to code, then a
 * switch on the code that builds the object.
 */
public class RpcObjectManager implements ObjectManager
{

	/**
	 * Keys are element names exactly as written in XML and are case-sensitive. Values are boxed
	 * type codes. The constructor fills the map and nothing shown here changes it afterwards, so
	 * lookups that run after construction only read it.
	 */
	private HashMap<String, Integer> objectMap = new HashMap<String, Integer>();

	/**
	 * Holds 55 entries, one for each case in getObjectByName. A new rpc type needs both an entry
	 * here and a matching case below. Without the entry, its name maps to 0 and getObjectByName
	 * returns null. Without the case, the name resolves to a code but still produces no object.
	 */
	public RpcObjectManager()
	{
		// Each key matches what the built class reports from getObjectTypeName. RpcData, SSANIC
		// and SSAOS return "RpcData", "SSANIC" and "SSAOS", so name and object stay consistent in
		// both directions.
		objectMap.put("ElsLicense", Integer.valueOf(RpcConstants.ELS_LICENSE));
		objectMap.put("EDRInfo", Integer.valueOf(RpcConstants.EDR_INFO));
		objectMap.put("PublicKey", Integer.valueOf(RpcConstants.PUBLIC_KEY));
		objectMap.put("SSAProduct", Integer.valueOf(RpcConstants.SSA_PRODUCT));
		objectMap.put("SSAOS", Integer.valueOf(RpcConstants.SSAOS));
		objectMap.put("Processor", Integer.valueOf(RpcConstants.PROCESSOR));
		objectMap.put("TpmDevice", Integer.valueOf(RpcConstants.TPM_DEVICE));
		objectMap.put("SSANICs", Integer.valueOf(RpcConstants.SSANI_CS));
		objectMap.put("SSANIC", Integer.valueOf(RpcConstants.SSANIC));
		objectMap.put("SSAUTC", Integer.valueOf(RpcConstants.SSAUTC));
		objectMap.put("ERegResult", Integer.valueOf(RpcConstants.E_REG_RESULT));
		objectMap.put("SqlParameter", Integer.valueOf(RpcConstants.SQL_PARAMETER));
		objectMap.put("StateofAgents", Integer.valueOf(RpcConstants.STATEOF_AGENTS));
		objectMap.put("AgentState", Integer.valueOf(RpcConstants.AGENT_STATE));
		objectMap.put("AgentCommunicationSetting", Integer.valueOf(RpcConstants.AGENT_COMMUNICATION_SETTING));
		objectMap.put("ServerList", Integer.valueOf(RpcConstants.SERVER_LIST));
		objectMap.put("ServerPriorityBlock", Integer.valueOf(RpcConstants.SERVER_PRIORITY_BLOCK));
		objectMap.put("ServerCertList", Integer.valueOf(RpcConstants.SERVER_CERT_LIST));
		objectMap.put("Certificate", Integer.valueOf(RpcConstants.CERTIFICATE));
		objectMap.put("Server", Integer.valueOf(RpcConstants.SERVER));
		objectMap.put("ThreadInfo", Integer.valueOf(RpcConstants.THREAD_INFO));
		objectMap.put("DeploymentStatus", Integer.valueOf(RpcConstants.DEPLOYMENT_STATUS));
		objectMap.put("Reason", Integer.valueOf(RpcConstants.REASON));
		objectMap.put("EnabledClientFeatures", Integer.valueOf(RpcConstants.ENABLED_CLIENT_FEATURES));
		objectMap.put("ClientFeature", Integer.valueOf(RpcConstants.CLIENT_FEATURE));
		objectMap.put("Profile", Integer.valueOf(RpcConstants.PROFILE));
		objectMap.put("Schedule", Integer.valueOf(RpcConstants.SCHEDULE));
		objectMap.put("EmbeddedFilters", Integer.valueOf(RpcConstants.EMBEDDED_FILTERS));
		objectMap.put("DataHandlerList", Integer.valueOf(RpcConstants.DATA_HANDLER_LIST));
		objectMap.put("DataHandler", Integer.valueOf(RpcConstants.DATA_HANDLER));
		objectMap.put("IPLResponse", Integer.valueOf(RpcConstants.IPL_RESPONSE));
		objectMap.put("IPLEntitlement", Integer.valueOf(RpcConstants.IPL_ENTITLEMENT));
		objectMap.put("IPLFulfillmentError", Integer.valueOf(RpcConstants.IPL_FULFILLMENT_ERROR));
		objectMap.put("IPLGeneralError", Integer.valueOf(RpcConstants.IPL_GENERAL_ERROR));
		objectMap.put("IPLUserInputError", Integer.valueOf(RpcConstants.IPL_USER_INPUT_ERROR));
		objectMap.put("IPLSerialNumbersWithError", Integer.valueOf(RpcConstants.IPL_SERIAL_NUMBERS_WITH_ERROR));
		objectMap.put("IPLCityError", Integer.valueOf(RpcConstants.IPL_CITY_ERROR));
		objectMap.put("IPLCompanyNameError", Integer.valueOf(RpcConstants.IPL_COMPANY_NAME_ERROR));
		objectMap.put("IPLContactNameError", Integer.valueOf(RpcConstants.IPL_CONTACT_NAME_ERROR));
		objectMap.put("IPLCountryError", Integer.valueOf(RpcConstants.IPL_COUNTRY_ERROR));
		objectMap.put("IPLEmailAddressError", Integer.valueOf(RpcConstants.IPL_EMAIL_ADDRESS_ERROR));
		objectMap.put("IPLPhoneNumberError", Integer.valueOf(RpcConstants.IPL_PHONE_NUMBER_ERROR));
		objectMap.put("IPLPostalCodeError", Integer.valueOf(RpcConstants.IPL_POSTAL_CODE_ERROR));
		objectMap.put("IPLSerialNumberError", Integer.valueOf(RpcConstants.IPL_SERIAL_NUMBER_ERROR));
		objectMap.put("IPLStateOrProvinceError", Integer.valueOf(RpcConstants.IPL_STATE_OR_PROVINCE_ERROR));
		objectMap.put("IPLMailingAddressError", Integer.valueOf(RpcConstants.IPL_MAILING_ADDRESS_ERROR));
		objectMap.put("IPLRequest", Integer.valueOf(RpcConstants.IPL_REQUEST));
		objectMap.put("IPLSerialNumber", Integer.valueOf(RpcConstants.IPL_SERIAL_NUMBER));
		objectMap.put("ProfileDepends", Integer.valueOf(RpcConstants.PROFILE_DEPENDS));
		objectMap.put("SystemInfo", Integer.valueOf(RpcConstants.SYSTEM_INFO));
		objectMap.put("RebootOptions", Integer.valueOf(RpcConstants.REBOOT_OPTIONS));
		objectMap.put("Throughput", Integer.valueOf(RpcConstants.THROUGHPUT));
		// RpcData's constructor registers a child group under this same NAME_VALUE_PAIR code. Its
		// placeSonObject accepts NameValuePair children, so these two entries are what let both be
		// created by name.
		objectMap.put("NameValuePair", Integer.valueOf(RpcConstants.NAME_VALUE_PAIR));
		objectMap.put("RpcData", Integer.valueOf(RpcConstants.RPC_DATA));
		objectMap.put("SemLoginInfo", Integer.valueOf(RpcConstants.SEM_LOGIN_INFO));
	}

	/**
	 * Returns 0 for any name that is not a key. Example: "SSAOS" gives RpcConstants.SSAOS, while
	 * "ssaos" or "Unknown" give 0. A caller cannot tell an unknown name from a real code of 0, so
	 * 0 works as the "not found" marker.
	 */
	public int getObjectTypeByName(String objectTypeName)
	{
		// No null key is ever stored, so HashMap.get(null) returns null here and a null name also
		// falls through to 0 without an exception.
		Integer i = objectMap.get(objectTypeName);
		if (i == null)
			return 0;
		else
			return i.intValue();
	}

	/**
	 * Reverse of getObjectTypeByName. It is a linear scan over all 55 entries, so each call costs
	 * a walk of the map rather than a hash lookup.
	 */
	public String getObjectTypeName(int objType)
	{
		// The switch in getObjectByName would not compile with two equal case labels, so the 55
		// codes are distinct. At most one entry can match, and the unspecified HashMap iteration
		// order cannot change the result.
		for (Iterator<Map.Entry<String,Integer>> i = objectMap.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry<String,Integer> entry = i.next();
			// The boxed value is unboxed before comparing. Using == on two Integer objects would
			// compare references instead of values.
			if ((entry.getValue()).intValue() == objType)
			{
				return entry.getKey();
			}
		}
		// Reached when no entry has this code. For example, 0, the value getObjectTypeByName gives
		// for unknown names, returns null here.
		return null;
	}

	/**
	 * Every call builds a fresh, empty instance, and nothing is cached or shared between calls.
	 * The init flag is not read in this method, so true and false give the same result. An unknown
	 * or null name yields null rather than an exception.
	 */
	public AbstractSchema getObjectByName(String objectTypeName, boolean init)
	{
		// An early exit for null. The lookup would also map null to 0 and end in null, but this
		// skips the hash lookup.
		if (objectTypeName == null)
			return null;

		int objectType = getObjectTypeByName(objectTypeName);
		// Case labels must be compile-time constants, so each RpcConstants code used here is a
		// constant expression. Only a code with a case below produces an object.
		switch(objectType)
		{
			case RpcConstants.ELS_LICENSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ElsLicense();
			case RpcConstants.EDR_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.EDRInfo();
			case RpcConstants.PUBLIC_KEY :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.PublicKey();
			case RpcConstants.SSA_PRODUCT :
				// The new SSAOS has Type, Version and Desc still null. validate(), exportToElement
				// and doSerialize will throw ValidationException until those three are set or read
				// in by initByAttributes or importFromElement.
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SSAProduct();
			case RpcConstants.SSAOS :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SSAOS();
			case RpcConstants.PROCESSOR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.Processor();
			case RpcConstants.TPM_DEVICE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.TpmDevice();
			case RpcConstants.SSANI_CS :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SSANICs();
			case RpcConstants.SSANIC :
				// SSANIC has no attributes, and its placeSonObject discards whatever child it is
				// given. The instance built here serializes as an empty element unless children
				// are added some other way.
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SSANIC();
			case RpcConstants.SSAUTC :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SSAUTC();
			case RpcConstants.E_REG_RESULT :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ERegResult();
			case RpcConstants.SQL_PARAMETER :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SqlParameter();
			case RpcConstants.STATEOF_AGENTS :
				// Like every case here, this builds a new object with the no-argument constructor.
				// Any setup that type needs beyond its constructor falls to the caller.
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.StateofAgents();
			case RpcConstants.AGENT_STATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.AgentState();
			case RpcConstants.AGENT_COMMUNICATION_SETTING :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.AgentCommunicationSetting();
			case RpcConstants.SERVER_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ServerList();
			case RpcConstants.SERVER_PRIORITY_BLOCK :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ServerPriorityBlock();
			case RpcConstants.SERVER_CERT_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ServerCertList();
			case RpcConstants.CERTIFICATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.Certificate();
			case RpcConstants.SERVER :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.Server();
			case RpcConstants.THREAD_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ThreadInfo();
			case RpcConstants.DEPLOYMENT_STATUS :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.DeploymentStatus();
			case RpcConstants.REASON :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.Reason();
			case RpcConstants.ENABLED_CLIENT_FEATURES :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.EnabledClientFeatures();
			case RpcConstants.CLIENT_FEATURE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ClientFeature();
			case RpcConstants.PROFILE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.Profile();
			case RpcConstants.SCHEDULE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.Schedule();
			case RpcConstants.EMBEDDED_FILTERS :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.EmbeddedFilters();
			case RpcConstants.DATA_HANDLER_LIST :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.DataHandlerList();
			case RpcConstants.DATA_HANDLER :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.DataHandler();
			case RpcConstants.IPL_RESPONSE :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLResponse();
			case RpcConstants.IPL_ENTITLEMENT :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLEntitlement();
			case RpcConstants.IPL_FULFILLMENT_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLFulfillmentError();
			case RpcConstants.IPL_GENERAL_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLGeneralError();
			case RpcConstants.IPL_USER_INPUT_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLUserInputError();
			case RpcConstants.IPL_SERIAL_NUMBERS_WITH_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLSerialNumbersWithError();
			case RpcConstants.IPL_CITY_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLCityError();
			case RpcConstants.IPL_COMPANY_NAME_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLCompanyNameError();
			case RpcConstants.IPL_CONTACT_NAME_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLContactNameError();
			case RpcConstants.IPL_COUNTRY_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLCountryError();
			case RpcConstants.IPL_EMAIL_ADDRESS_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLEmailAddressError();
			case RpcConstants.IPL_PHONE_NUMBER_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLPhoneNumberError();
			case RpcConstants.IPL_POSTAL_CODE_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLPostalCodeError();
			case RpcConstants.IPL_SERIAL_NUMBER_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLSerialNumberError();
			case RpcConstants.IPL_STATE_OR_PROVINCE_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLStateOrProvinceError();
			case RpcConstants.IPL_MAILING_ADDRESS_ERROR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLMailingAddressError();
			case RpcConstants.IPL_REQUEST :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLRequest();
			case RpcConstants.IPL_SERIAL_NUMBER :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLSerialNumber();
			case RpcConstants.PROFILE_DEPENDS :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.ProfileDepends();
			case RpcConstants.SYSTEM_INFO :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SystemInfo();
			case RpcConstants.REBOOT_OPTIONS :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.RebootOptions();
			case RpcConstants.THROUGHPUT :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.Throughput();
			case RpcConstants.NAME_VALUE_PAIR :
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.NameValuePair();
			case RpcConstants.RPC_DATA :
				// A new RpcData starts with an empty NameValuePair group that accepts from 0 up to
				// 2147483647 entries. Its children are added later through addNameValuePair,
				// placeSonObject or importFromElement.
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.RpcData();
			case RpcConstants.SEM_LOGIN_INFO :
				// SemLoginInfo is the last registered type. Codes that appear in objectMap but
				// lack a case here would fall through to the null return below.
				return new com.lanretro.sepm.server.module.common.data.configobject.rpc.SemLoginInfo();
		}
	// Reached for code 0, which covers unknown names, and for any code without a case. Callers
	// must check for null before using the result.
	return null;
	}
}
