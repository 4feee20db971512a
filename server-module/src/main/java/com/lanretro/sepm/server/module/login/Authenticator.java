/*
 * Declares the three login stages: find and check the administrator, verify the password, then
 * record the outcome. authenticate runs all three for one login attempt.
 */
package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

public interface Authenticator {
	public AdministratorTO authenticate(String userName, String password, String domain) throws AuthorizationException, RootException;
	public AdministratorTO performPreAuthentication(String userName, String domain) throws AuthorizationException, RootException;
	public boolean performAuthentication(AdministratorTO adminTO, String password) throws AuthorizationException;
	public void performPostAuthentication(AdministratorTO adminTO, boolean authenticated) throws AuthorizationException;
}
