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


package com.lanretro.sepm.server.module.common.data.configobject.rpc;


public interface RpcConstants
{

	public static final int ELS_LICENSE                              = 262147;
	public static final int EDR_INFO                                 = 262151;
	public static final int PUBLIC_KEY                               = 262154;
	public static final int SSA_PRODUCT                              = 262157;
	public static final int SSAOS                                    = 262158;
	public static final int PROCESSOR                                = 262159;
	public static final int TPM_DEVICE                               = 262163;
	public static final int SSANI_CS                                 = 262168;
	public static final int SSANIC                                   = 262169;
	public static final int SSAUTC                                   = 262171;
	public static final int E_REG_RESULT                             = 262178;
	public static final int SQL_PARAMETER                            = 262186;
	public static final int STATEOF_AGENTS                           = 262188;
	public static final int AGENT_STATE                              = 262189;
	public static final int AGENT_COMMUNICATION_SETTING              = 262203;
	public static final int SERVER_LIST                              = 262204;
	public static final int SERVER_PRIORITY_BLOCK                    = 262205;
	public static final int SERVER_CERT_LIST                         = 262207;
	public static final int CERTIFICATE                              = 262208;
	public static final int SERVER                                   = 262210;
	public static final int THREAD_INFO                              = 262221;
	public static final int DEPLOYMENT_STATUS                        = 262222;
	public static final int REASON                                   = 262223;
	public static final int ENABLED_CLIENT_FEATURES                  = 262230;
	public static final int CLIENT_FEATURE                           = 262231;
	public static final int PROFILE                                  = 262232;
	public static final int SCHEDULE                                 = 262233;
	public static final int EMBEDDED_FILTERS                         = 262241;
	public static final int DATA_HANDLER_LIST                        = 262242;
	public static final int DATA_HANDLER                             = 262243;
	public static final int IPL_RESPONSE                             = 262246;
	public static final int IPL_ENTITLEMENT                          = 262247;
	public static final int IPL_FULFILLMENT_ERROR                    = 262248;
	public static final int IPL_GENERAL_ERROR                        = 262249;
	public static final int IPL_USER_INPUT_ERROR                     = 262250;
	public static final int IPL_SERIAL_NUMBERS_WITH_ERROR            = 262251;
	public static final int IPL_CITY_ERROR                           = 262252;
	public static final int IPL_COMPANY_NAME_ERROR                   = 262253;
	public static final int IPL_CONTACT_NAME_ERROR                   = 262254;
	public static final int IPL_COUNTRY_ERROR                        = 262255;
	public static final int IPL_EMAIL_ADDRESS_ERROR                  = 262256;
	public static final int IPL_PHONE_NUMBER_ERROR                   = 262257;
	public static final int IPL_POSTAL_CODE_ERROR                    = 262258;
	public static final int IPL_SERIAL_NUMBER_ERROR                  = 262259;
	public static final int IPL_STATE_OR_PROVINCE_ERROR              = 262260;
	public static final int IPL_MAILING_ADDRESS_ERROR                = 262262;
	public static final int IPL_REQUEST                              = 262263;
	public static final int IPL_SERIAL_NUMBER                        = 262264;
	public static final int PROFILE_DEPENDS                          = 262273;
	public static final int SYSTEM_INFO                              = 262274;
	public static final int REBOOT_OPTIONS                           = 262275;
	public static final int THROUGHPUT                               = 262276;
	public static final int NAME_VALUE_PAIR                          = 262277;
	public static final int RPC_DATA                                 = 262278;
	public static final int SEM_LOGIN_INFO                           = 262279;
}
