/*
 * Declares storage for administrator login tokens, looked up by token or by user name and domain,
 * plus the site-wide flag for whether passwords can be recovered.
 */
package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

public interface LoginDAO {
	
	public int createAdminLoginToken(AdministratorTO adminTO);
	
	public int updateAdminLoginToken(AdministratorTO adminTO);
	
	public AdministratorTO getAdminLoginByToken(String adminToken);
	
	public AdministratorTO getAdminLoginByToken(String userName, String domain);
	
	public int deleteAdminLoginToken(String loginToken);
	
	public boolean isSitePwdRecoverable();
	
}
