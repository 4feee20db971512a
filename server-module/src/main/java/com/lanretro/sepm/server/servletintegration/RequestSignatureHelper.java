/*
 * Builds a signature for a servlet request by gathering its parameters into one table keyed by
 * lower-cased name, then hashing and encrypting them. Parameters come from the URL query string,
 * the session id, and either a ready content table or a raw body of name=value pairs. The keys are
 * sorted and joined as "k=v,k=v" so the same parameters give the same string in any order. That
 * string is hashed through StringUtil and encrypted, with the session key when one is given. Each
 * call uses its own table and keeps no state.
 */
package com.lanretro.sepm.server.servletintegration;

import com.lanretro.sepm.core.common.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class RequestSignatureHelper {

	private static final String JSESSIONID = "jsessionid";

	/**
	 * Variant for a raw request body; it passes no content table.
	 */
	public static String getRequestSignature(String jsessionId, String url, byte[] data, String sessionKey)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return getRequestSignature(jsessionId, url, data, null, sessionKey);
	}

	public static String getRequestSignature(String jsessionId, String url, Hashtable<String, Object> contentTable,
			String sessionKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return getRequestSignature(jsessionId, url, null, contentTable, sessionKey);
	}

	/**
	 * Sources are merged in a fixed order, and a later one overwrites an earlier key; for example,
	 * URL "?jsessionid=a" with jsessionId "b" leaves jsessionid=b.
	 */
	private static String getRequestSignature(String jsessionId, String url, byte[] data,
			Hashtable<String, Object> contentTable, String sessionKey) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		Hashtable<String, Object> tempTable = new Hashtable<String, Object>();
		convertUrlToHashtable(url, tempTable);
		if (jsessionId != null) {
			tempTable.put(JSESSIONID.toLowerCase(), jsessionId);
		}
		if (contentTable != null && contentTable.size() > 0) {
			tempTable.putAll(contentTable);
		}
		if (data != null && data.length > 0) {
			char dataChar[] = StringUtil.byteToChar(data);
			String dataString = new String(dataChar);
			addDataStringToHashtable(dataString, tempTable);
		}
		return createRequestSignature(tempTable, sessionKey);
	}

	private static void convertUrlToHashtable(String url, Hashtable<String, Object> testTable)
			throws UnsupportedEncodingException {
		// Only text after a '?' past the first character is parsed; a URL with no '?' adds
		// nothing.
		if (url.indexOf('?') > 0) {
			String params = url.substring(url.indexOf('?') + 1);
			StringTokenizer tokens = new StringTokenizer(params, "&");
			while (tokens.hasMoreTokens()) {
				String nextToken = tokens.nextToken();
				populateHashTable(nextToken, testTable);
			}
		}
	}

	private static void populateHashTable(String dataString, Hashtable<String, Object> testTable)
			throws UnsupportedEncodingException {
		// Tokens without '=' or with a blank name are dropped. Only the first '=' splits, so
		// "A=b=c" becomes a=b=c, and "Name=a%20b" becomes name=a b.
		if (dataString.indexOf("=") != -1) {
			String key = dataString.substring(0, dataString.indexOf('='));
			if (!StringUtils.isBlank(key)) {
				String value = dataString.substring(dataString.indexOf('=') + 1);
				if (!StringUtils.isBlank(value)) {
					value = URLDecoder.decode(value, "UTF-8");
				}
				testTable.put(key.toLowerCase(Locale.ENGLISH), value);
			}
		}
	}

	private static void addDataStringToHashtable(String dataString, Hashtable<String, Object> testTable)
			throws UnsupportedEncodingException {
		// The body is split only if an '&' follows its first character; otherwise the whole body
		// is read as one pair.
		if (dataString.indexOf('&') > 0) {
			final StringTokenizer tokens = new StringTokenizer(dataString, "&");
			while (tokens.hasMoreTokens()) {
				final String nextToken = tokens.nextToken();
				populateHashTable(nextToken, testTable);
			}
		} else {
			populateHashTable(dataString, testTable);
		}
	}

	private static String createRequestSignature(Hashtable<String, Object> requestTable, String sessionKey)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String stringToBeHashed = getRequestStringToBeHashed(requestTable);
		String signatureString = StringUtil.calculateHashLatest_DefaultSaltLength(stringToBeHashed);
		String encryptedSignature = null;
		if (sessionKey != null) {
			// The session key is a hex string, which is turned into key bytes before encrypting.
			encryptedSignature = StringUtil.encryptLatest(signatureString.toCharArray(),
					StringUtil.fromHexString(sessionKey));
		} else {
			encryptedSignature = StringUtil.encryptLatest(signatureString.toCharArray());
		}
		return encryptedSignature;
	}

	/**
	 * Keys are sorted in natural String order and values are written by string conversion; {b=2,
	 * a=1} gives "a=1,b=2", and an empty table gives "".
	 */
	private static String getRequestStringToBeHashed(Hashtable<String, Object> testTable) {
		Set<String> enumeration = testTable.keySet();
		List<String> list = new ArrayList<String>(enumeration);
		Collections.sort(list);

		StringBuilder builder = new StringBuilder();
		String delimiter = "";
		for (String s : list) {
			builder.append(delimiter);
			builder.append(s + "=" + testTable.get(s));
			delimiter = ",";
		}
		return builder.toString();
	}
}
