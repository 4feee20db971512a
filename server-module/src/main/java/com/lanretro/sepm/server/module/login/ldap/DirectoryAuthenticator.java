/*
 * Checks an administrator's password by binding to the directory server assigned to that
 * administrator. The server is found by name or GUID among the directory integrations of the local
 * site's servers. The bind account is the administrator's directory account name, or the logon
 * user name when that is blank. SSL and Active Directory settings follow the server's
 * configuration, and a returned context means success. Lookup and logon state come from the
 * inherited password authenticator.
 */
package com.lanretro.sepm.server.module.login.ldap;

import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServerIntegration;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.login.DatabaseIDPasswordAuthenticator;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Authenticates administrators whose authentication method is a directory server. The
 * administrator is looked up, and the logon state kept, as for a password logon; the password is
 * checked by binding to the administrator's directory server with the administrator's directory
 * account.
 */
@Service("directorydAuthenticator")
public class DirectoryAuthenticator extends DatabaseIDPasswordAuthenticator {

	private static Logger logger = LoggerFactory.getLogger(DirectoryAuthenticator.class.getName());

	/**
	 * Supplies the local site configuration that holds each server's directory server list.
	 */
	@Autowired
	private ServerDAO serverDAO;

	@Override
	public boolean performAuthentication(AdministratorTO adminTO, String password) throws AuthorizationException {
		if (StringUtils.isEmpty(password)) {
			// An empty password would make the directory accept an anonymous bind.
			return false;
		}
		// A blank directory server name on the administrator also gives null here, so such a logon
		// fails with the error below.
		DirectoryServer server = findDirectoryServer(adminTO.getDirectoryServer());
		if (server == null) {
			logger.error("Directory server " + adminTO.getDirectoryServer() + " of the administrator is not configured.");
			return false;
		}
		// Example: a directory account name of "CN=Admin,DC=corp,DC=example" becomes the bind
		// principal. With a blank one, the logon user name, such as "admin", is passed unchanged.
		String account = StringUtils.isBlank(adminTO.getDirSrvAcctName()) ? adminTO.getUserName() : adminTO.getDirSrvAcctName();
		LdapValueObject ldapVO = LdapValueObject.newInstance(server);
		LdapContext ctx = null;
		try {
			// ADDC servers get referral following and binary GUID and SID attributes, while other
			// types get a plain simple bind. No custom socket factory is set, so JNDI's default
			// SSL socket factory applies.
			boolean ad = ldapVO.getType() == LdapValueObject.TYPE.ADDC;
			// The configuration value is a Boolean, so null counts as no SSL.
			if (Boolean.TRUE.equals(ldapVO.isSSLUsed())) {
				ctx = ad ? LdapUtils.connectWithSimpleLoginForADWithSSL(ldapVO.getLdapPath(), account, password, null)
						: LdapUtils.connectWithSimpleLoginWithSSL(ldapVO.getLdapPath(), account, password, null);
			} else {
				ctx = ad ? LdapUtils.connectWithSimpleLoginForAD(ldapVO.getLdapPath(), account, password)
						: LdapUtils.connectWithSimpleLogin(ldapVO.getLdapPath(), account, password);
			}
			// InitialLdapContext binds when it is created. A rejected bind throws NamingException
			// instead of returning, so a non-null context means the credentials were accepted.
			return ctx != null;
		} catch (NamingException ex) {
			// Wrong passwords and unreachable servers both end here and are reported as a failed
			// logon, not as an error.
			logger.info("Directory authentication failed: " + ex.getMessage());
			return false;
		} finally {
			// A failure to close is only logged, so it cannot change the logon result already
			// computed.
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException ex) {
					logger.debug("Closing the directory connection failed", ex);
				}
			}
		}
	}

	/**
	 * The directory server of the local site whose name or id is the given one.
	 */
	private DirectoryServer findDirectoryServer(String nameOrId) throws AuthorizationException {
		if (StringUtils.isBlank(nameOrId)) {
			return null;
		}
		try {
			SemSite site = serverDAO.getLocalSite();
			// The first match in site order wins, so a name repeated on two servers resolves to
			// the earlier server.
			for (int i = 0; site != null && i < site.getServerArray().getSemServerCount(); i++) {
				SemServer semServer = site.getServerArray().getSemServer(i);
				DirectoryServerIntegration integration = semServer.getOptDirectoryServerIntegration();
				for (int j = 0; integration != null && j < integration.getDirectoryServerCount(); j++) {
					DirectoryServer ds = integration.getDirectoryServer(j);
					// Matches ignore case. A null GUID never matches, because equalsIgnoreCase
					// returns false for null.
					if (nameOrId.equalsIgnoreCase(ds.getName()) || nameOrId.equalsIgnoreCase(ds.getOptGuid())) {
						return ds;
					}
				}
			}
		} catch (RootException ex) {
			// Configuration read failures become a login error rather than a silent "not
			// configured".
			throw new AuthorizationException("error.login", ex);
		}
		return null;
	}
}
