package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Authenticates administrators who use a second factor (SecurID, VIP, smart card or a directory)
 * and were given a temporary token to sign in to the REST API without it. The password must be
 * the token followed by "-" and the address the token was issued for, the form the identity
 * controller builds from the token and the caller's address. The administrator is looked up, and
 * the logon state kept, as for a password logon.
 */
@Service("tempTokenAuthenticatorToBypass2FA")
public class TempTokenAuthenticatorToBypass2FA extends DatabaseIDPasswordAuthenticator {

	@Override
	public boolean performAuthentication(AdministratorTO adminTO, String password) throws AuthorizationException {
		String token = adminTO.getTempTokenToBypass2fa();
		if (StringUtils.isEmpty(token) || password == null) {
			return false;
		}
		return password.equals(token + "-" + adminTO.getTempTokenIPAddress());
	}
}
