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
package com.lanretro.sepm.server.module.common.data.configobject.hi;

// IMPORTS ----------------------------------------------------------
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.*;

import java.io.IOException;
import java.io.OutputStream;
import java.util.*;

import org.w3c.dom.*;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HiObjectManager implements ObjectManager
{

	private HashMap<String, Integer> objectMap = new HashMap<String, Integer>();

	public HiObjectManager()
	{
		objectMap.put("ObjReference", Integer.valueOf(HiConstants.OBJ_REFERENCE));
		objectMap.put("HiParm_Run", Integer.valueOf(HiConstants.HI_PARM_RUN));
		objectMap.put("EmbeddedTempFileArray", Integer.valueOf(HiConstants.EMBEDDED_TEMP_FILE_ARRAY));
		objectMap.put("HiParm_RunScript", Integer.valueOf(HiConstants.HI_PARM_RUN_SCRIPT));
		objectMap.put("EmbeddedTempScriptFile", Integer.valueOf(HiConstants.EMBEDDED_TEMP_SCRIPT_FILE));
		objectMap.put("HiParm_CheckServicePack", Integer.valueOf(HiConstants.HI_PARM_CHECK_SERVICE_PACK));
		objectMap.put("AvSignatureAgeCriteria", Integer.valueOf(HiConstants.AV_SIGNATURE_AGE_CRITERIA));
		objectMap.put("AvSignatureDateCriteria", Integer.valueOf(HiConstants.AV_SIGNATURE_DATE_CRITERIA));
		objectMap.put("HiParm_SaveTime", Integer.valueOf(HiConstants.HI_PARM_SAVE_TIME));
		objectMap.put("AswSignatureAgeCriteria", Integer.valueOf(HiConstants.ASW_SIGNATURE_AGE_CRITERIA));
		objectMap.put("AswSignatureDateCriteria", Integer.valueOf(HiConstants.ASW_SIGNATURE_DATE_CRITERIA));
		objectMap.put("EnforceAswSignature", Integer.valueOf(HiConstants.ENFORCE_ASW_SIGNATURE));
		objectMap.put("EnforceAvSignature", Integer.valueOf(HiConstants.ENFORCE_AV_SIGNATURE));
		objectMap.put("HiParm_CheckAswUpToDate", Integer.valueOf(HiConstants.HI_PARM_CHECK_ASW_UP_TO_DATE));
		objectMap.put("HiParm_CheckAvInstallation", Integer.valueOf(HiConstants.HI_PARM_CHECK_AV_INSTALLATION));
		objectMap.put("HiParm_CheckAvRunning", Integer.valueOf(HiConstants.HI_PARM_CHECK_AV_RUNNING));
		objectMap.put("HiParm_CheckAvUpToDate", Integer.valueOf(HiConstants.HI_PARM_CHECK_AV_UP_TO_DATE));
		objectMap.put("HiParm_CheckFwInstallation", Integer.valueOf(HiConstants.HI_PARM_CHECK_FW_INSTALLATION));
		objectMap.put("HiParm_CheckFwRunning", Integer.valueOf(HiConstants.HI_PARM_CHECK_FW_RUNNING));
		objectMap.put("HiParm_CheckOS", Integer.valueOf(HiConstants.HI_PARM_CHECK_OS));
		objectMap.put("HiParm_EnforceAsw", Integer.valueOf(HiConstants.HI_PARM_ENFORCE_ASW));
		objectMap.put("HiParm_EnforceAv", Integer.valueOf(HiConstants.HI_PARM_ENFORCE_AV));
		objectMap.put("HiParm_EnforceFw", Integer.valueOf(HiConstants.HI_PARM_ENFORCE_FW));
		objectMap.put("HiParm_EnforcePatch", Integer.valueOf(HiConstants.HI_PARM_ENFORCE_PATCH));
		objectMap.put("HiParm_EnforceServicePack", Integer.valueOf(HiConstants.HI_PARM_ENFORCE_SERVICE_PACK));
	}

	public int getObjectTypeByName(String objectTypeName)
	{
		Integer i = objectMap.get(objectTypeName);
		if (i == null)
			return 0;
		else
			return i.intValue();
	}

	public String getObjectTypeName(int objType)
	{
		for (Iterator<Map.Entry<String,Integer>> i = objectMap.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry<String,Integer> entry = i.next();
			if ((entry.getValue()).intValue() == objType)
			{
				return entry.getKey();
			}
		}
		return null;
	}

	public AbstractSchema getObjectByName(String objectTypeName, boolean init)
	{
		if (objectTypeName == null)
			return null;

		int objectType = getObjectTypeByName(objectTypeName);
		switch(objectType)
		{
			case HiConstants.OBJ_REFERENCE :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.ObjReference(init);
			case HiConstants.HI_PARM_RUN :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_Run(init);
			case HiConstants.EMBEDDED_TEMP_FILE_ARRAY :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.EmbeddedTempFileArray(init);
			case HiConstants.HI_PARM_RUN_SCRIPT :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_RunScript(init);
			case HiConstants.EMBEDDED_TEMP_SCRIPT_FILE :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.EmbeddedTempScriptFile(init);
			case HiConstants.HI_PARM_CHECK_SERVICE_PACK :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckServicePack(init);
			case HiConstants.AV_SIGNATURE_AGE_CRITERIA :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.AvSignatureAgeCriteria(init);
			case HiConstants.AV_SIGNATURE_DATE_CRITERIA :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.AvSignatureDateCriteria(init);
			case HiConstants.HI_PARM_SAVE_TIME :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_SaveTime(init);
			case HiConstants.ASW_SIGNATURE_AGE_CRITERIA :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.AswSignatureAgeCriteria(init);
			case HiConstants.ASW_SIGNATURE_DATE_CRITERIA :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.AswSignatureDateCriteria(init);
			case HiConstants.ENFORCE_ASW_SIGNATURE :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.EnforceAswSignature(init);
			case HiConstants.ENFORCE_AV_SIGNATURE :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.EnforceAvSignature(init);
			case HiConstants.HI_PARM_CHECK_ASW_UP_TO_DATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAswUpToDate(init);
			case HiConstants.HI_PARM_CHECK_AV_INSTALLATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAvInstallation(init);
			case HiConstants.HI_PARM_CHECK_AV_RUNNING :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAvRunning(init);
			case HiConstants.HI_PARM_CHECK_AV_UP_TO_DATE :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAvUpToDate(init);
			case HiConstants.HI_PARM_CHECK_FW_INSTALLATION :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckFwInstallation(init);
			case HiConstants.HI_PARM_CHECK_FW_RUNNING :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckFwRunning(init);
			case HiConstants.HI_PARM_CHECK_OS :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckOS(init);
			case HiConstants.HI_PARM_ENFORCE_ASW :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceAsw(init);
			case HiConstants.HI_PARM_ENFORCE_AV :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceAv(init);
			case HiConstants.HI_PARM_ENFORCE_FW :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceFw(init);
			case HiConstants.HI_PARM_ENFORCE_PATCH :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforcePatch(init);
			case HiConstants.HI_PARM_ENFORCE_SERVICE_PACK :
				return new com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceServicePack(init);
		}
	return null;
	}
}
