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


package com.lanretro.sepm.server.module.common.data.configobject.hi;


public interface HiConstants
{

	public static final int OBJ_REFERENCE                            = 262145;
	public static final int HI_PARM_RUN                              = 262152;
	public static final int EMBEDDED_TEMP_FILE_ARRAY                 = 262153;
	public static final int HI_PARM_RUN_SCRIPT                       = 262154;
	public static final int EMBEDDED_TEMP_SCRIPT_FILE                = 262155;
	public static final int HI_PARM_CHECK_SERVICE_PACK               = 262156;
	public static final int AV_SIGNATURE_AGE_CRITERIA                = 262172;
	public static final int AV_SIGNATURE_DATE_CRITERIA               = 262173;
	public static final int HI_PARM_SAVE_TIME                        = 262183;
	public static final int ASW_SIGNATURE_AGE_CRITERIA               = 262194;
	public static final int ASW_SIGNATURE_DATE_CRITERIA              = 262195;
	public static final int ENFORCE_ASW_SIGNATURE                    = 262196;
	public static final int ENFORCE_AV_SIGNATURE                     = 262197;
	public static final int HI_PARM_CHECK_ASW_UP_TO_DATE             = 262198;
	public static final int HI_PARM_CHECK_AV_INSTALLATION            = 262199;
	public static final int HI_PARM_CHECK_AV_RUNNING                 = 262200;
	public static final int HI_PARM_CHECK_AV_UP_TO_DATE              = 262201;
	public static final int HI_PARM_CHECK_FW_INSTALLATION            = 262202;
	public static final int HI_PARM_CHECK_FW_RUNNING                 = 262203;
	public static final int HI_PARM_CHECK_OS                         = 262204;
	public static final int HI_PARM_ENFORCE_ASW                      = 262205;
	public static final int HI_PARM_ENFORCE_AV                       = 262206;
	public static final int HI_PARM_ENFORCE_FW                       = 262207;
	public static final int HI_PARM_ENFORCE_PATCH                    = 262208;
	public static final int HI_PARM_ENFORCE_SERVICE_PACK             = 262209;
}
