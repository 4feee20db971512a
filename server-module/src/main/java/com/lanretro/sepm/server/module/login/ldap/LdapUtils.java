package com.lanretro.sepm.server.module.login.ldap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Connects to directory servers through JNDI and reads entries: anonymous or simple binds, with
 * or without SSL, for Active Directory or other LDAP servers.
 */
public final class LdapUtils
{
	private static final String LDAP_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
	private static final String SOCKET_FACTORY = "java.naming.ldap.factory.socket";
	private static final String BINARY_ATTRIBUTES = "java.naming.ldap.attributes.binary";

	private LdapUtils()
	{
	}

	/**
	 * Binds to url with the given authentication type ("none" or "simple"). A null principal or
	 * credentials is left out; env, when given, adds further JNDI properties.
	 */
	public static LdapContext connect(String url, String authType, String principal, String credentials,
			Hashtable<String, String> env) throws NamingException
	{
		Hashtable<String, String> props = new Hashtable<String, String>();
		if (env != null)
		{
			props.putAll(env);
		}
		props.put(Context.INITIAL_CONTEXT_FACTORY, LDAP_CONTEXT_FACTORY);
		props.put(Context.PROVIDER_URL, url);
		props.put(Context.SECURITY_AUTHENTICATION, authType);
		if (principal != null)
		{
			props.put(Context.SECURITY_PRINCIPAL, principal);
		}
		if (credentials != null)
		{
			props.put(Context.SECURITY_CREDENTIALS, credentials);
		}
		return new InitialLdapContext(props, null);
	}

	public static LdapContext connectWithAnonymousLogin(String url) throws NamingException
	{
		return connect(url, "none", null, null, null);
	}

	public static LdapContext connectWithAnonymousLoginWithSSL(String url, String socketFactory) throws NamingException
	{
		return connect(url, "none", null, null, sslEnv(socketFactory));
	}

	public static LdapContext connectWithSimpleLogin(String url, String user, String password) throws NamingException
	{
		return connect(url, "simple", user, password, null);
	}

	public static LdapContext connectWithSimpleLoginWithSSL(String url, String user, String password,
			String socketFactory) throws NamingException
	{
		return connect(url, "simple", user, password, sslEnv(socketFactory));
	}

	/**
	 * Active Directory binds follow referrals and read objectGUID and objectSid as bytes.
	 */
	public static LdapContext connectWithSimpleLoginForAD(String url, String user, String password) throws NamingException
	{
		return connect(url, "simple", user, password, adEnv(null));
	}

	public static LdapContext connectWithSimpleLoginForADWithSSL(String url, String user, String password,
			String socketFactory) throws NamingException
	{
		return connect(url, "simple", user, password, adEnv(sslEnv(socketFactory)));
	}

	/**
	 * The attributes of the entry name (the empty name is the root entry), each with all its
	 * values; attrIds null reads every attribute.
	 */
	public static Hashtable<String, List<Object>> getAttributes(LdapContext ctx, String name, String[] attrIds)
			throws NamingException
	{
		Hashtable<String, List<Object>> result = new Hashtable<String, List<Object>>();
		Attributes attrs = ctx.getAttributes(name, attrIds);
		NamingEnumeration<? extends Attribute> all = attrs.getAll();
		while (all.hasMore())
		{
			Attribute attr = all.next();
			List<Object> values = new ArrayList<Object>();
			NamingEnumeration<?> it = attr.getAll();
			while (it.hasMore())
			{
				values.add(it.next());
			}
			result.put(attr.getID(), values);
		}
		return result;
	}

	/**
	 * The first value of the named attribute, or null when the attribute is missing or empty.
	 */
	public static Object getAttributeFirstValue(Map<String, List<Object>> attrs, String name)
	{
		if (attrs == null)
		{
			return null;
		}
		List<Object> values = attrs.get(name);
		return (values == null || values.isEmpty()) ? null : values.get(0);
	}

	/**
	 * The given base DN when there is one; otherwise the default naming context of the server.
	 */
	public static String getBaseDnForAD(LdapContext ctx, String baseDn) throws NamingException
	{
		if (!StringUtils.isBlank(baseDn))
		{
			return baseDn;
		}
		Object dn = getAttributeFirstValue(getAttributes(ctx, "", new String[] { "defaultNamingContext" }),
				"defaultNamingContext");
		return dn == null ? baseDn : dn.toString();
	}

	/**
	 * The DNS domain of a DN, made of its DC parts: "CN=x,DC=corp,DC=example" gives
	 * "corp.example". Null when the DN has no DC part.
	 */
	public static String getDomainFromDn(String dn)
	{
		if (dn == null)
		{
			return null;
		}
		StringBuilder domain = new StringBuilder();
		for (String rdn : dn.split(","))
		{
			String part = rdn.trim();
			if (part.regionMatches(true, 0, "DC=", 0, 3))
			{
				if (domain.length() > 0)
				{
					domain.append('.');
				}
				domain.append(part.substring(3).trim());
			}
		}
		return domain.length() == 0 ? null : domain.toString();
	}

	/**
	 * Splits an LDAP URL into the server part and the DN: "ldap://host:389/DC=a,DC=b" gives
	 * { "ldap://host:389", "DC=a,DC=b" }. Null when the text is not an URL.
	 */
	public static String[] parseLdapUrl(String url)
	{
		if (url == null)
		{
			return null;
		}
		int scheme = url.indexOf("://");
		if (scheme < 1)
		{
			return null;
		}
		int slash = url.indexOf('/', scheme + 3);
		if (slash < 0)
		{
			return new String[] { url, "" };
		}
		return new String[] { url.substring(0, slash), url.substring(slash + 1) };
	}

	private static Hashtable<String, String> sslEnv(String socketFactory)
	{
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.SECURITY_PROTOCOL, "ssl");
		if (socketFactory != null)
		{
			env.put(SOCKET_FACTORY, socketFactory);
		}
		return env;
	}

	private static Hashtable<String, String> adEnv(Hashtable<String, String> env)
	{
		Hashtable<String, String> result = env == null ? new Hashtable<String, String>() : env;
		result.put(Context.REFERRAL, "follow");
		result.put(BINARY_ATTRIBUTES, "objectGUID objectSid");
		return result;
	}
}
