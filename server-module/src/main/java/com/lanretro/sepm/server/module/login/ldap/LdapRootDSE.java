/*
 * Reads the root DSE attributes of a directory server into m_htAttrs and answers queries about
 * them, such as the Active Directory default naming context. The init variants differ in how they
 * reach the server: from an open context's provider URL, from a URL string, or from a host and
 * port. The last two go through init_internal, which binds anonymously, reads the attributes at
 * the empty name and closes the connection. getAttrs and getAdDefaultNamingContext read whatever
 * the last successful read stored.
 */
package com.lanretro.sepm.server.module.login.ldap;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.ldap.LdapContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapRootDSE {

	private static Logger logger = LoggerFactory.getLogger(DirectoryAuthenticator.class.getName());
	/**
	 * LDAP_PAGED_RESULT_OID_STRING
	 */
	public static final String PAGED_CONTROL_ID = "1.2.840.113556.1.4.319";//NOSONAR

	/**
	 * Maps attribute names to their values. It stays null until an init call stores a result.
	 */
	public Hashtable<String, List<Object>> m_htAttrs = null;

	public LdapRootDSE()
	{
	}

	/**
	 * Takes the provider URL from the context environment, removes it from that environment, and
	 * opens a second connection to the same URL with 'none' authentication and the remaining
	 * settings. The attributes are read through the given ctx at the empty name, and the second
	 * connection is closed in finally. Returns false on any missing URL part or any exception,
	 * which is logged.
	 */
	public boolean init(LdapContext ctx)
	{
		if (ctx == null)
		{
			return false;
		}

		try
		{
			Hashtable<?, ?> props = ctx.getEnvironment();

			// Get the string of url
			String url = (String)props.get(Context.PROVIDER_URL);

			if ((url == null) || (url.length() < 1))
			{
				return false;
			}

			String[] rs = LdapUtils.parseLdapUrl(url);

			if ((rs == null) || (rs.length < 1))
			{
				return false;
			}

			String prefix = rs[0];

			if ((prefix == null) || (prefix.length() < 1))
			{
				return false;
			}

			props.remove(Context.PROVIDER_URL);

			// Connect URL and get RootDSE object
			LdapContext ctxRoot = LdapUtils.connect(url, "none", null, null,
					getEnvironmentProps(props));
			logger.debug("LdapRootDSE>> init: Done with retrieving RootDSE in "
					+ url + "!");

			try
			{
				m_htAttrs = LdapUtils.getAttributes(ctx, "", null);
			}
			finally
			{
				ctxRoot.close();
			}
			return true;
		}
		catch (Throwable ex)
		{
			logger.error("Failed to init LdapRootDSE", ex);
		}

		return false;
	}

	/**
	 * Copies the entries into a String-typed table. A non-String key or value throws
	 * ClassCastException, which init(LdapContext) catches and turns into false.
	 */
	private Hashtable<String, String> getEnvironmentProps(Hashtable<?, ?> props)
	{
		if (props == null)
		{
			return null;
		}

		Hashtable<String, String> ret = new Hashtable<String, String>();
		Iterator<?> it = props.entrySet().iterator();
		Map.Entry<?, ?> entry = null;

		while (it.hasNext())
		{
			entry = (Map.Entry<?, ?>)it.next();

			String key = (String)entry.getKey();
			String value = (String)entry.getValue();

			ret.put(key, value);
		}

		return ret;
	}

	/** 
	 * @param url
	 * @param ssl, whether use SSL
	 */
	protected boolean init(String url, boolean ssl) throws Throwable
	{
		// Passes the first element returned by parseLdapUrl on to init_internal as its URL.
		String[] rs = LdapUtils.parseLdapUrl(url);

		if ((rs == null) || (rs.length < 1))
		{
			return false;
		}

		String prefix = rs[0];

		if ((prefix == null) || (prefix.length() < 1))
		{
			return false;
		}

		return init_internal(prefix, ssl);
	}

	protected boolean init(String hostName, int port, boolean ssl) throws Throwable
	{
		if (port < 1)
		{
			port = ssl ? 636 : 389;// set the normal port
		}

		String url = (ssl ? LdapPath.LDAPS_PATH_PREFIX : LdapPath.LDAP_PATH_PREFIX) + hostName + ":" + port;

		return init_internal(url, ssl);
	}

	protected boolean init_internal(String url, boolean ssl) throws Throwable
	{
		logger.debug("LdapRootDSE>> init_internal: Retrieving RootDSE in " + url + ", ssl="
				+ ssl + "...");
		// RootDSE is read with an anonymous login
		LdapContext ctx = null;

		try
		{
			// Connection failures are logged and rethrown to the caller.
			if (ssl)
			{
				ctx = LdapUtils.connectWithAnonymousLoginWithSSL(url, null);
			}
			else
			{
				ctx = LdapUtils.connectWithAnonymousLogin(url);
			}
		}
		catch (Throwable ex)
		{
			logger.debug("LdapRootDSE>> init_internal: Error-> failed to retrieve RootDSE in " + url
					+ ", ssl=" + ssl + "!");
			throw ex;
		}

		logger
				.debug("LdapRootDSE>> init_internal: Done with retrieving RootDSE in " + url
						+ ", ssl=" + ssl + "!");

		// A failed attribute read is only logged. The return value then depends on whether
		// m_htAttrs is set, including by an earlier call.
		try
		{
			try
			{
				m_htAttrs = LdapUtils.getAttributes(ctx, "", null);
			}
			finally
			{
				ctx.close();
			}
		}
		catch (Throwable ex)
		{
			logger.error("LdapRootDSE>> init: Exception",ex);
		}

		return (m_htAttrs == null ? false : true);
	}

	public Hashtable<String, List<Object>> getAttrs()
	{
		// Hashtable.clone is shallow, so callers get their own table but share the value lists.
		Hashtable<String, List<Object>> tempAttrs = ((m_htAttrs == null) ? null
				: (Hashtable<String, List<Object>>)m_htAttrs.clone());

		return tempAttrs;
	}

	// mode
	//   0 - DN format
	//   1 - Domain format
	//   2 - Machine format
	public String getAdDefaultNamingContext(int mode)
	{
		// A missing or empty defaultNamingContext gives null for every mode. Mode 2 keeps the
		// domain text before the first dot: 'corp.example.com' gives 'corp', a domain with no dot
		// is returned whole, and a leading dot gives an empty string. Any other mode returns the
		// DN.
		String dn = (String)LdapUtils.getAttributeFirstValue(m_htAttrs,
				"defaultNamingContext");

		if ((dn == null) || (dn.length() < 1))
		{
			return null;
		}

		if (mode == 0)
		{
			return dn;
		}

		String domain = LdapUtils.getDomainFromDn(dn);

		if (mode == 1)
		{
			return domain;
		}

		if (mode == 2)
		{
			if (domain == null)
			{
				return null;
			}

			int i = domain.indexOf(".");

			if (i < 0)
			{
				return domain;
			}
			if (i == 0)
				return "";
			return domain.substring(0, i);
		}
		return dn;
	}
}
