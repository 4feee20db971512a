/*
 * Parses and builds LDAP/LDAPS path strings made of a prefix, an optional host[:port] and a
 * comma-separated DN, and offers static helpers for parent DNs, hex MD5 ids and paths built from a
 * DirectoryServer setting. An instance holds one path. setPath stores it and resets parsed state,
 * and parse then fills the server, port, binding mode and CN, OU and DC lists. The getters and the
 * joined-path methods read those fields. The getters return whatever the last parse left behind,
 * so they reflect a path only after parse has run.
 */
package com.lanretro.sepm.server.module.login.ldap;

import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LdapPath {
	/**
	 * Uppercase digits used by toHexString, indexed by a 4-bit value from 0 to 15.
	 */
	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * The prefix of the LDAP path
	 */
	public static final String LDAP_PATH_HEADER = "LDAP:";
	/**
	 * The headers without slashes denote the directory root. The prefixes with // start a server
	 * or object path.
	 */
	public static final String LDAP_PATH_PREFIX = "LDAP://";

	public static final String LDAPS_PATH_HEADER = "LDAPS:";
	public static final String LDAPS_PATH_PREFIX = "LDAPS://";

	// Binding mode
	public static final int BINDINGMODE_UNKNOWN = 0;
	/**
	 * parse sets the mode as follows: ROOT for a bare header, SERVER or SERVER_PORT for a host
	 * with no DN, LOCAL_OBJECT for a DN with no host, and REMOTE_OBJECT for a host plus a DN.
	 */
	public static final int BINDINGMODE_ROOT = 1;
	public static final int BINDINGMODE_SERVER = 2;
	public static final int BINDINGMODE_SERVER_PORT = 3;
	public static final int BINDINGMODE_LOCAL_OBJECT = 4;
	public static final int BINDINGMODE_REMOTE_OBJECT = 5;

	public static final int BINDINGTYPE_UNKNOWN = 0;
	/**
	 * parse sets the binding type from whichever prefix matched.
	 */
	public static final int BINDINGTYPE_NORMAL = 1;
	public static final int BINDINGTYPE_SSL = 2;

	private String m_ldapPath = null;
	private int m_bindingType = BINDINGTYPE_UNKNOWN;
	private int m_bindingMode = BINDINGMODE_UNKNOWN;

	private String m_server = null;
	private String m_port = null;

	private String m_currentCommonName = null;
	private String m_currentOU = null;

	/**
	 * parse creates these lists on the first matching component, so they stay null when no such
	 * component exists. init clears them but does not null them.
	 */
	private ArrayList<String> m_listCommonNames = null;
	private ArrayList<String> m_listDomainComponents = null;
	private ArrayList<String> m_listOUs = null;

	/**
	 * Raw host[:port] text and whitespace-normalised DN text from the last parse. Both are set to
	 * empty at the start of parse.
	 */
	private String m_partServer = null;
	private String m_partDN = null;

	public LdapPath() {
	}

	public LdapPath(String ldapPath) {
		m_ldapPath = ldapPath;
	}

	/**
	 * Leaves m_bindingType, m_partServer and m_partDN untouched.
	 */
	private void init() {
		m_bindingMode = BINDINGMODE_UNKNOWN;

		m_server = null;
		m_port = null;
		m_currentCommonName = null;
		m_currentOU = null;

		if (m_listCommonNames != null)
			m_listCommonNames.clear();

		if (m_listDomainComponents != null)
			m_listDomainComponents.clear();

		if (m_listOUs != null)
			m_listOUs.clear();
	}

	/**
	 * Call this before re-parsing the same object, because parse appends to the component lists
	 * and never clears them itself.
	 */
	public void setPath(String ldapPath) {
		m_ldapPath = ldapPath;
		init();
	}

	public String getPath() {
		return m_ldapPath;
	}

	public String getPartServer() {
		return m_partServer;
	}

	public String getPartDN() {
		return m_partDN;
	}

	public int getBindingMode() {
		return m_bindingMode;
	}

	public String getServer() {
		return m_server;
	}

	public String getPort() {
		return m_port;
	}

	/**
	 * Returns -1 when no port was parsed (null) or when the port text is not a number.
	 */
	public int getPortInt() {
		try {
			return Integer.parseInt(m_port);
		} catch (Throwable ex) {
			return -1;
		}

	}

	public String getCurrentCN() {
		return m_currentCommonName;
	}

	public List<String> getCNList() {
		return m_listCommonNames;
	}

	/**
	 * Joins the CNs with '/' in the order they appear in the DN, so 'CN=a,CN=b' gives 'a/b'.
	 * Returns an empty string when no CN list exists.
	 */
	public String getCNPath() {
		if (m_listCommonNames == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < m_listCommonNames.size(); i++) {
			String cn = m_listCommonNames.get(i).toString();

			if (i != 0) {
				buf.append("/");
			}

			buf.append(cn);
		}

		return buf.toString();
	}

	public String getCurrentOU() {
		return m_currentOU;
	}

	public List<String> getOUList() {
		return m_listOUs;
	}

	/**
	 * Same join as getCNPath, applied to the OU values.
	 */
	public String getOUPath() {
		if (m_listOUs == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < m_listOUs.size(); i++) {
			String ou = m_listOUs.get(i).toString();

			if (i != 0) {
				buf.append("/");
			}

			buf.append(ou);
		}

		return buf.toString();
	}

	public List<String> getDCList() {
		return m_listDomainComponents;
	}

	/**
	 * 'DC=corp,DC=com' gives 'corp.com'. Values from 'o=' components sit in the same list, in DN
	 * order.
	 */
	public String getDomainName() {
		if (m_listDomainComponents == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < m_listDomainComponents.size(); i++) {
			String dc = m_listDomainComponents.get(i).toString();

			if (i != 0) {
				buf.append(".");
			}

			buf.append(dc);
		}

		return buf.toString();
	}

	/**
	 * Looks only at the header without slashes and is case-sensitive. 'LDAPS:' does not start with
	 * 'LDAP:', so the two checks cannot both match. The result is independent of the m_bindingType
	 * set by parse.
	 */
	public int getLdapPathType() {
		int result = BINDINGTYPE_UNKNOWN;

		if (m_ldapPath != null) {
			if (m_ldapPath.startsWith(LDAPS_PATH_HEADER)) {
				result = BINDINGTYPE_SSL;
			}

			if (m_ldapPath.startsWith(LDAP_PATH_HEADER)) {
				result = BINDINGTYPE_NORMAL;
			}
		}

		return result;
	}

	public boolean parse() {
		m_partServer = "";
		m_partDN = "";

		if (m_ldapPath == null) {
			m_bindingMode = BINDINGMODE_UNKNOWN;
			return false;
		}

		// A bare header is the root. The lists and binding type are left as they were.
		if (m_ldapPath.equals(LDAP_PATH_HEADER)
				|| m_ldapPath.equals(LDAPS_PATH_HEADER)) {
			m_bindingMode = BINDINGMODE_ROOT;// LDAP root
			return true;
		}

		// Get LDAP path type
		String prefix = null;

		if (m_ldapPath.startsWith(LDAPS_PATH_PREFIX)) {
			m_bindingType = BINDINGTYPE_SSL;
			prefix = LDAPS_PATH_PREFIX;
		} else if (m_ldapPath.startsWith(LDAP_PATH_PREFIX)) {
			m_bindingType = BINDINGTYPE_NORMAL;
			prefix = LDAP_PATH_PREFIX;
		} else {
			m_bindingType = BINDINGTYPE_UNKNOWN;
			m_bindingMode = BINDINGMODE_UNKNOWN;
			return false;
		}

		// Remove prefix
		String path = m_ldapPath.substring(prefix.length(), m_ldapPath.length());

		// Remove the server name part
		int index_of_slash = path.indexOf("/");// check domain binding
		int index_of_equal = path.indexOf("=");// Check local object binding

		if ((index_of_slash > -1) || (index_of_equal < 0)) {
			// Binding remote server
			String host = path;

			if (index_of_slash > -1) {
				host = path.substring(0, index_of_slash);
				path = path.substring((index_of_slash + 1), path.length());

				// Set server part
				m_partServer = host;
			} else {
				m_partServer = path;
			}

			// The first colon splits host from port, so 'srv:636' gives 'srv' and '636'.
			int i = host.indexOf(":");

			if (i < 0) {
				// no port
				m_server = host;
				m_bindingMode = BINDINGMODE_SERVER;
			} else {
				// with port
				m_server = host.substring(0, i);
				m_port = host.substring(i + 1, host.length());
				m_bindingMode = BINDINGMODE_SERVER_PORT;
			}

			// No '=' anywhere means only a host was given, so there is no DN to read.
			if (index_of_equal < 0) {
				// binding root DSE
				return true;
			}
		} else {
			// Binding local object
			m_bindingMode = BINDINGMODE_LOCAL_OBJECT;
		}

		// Set the DN part
		m_partDN = path.trim().replaceAll("(\\s*,\\s*)", ",");

		// Parsing path
		String[] dns = path.split(",");

		for (String component : dns) {
			index_of_equal = component.indexOf("=");

			// A component without '=' ends parsing. For a server binding, the components already
			// read are kept and true is returned. For a local object, the path is rejected.
			if (index_of_equal < 0) {
				if ((m_bindingMode == BINDINGMODE_SERVER)
						|| (m_bindingMode == BINDINGMODE_SERVER_PORT)) {
					return true;
				}

				m_bindingMode = BINDINGMODE_UNKNOWN;
				return false;
			}

			String name = component.substring(0, index_of_equal).trim();
			String value = component
					.substring(index_of_equal + 1, component.length()).trim();

			if (name.equalsIgnoreCase("CN")) {
				// Only the first, leftmost CN becomes the current one. Every CN is still appended
				// to the list.
				if (m_currentCommonName == null) {
					m_currentCommonName = value;
				}

				if (m_listCommonNames == null) {
					m_listCommonNames = new ArrayList<String>();
				}

				m_listCommonNames.add(value);
			} else if (name.equalsIgnoreCase("OU")) {
				if (m_currentOU == null) {
					m_currentOU = value;
				}

				if (m_listOUs == null) {
					m_listOUs = new ArrayList<String>();
				}

				m_listOUs.add(value);
			} else if (name.equalsIgnoreCase("DC") || name.equalsIgnoreCase("o")) {
				if (m_listDomainComponents == null) {
					m_listDomainComponents = new ArrayList<String>();
				}

				// Each domain component is added to the list separately
				m_listDomainComponents.add(value);
			}

			// After the first component containing '=', a server binding becomes a remote object
			// binding.
			if ((m_bindingMode == BINDINGMODE_SERVER)
					|| (m_bindingMode == BINDINGMODE_SERVER_PORT)) {
				m_bindingMode = BINDINGMODE_REMOTE_OBJECT;
			}
		}

		return true;
	}

	/**
	 * Debug dump to standard output. Unset fields and lists print as '<unknown>'.
	 */
	public void print() {
		System.out.println("===== LdapPath: Begin ====================");
		System.out.println("m_ldapPath=" + m_ldapPath);
		System.out.println("m_partServer=" + m_partServer);
		System.out.println("m_partDN=" + m_partDN);
		System.out.println("m_bindingType=" + m_bindingType);
		System.out.println("m_bindingMode=" + m_bindingMode);
		System.out
				.println("m_server=" + (m_server == null ? "<unknown>" : m_server));
		System.out.println("m_port=" + (m_port == null ? "<unknown>" : m_port));
		System.out
				.println("m_currentCommonName="
						+ (m_currentCommonName == null ? "<unknown>"
								: m_currentCommonName));

		if (m_listCommonNames == null) {
			System.out.println("m_listCommonNames=<unknown>");
		} else {
			System.out
					.println("m_listCommonNames count=" + m_listCommonNames.size());

			for (int i = 0; i < m_listCommonNames.size(); i++) {
				System.out.println("\t#" + i + ", "
						+ m_listCommonNames.get(i).toString());
			}
		}

		if (m_listOUs == null) {
			System.out.println("m_listOUs=<unknown>");
		} else {
			System.out.println("m_listOUs count=" + m_listOUs.size());

			for (int i = 0; i < m_listOUs.size(); i++) {
				System.out
						.println("\t#" + i + ", " + m_listOUs.get(i).toString());
			}
		}

		if (m_listDomainComponents == null) {
			System.out.println("m_listDomainComponents=<unknown>");
		} else {
			System.out.println("m_listDomainComponents count="
					+ m_listDomainComponents.size());

			for (int i = 0; i < m_listDomainComponents.size(); i++) {
				System.out.println("\t#" + i + ", "
						+ m_listDomainComponents.get(i).toString());
			}
		}

		System.out.println("cn path=" + getCNPath());
		System.out.println("ou path=" + getOUPath());
		System.out.println("domain name=" + getDomainName());
		System.out.println("===== LdapPath: End ====================");
	}

	/**
	 * Drops the first RDN, so 'OU=x,DC=y' gives 'DC=y'. A DN with no comma gives an empty string
	 * and null gives null. A comma preceded by a backslash is treated as escaped and the search
	 * recurses past it, so 'CN=a\,b,OU=x' gives 'OU=x'.
	 */
	public static String getParentBaseDN(String baseDN) {
		if (baseDN == null) {
			return null;
		}

		int index = baseDN.indexOf(",");

		if (index > -1) {
			if (((index - 1) > -1) && "\\".equals(baseDN.substring(index - 1, index))) {
				return getParentBaseDN(baseDN.substring(index + 1));
			}
			return baseDN.substring(index + 1);
		} else {
			return "";
		}
	}

	/**
	 * Runs MD5 over the path bytes, then the name bytes (skipped when the name is null), using the
	 * platform default charset, and returns 32 uppercase hex characters. Any exception, including
	 * one from a null path, falls back to a random GUID.
	 */
	public static String generateGuidByLdapPathAndName(String ldapPath,
			String name) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(ldapPath.getBytes(Charset.defaultCharset()));
			if (name != null)
				md.update(name.getBytes(Charset.defaultCharset()));

			return toHexString(md.digest());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return GUIDGenerator.generateGUID().toString();
	}

	public static String getLdapPath(String serverHostName, String serverPort,
			String searchBase, boolean ssl) {
		if ((serverHostName == null) || (serverHostName.length() < 1)) {
			return null;
		}

		StringBuffer buf = new StringBuffer();

		buf.append(((ssl ? LDAPS_PATH_PREFIX : LDAP_PATH_PREFIX) + serverHostName));

		if ((serverPort != null) && (serverPort.length() > 0)) {
			buf.append(":" + serverPort);
		}

		if ((searchBase != null) && (searchBase.length() > 0)) {
			buf.append("/" + searchBase);
		}

		return buf.toString();
	}

	public static String getLdapAddress(DirectoryServer aDS) {
		// URL-encodes the base DN and turns '+' (encoded spaces) into %20, so 'OU=My Unit,DC=x'
		// becomes 'OU%3DMy%20Unit%2CDC%3Dx'.
		String optBaseDN = aDS.getOptBaseDN() == null ? "" : aDS.getOptBaseDN();

		try {
			optBaseDN = URLEncoder.encode(optBaseDN, "UTF-8");
			optBaseDN = optBaseDN.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The optional SSL setting wins when present. Otherwise the default setting is used.
		boolean ssl = null != aDS.getOptUseSSL() ? aDS.getOptUseSSL()
				: aDS.getDefUseSSL();

		String ldapPath = getLdapPath(aDS.getServerAddress().trim(),
				aDS.getOptPort() == null ? "" : aDS.getOptPort().toString(),
				optBaseDN, ssl);

		// Drops one trailing slash, if present.
		ldapPath = ldapPath.charAt((ldapPath.length() - 1)) == '/'? ldapPath
				.substring(0, (ldapPath.length() - 1)): ldapPath;
		return ldapPath;
	}

	public static String toHexString(byte[] block) {
		if (block == null) {
			return null;
		}

		char[] buf = new char[block.length * 2];

		for (int i = 0; i < block.length; i++) {
			// Masking before the shift stops sign extension. Byte 0xAB (-85) gives high 10 and low
			// 11, written as 'AB'.
			int high = ((block[i] & 0xF0) >> 4);// half high byte
			int low = (block[i] & 0x0F);// half low byte

			buf[i * 2] = HEX_CHARS[high];
			buf[i * 2 + 1] = HEX_CHARS[low];
		}

		return new String(buf);
	}
}
