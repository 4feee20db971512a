/*
 * Chooses the HTTP proxy for outbound connections. Explicit settings are used when they carry both
 * a host and a port; otherwise a native library, SystemProxyUtil, is asked for the system proxy
 * for a URL. The native answer is a colon-separated string with the host first and the port
 * second. getProxyForUrl returns a Proxy and installs a JVM-wide Authenticator when credentials
 * are known, while getSystemProxySettings returns settings instead. A lazily created private
 * instance receives the native calls, and the library must be loaded before they run.
 */
package com.lanretro.sepm.server.module.common.util;

import com.lanretro.sepm.server.module.admin.server.ProxySettingsTO;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyUtil {
    private static final String HTTPS = "https";
    private static Logger logger = LoggerFactory.getLogger(ProxyUtil.class.getName());

    private static volatile ProxyUtil instance;
    private static String systemProxyAddress = null;
    private static int systemProxyPort = 443;
    private static Proxy externalProxy = Proxy.NO_PROXY;

    public static Proxy getProxyForUrl(String url, ProxySettingsTO currentServerProxy) {
        String user = "";
        String password = "";
        final String authHost;
        final String authUser;
        final String authPassword;
        final int authPort;
        String proxyHost = null;
        int proxyPort = 0;

        // A blank user name or password in the settings leaves the empty-string default, which
        // later disables authentication.
        if (currentServerProxy != null) {
            user = StringUtils.isNotBlank(currentServerProxy.getUserName()) ? currentServerProxy.getUserName() : user;
            password = StringUtils.isNotBlank(currentServerProxy.getPassword()) ?
                    currentServerProxy.getPassword() : password;
            proxyHost = currentServerProxy.getServerAddress();
            proxyPort = currentServerProxy.getServerPort();
        }

        // If no proxy is configured from SEPM, try the system proxy
        if (StringUtils.isBlank(proxyHost) || proxyPort == 0) {
            // The credentials gathered above are passed to the native lookup; a null or blank
            // reply leaves the proxy unset.
            String proxyAddress = getSystemProxy(url, user, password);
            if (StringUtils.isNotBlank(proxyAddress)) {
                String[] parts = proxyAddress.split(":");
                // Exactly three colon-separated parts are required, so "host:8080:x" gives port
                // 8080; a non-numeric port makes parseInt throw NumberFormatException out of this
                // method.
                if (parts.length == 3 && StringUtils.isNotBlank(parts[0]) &&
                        StringUtils.isNotBlank(parts[1])) {
                    proxyHost = parts[0];
                    proxyPort = Integer.parseInt(parts[1]);
                }
            }
        }

        // A port of 0 counts as not configured, as does a blank host.
        if (!StringUtils.isBlank(proxyHost) && proxyPort != 0) {
            logger.debug("getProxyForUrl>> Proxy settings to use, proxyHost: " + proxyHost + ":" + proxyPort);
            InetSocketAddress sockAddr = new InetSocketAddress(proxyHost, proxyPort);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, sockAddr);

            // Authentication is installed only when both the user and the password are non-blank.
            if (StringUtils.isNotBlank(user) && StringUtils.isNotBlank(password)) {
                authHost = proxyHost;
                authPort = proxyPort;
                authUser = user;
                authPassword = password;
                // setDefault replaces the authenticator for the whole JVM, so the latest call
                // decides which credentials every later proxy challenge receives; the final copies
                // exist because the anonymous class can capture only effectively final locals.
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        //Only op when the requestor is Proxy and the host and port are the same
                        if (getRequestorType() == RequestorType.PROXY) {
                            // Credentials go only to a proxy challenge from the same host
                            // (compared case-insensitively) and port; any other request gets null,
                            // meaning no credentials.
                            if (StringUtils.isNotBlank(authHost) &&
                                    getRequestingHost().toLowerCase().equals(authHost.toLowerCase()) &&
                                    authPort == getRequestingPort()) {

                                logger.debug("getProxyForUrl>> Got PasswordAuthentication.");
                                return new PasswordAuthentication(authUser, authPassword.toCharArray());
                            }
                        }

                        return null;
                    }
                });
            }
            return proxy;
        }

        logger.debug("getProxyForUrl>> Proxy host and/or port is not configured.");
        return Proxy.NO_PROXY;
    }

    /**
     * Get system proxy settings. Either from SEPM config or Windows proxy config.
     * @param proxyInfo Proxy settings if any configured from SEPM
     * @param bootStrapUrl URL the system proxy is looked up for
     * @return proxy settings
     */
    public static ProxySettingsTO getSystemProxySettings(ProxySettingsTO proxyInfo, String bootStrapUrl) {
        // Settings that are not null are returned unchanged; only null triggers the native lookup,
        // which is given empty credentials.
        logger.debug("getSystemProxySettings>> proxy setting from sepm:{}", proxyInfo);
        try {
            if (proxyInfo == null) {
                logger.debug("getSystemProxySettings>> No proxy configuration from sepm. Try windows config");
                System.loadLibrary("SystemProxyUtil");
                // Ask the native helper for the proxy used to reach bootStrapUrl.
                String systemProxyHostPort =
                        getInstance().getSystemProxyHostPort(bootStrapUrl, "", "").trim();

                logger.debug("getSystemProxySettings>> System proxy:[{}]", systemProxyHostPort);

                if (StringUtils.isNotBlank(systemProxyHostPort)) {
                    String[] sysHostPort = systemProxyHostPort.split(":");

                    // Three or more parts are accepted here, whereas getProxyForUrl needs exactly
                    // three; the second part must parse as an int.
                    if (sysHostPort.length >= 3 && !StringUtils.isBlank(sysHostPort[0]) &&
                            !StringUtils.isBlank(sysHostPort[1])) {
                        proxyInfo = new ProxySettingsTO();
                        proxyInfo.setServerAddress(sysHostPort[0]);
                        proxyInfo.setServerPort(Integer.parseInt(sysHostPort[1]));

                        logger.debug("getSystemProxySettings>> Use Windows proxy - {}:{} ",
                                proxyInfo.getServerAddress(), proxyInfo.getServerPort());
                        return proxyInfo;
                    }

                    logger.debug("getSystemProxySettings>> System proxy host and/or port is not configured.");
                    // Null means the system reported no usable host and port.
                    return null;
                }

                logger.warn("getSystemProxySettings>> No proxy setting from Windows.");
                return null;
            }

            logger.debug("getSystemProxySettings>> Proxy settings retrived from SEPM {}", proxyInfo);
            return proxyInfo;
        } catch (RuntimeException ex) {
            // Do not throw; return what was passed in.
            logger.error("getSystemProxySettings>> Issue while creating proxy object. Exception: "
                    + ex.getMessage());
            ex.printStackTrace();
            logger.debug("getSystemProxySettings>> Returning what passed in");

            // A RuntimeException, such as a bad port or a null native reply reaching trim, yields
            // whatever proxyInfo holds at that point, which can be an object with the address set
            // but no port; Errors are not caught here.
            return proxyInfo;
        }
    }

    /**
     * Synchronized on the class so that native lookups, and the first getInstance call made
     * through this path, run one at a time; any Throwable, including a failed library load, is
     * logged and turns into null.
     */
    private static synchronized String getSystemProxy(String url, String proxyUser, String proxyPassword) {
        String proxy = null;

        try {
            proxy = getInstance().getSystemProxyHostPort(url, proxyUser, proxyPassword);
        } catch (Throwable ex) {
            logger.error("getSystemProxy>> Error. JNI call to get system proxy has failed. Exception: " +
                    ex.getMessage(), ex);
        }

        return proxy;
    }

    /**
     * Creates the receiver for the native calls on first use and loads the library; loadLibrary
     * does nothing for a library the same class loader has already loaded.
     */
    private static ProxyUtil getInstance() {
        if(null == instance) {
            instance = new ProxyUtil();
            System.loadLibrary("SystemProxyUtil");
        }

        return instance;
    }

    private ProxyUtil() {

    }

    /**
     * Implemented in the SystemProxyUtil native library; the callers parse its reply as a
     * colon-separated string with the host first and the port second.
     */
    private native String getSystemProxyHostPort(String url, String proxyUser, String proxyPassword);

    public native String getSystemProxyHostPort(
            String url, String proxyUser, String proxyPassword, String proxyDomain);
}
