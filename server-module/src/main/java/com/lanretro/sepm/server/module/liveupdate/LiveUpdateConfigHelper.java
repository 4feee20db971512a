/*
 * Pushes LiveUpdate host and proxy settings into a datastore by running command-line style
 * requests through LaunchService. Each request is authorized with the session user name and
 * password from LiveUpdateTO. updateLiveUpdateSettings drives the whole sequence: it clears the
 * existing hosts, then writes either the configured internal servers or the hosts of the default
 * LU_SERVER preset, then the HTTP proxy. Each step builds a fresh argument list that starts with a
 * switch naming the operation, and it treats a zero return from execute as success. The methods
 * share no state beyond the static logger and constants.
 */
package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.server.module.admin.server.ProxySettingsTO;
import com.lanretro.sepm.server.module.admin.server.ServerTO;
import com.lanretro.sepm.server.module.common.windowscommand.LaunchService;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveUpdateConfigHelper {

    private static final int SUCCESS_WRITING_PROXY_PASSWORD = 0;
    private static final int ERROR_WRITING_PROXY_PASSWORD = -1;
    private static final String HOSTS = "HOSTS\\";
    private static final String HOSTS0 = HOSTS + "0\\";
    private static final String HOSTS1 = HOSTS + "1\\";
    private static final String HOSTS2 = HOSTS + "2\\";
    /**
     * Selects which LU_SERVER preset the non-internal path writes; pointing it at another constant
     * sends every non-internal update to that preset's hosts.
     */
    private static final LU_SERVER CURRENT_DEFAULT_LU_SERVER = LU_SERVER.PRODUCTION;

    public static enum LU_SERVER {
        TEST ("10.147.22.129/AutoBatContent", "10.147.22.129/AutoBatContent", "update.lanretro.com/opt/content/onramp"),
        BETA_1211X ("liveupdate.symantecliveupdate.com/externaltest", "liveupdate.lanretro.com/externaltest", "update.lanretro.com/opt/content/onramp/externaltest"),
        BETA_1212X ("liveupdate.symantecliveupdate.com/ET", "liveupdate.lanretro.com/ET", "update.lanretro.com/opt/content/onramp/ET"),
        PRODUCTION ("liveupdate.symantecliveupdate.com", "liveupdate.lanretro.com", "update.lanretro.com/opt/content/onramp");

        private final String host0URL;
        private final String host1URL;
        private final String host2URL;

        private LU_SERVER(String host0URL, String host1URL, String host2URL) {
            this.host0URL = host0URL;
            this.host1URL = host1URL;
            this.host2URL = host2URL;
        }

        public String getHost0URL() {
            return host0URL;
        }

        public String getHost1URL() {
            return host1URL;
        }

        public String getHost2URL() {
            return host2URL;
        }

        /**
         * This overloads Object.equals rather than overriding it, so it is chosen only when the
         * argument's static type is LU_SERVER. Enum compareTo compares declaration order, so zero
         * means the same constant, and a null argument yields false.
         */
        public final boolean equals(LU_SERVER liveUpdateServer) {
            return liveUpdateServer != null && compareTo(liveUpdateServer) == 0;
        }
    }

    /**
     * Numeric authentication codes passed as the third -addLuProxy argument;
     * writeHttpProxySettings maps BASIC and NTLM, and anything else leaves NOSCHEME.
     */
    private final class LuxHttpAuthScheme {
        private static final int NOSCHEME = 0;
        private static final int BASIC = 1;
        private static final int DIGEST = 2;
        private static final int NTLM = 4;
        private static final int NEGOTIATE = 8;
    }

    private static Logger logger = LoggerFactory.getLogger(LiveUpdateConfigHelper.class.getName());

    /**
     * Returns true only when clearing succeeds, the host writer adds at least one host, and the
     * proxy writer succeeds. A null liveUpdateTO returns false before any command runs. serverTO
     * is read outside any try block, so it must be non-null.
     */
    public static boolean updateLiveUpdateSettings(LiveUpdateTO liveUpdateTO, ServerTO serverTO, LaunchService launchService, boolean useIEProxySettings) {
        if (liveUpdateTO == null) {
            return false;
        }

        LiveUpdateTO.LiveUpdateServerType liveUpdateServerType = liveUpdateTO.getLiveUpdateServerType();
        List<LiveUpdateInternalServerTO> servers = liveUpdateTO.getInternalServers();
        // An INTERNAL type with a null list falls back to the default preset. An empty list still
        // counts as internal and then makes writeInternalServers return false.
        boolean useInternalLiveUpdateServer = LiveUpdateTO.LiveUpdateServerType.INTERNAL.equals(liveUpdateServerType) && servers != null;

        logger.error("Using " + (useInternalLiveUpdateServer ? "'Internal'" : "'Symantec'")
                + " live update server settings. Current 'Symantec'"
                + " live update server is pointing to "
                + CURRENT_DEFAULT_LU_SERVER
                + " [host0-lu-url : " + CURRENT_DEFAULT_LU_SERVER.getHost0URL()
                + "], [host1-lu-url : " + CURRENT_DEFAULT_LU_SERVER.getHost1URL()
                + "], [host2-lu-url : " + CURRENT_DEFAULT_LU_SERVER.getHost2URL()
                + "]");

        // Clearing runs first so the adds below start from an empty host list. A nonzero return
        // or an exception aborts with false.
        try {
            // The null stream, size -1 and null pipe are passed straight to execute, so no input
            // stream or reply pipe is supplied.
            int ret = -1;

            InputStream inputMessageStream = null;
            long inputMessageSize = -1;
            RandomAccessFile retMessagePipe = null;

            String userName = liveUpdateTO.getUserName();
            String password = liveUpdateTO.getPassword();

            // The same session credentials from liveUpdateTO authorize this call and every later
            // execute call in the class.
            List<String> args = new ArrayList<>();
            args.add("-cleanLuHosts");
            ret = launchService.execute("CleanLuHosts", args, userName,
                    password, inputMessageStream, inputMessageSize, retMessagePipe);

            if (ret != 0) {
                logger.error("Exception while cleaning live update hosts from datastore.");
                return false;
            }
        } catch (Exception ex) {
            logger.error("Exception while cleaning live update hosts from datastore.", ex);
            return false;
        }

        // Both values stay empty strings unless a proxy exists with both user name and password
        // non-null. The host writers call isEmpty on them, so they must never be null.
        String proxyUser = "";
        String proxyPassword = "";
        ProxySettingsTO httpProxyConfig = serverTO.getHttpProxy();
        if (httpProxyConfig == null || httpProxyConfig.getPassword() == null || httpProxyConfig.getUserName() == null) {
            proxyUser = "";
            proxyPassword = "";
        } else {
            proxyUser = httpProxyConfig.getUserName();
            proxyPassword = httpProxyConfig.getPassword();
        }

        // && short-circuits: if no host was added, the proxy is never written and the result is
        // false.
        if (useInternalLiveUpdateServer) {
            return writeInternalServers(servers, launchService, liveUpdateTO,useIEProxySettings,proxyUser,proxyPassword) && writeHttpProxySettings(serverTO, launchService, liveUpdateTO);
        } else {
            return writeSymantecServers(launchService, liveUpdateTO, CURRENT_DEFAULT_LU_SERVER,useIEProxySettings,proxyUser,proxyPassword) && writeHttpProxySettings(serverTO, launchService, liveUpdateTO);
        }
    }

    /**
     * Writes a proxy only for USE_CUSTOM_SETTINGS; no proxy config or any other usage returns true
     * without running a command. Example: address proxy, port 8080, BASIC with credentials gives
     * args -addLuProxy, proxy:8080, 1, -u, user, -p, password.
     */
    private static boolean writeHttpProxySettings(ServerTO server, LaunchService launchService, LiveUpdateTO liveUpdateTO) {
        ProxySettingsTO httpProxyConfig = server.getHttpProxy();
        if (httpProxyConfig != null) {
            ProxySettingsTO.ProxyUsage httpProxyUsage = null;

            httpProxyUsage = httpProxyConfig.getUsage();
            // A null usage falls back to the default usage, so an unset field still resolves to a
            // value before the comparison.
            if (httpProxyUsage == null) {
                httpProxyUsage = httpProxyConfig.getDefaultUsage();
            }

            if (ProxySettingsTO.ProxyUsage.USE_CUSTOM_SETTINGS.equals(httpProxyUsage)) {
                try {
                    String proxyIp = httpProxyConfig.getServerAddress();
                    // A null port throws on toString, and a null needAuthentication after the
                    // fallback throws on unboxing; both are caught below and return false.
                    Integer port = httpProxyConfig.getServerPort();
                    Integer luxAuthScheme = LuxHttpAuthScheme.NOSCHEME;//No authentication

                    List<String> args = new ArrayList<>();
                    args.add("-addLuProxy");
                    args.add(proxyIp + ":" + port.toString());

                    Boolean needAuthentication = httpProxyConfig.getNeedAuthentication();
                    if (needAuthentication == null) {
                        needAuthentication = httpProxyConfig.getDefaultNeedAuthentication();
                    }

                    // Any authentication type other than BASIC or NTLM clears needAuthentication,
                    // so the scheme stays 0 and no credentials are appended.
                    if (needAuthentication) {
                        ProxySettingsTO.AuthenticationType authType = httpProxyConfig.getAuthenticationType();
                        if (authType == null) {
                            authType = httpProxyConfig.getDefaultAuthenticationType();
                        }

                        if (ProxySettingsTO.AuthenticationType.BASIC.equals(authType)) {
                            luxAuthScheme = LuxHttpAuthScheme.BASIC;
                        } else if (ProxySettingsTO.AuthenticationType.NTLM.equals(authType)) {
                            luxAuthScheme = LuxHttpAuthScheme.NTLM;
                        } else {
                            needAuthentication = false;
                        }
                    }

                    // The scheme code is always the third argument, ahead of any optional
                    // credentials.
                    args.add(luxAuthScheme.toString());
                    // Credentials are appended only when both are non-null; empty strings would
                    // still be sent as they are.
                    if (needAuthentication && httpProxyConfig.getPassword() != null && httpProxyConfig.getUserName() != null) {
                        args.add("-u");
                        args.add(httpProxyConfig.getUserName());

                        args.add("-p");
                        args.add(httpProxyConfig.getPassword());
                    }

                    //Update http proxy
                    int ret = -1;

                    InputStream inputMessageStream = null;
                    long inputMessageSize = -1;
                    RandomAccessFile retMessagePipe = null;

                    String sessionUN = liveUpdateTO.getUserName();
                    String sessionPW = liveUpdateTO.getPassword();

                    ret = launchService.execute("AddLuProxy", args, sessionUN,
                            sessionPW, inputMessageStream, inputMessageSize, retMessagePipe);
                    // Only an exact zero counts as success; any other code is logged with the
                    // proxy address and returns false.
                    if (ret == 0) {
                        return true;
                    } else {
                        logger.error("Proxy " + proxyIp + ":" + port.toString() + " failed to be added to LUX datastore.");
                        return false;
                    }
                } catch (Exception ex) {
                    logger.error("Exception while writing live update configuration", ex);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Issues one AddLuHost per server in list order and returns true if at least one succeeded. A
     * nonzero return is logged and the loop continues. An exception stops the loop but keeps any
     * earlier success. An empty list returns false.
     */
    private static boolean writeInternalServers(List<LiveUpdateInternalServerTO> servers, LaunchService launchService, LiveUpdateTO liveUpdateTO, boolean useIEProxySettings, String proxyUser, String proxyPassword) {
        boolean hostsUpdated = false;

        try {
            int serverSize = servers.size();
            for (int i = 0; i < serverSize; i++) {
                LiveUpdateInternalServerTO server = servers.get(i);
                // The URL is passed exactly as configured, with no scheme added, unlike the preset
                // hosts.
                String url = server.getUrl();
                String username = server.getUserName();
                String password = server.getPassword();

                //Write server
                List<String> args = new ArrayList<>();
                args.add("-addLuHost");

                // Proxy switches come before the URL. -WininetAuth and the proxy credentials are
                // added only when both values are non-empty.
                if (useIEProxySettings) {
                    args.add("-useWininetProxySettings");
                    if(!proxyUser.isEmpty() && !proxyPassword.isEmpty()) {
                        args.add("-WininetAuth");

                        args.add("-pu");
                        args.add(proxyUser);

                        args.add("-pp");
                        args.add(proxyPassword);
                    }
                }
                args.add(url);

                // Server credentials follow the URL and are sent only when both are non-blank;
                // null, empty or whitespace-only values leave out both switches.
                if (!StringUtils.isBlank(username) && !StringUtils.isBlank(password)) {
                    args.add("-u");
                    args.add(username);

                    args.add("-p");
                    args.add(password);
                }

                int ret = -1;

                InputStream inputMessageStream = null;
                long inputMessageSize = -1;
                RandomAccessFile retMessagePipe = null;

                String sessionUN = liveUpdateTO.getUserName();
                String sessionPW = liveUpdateTO.getPassword();

                ret = launchService.execute("AddLuHost", args, sessionUN,
                        sessionPW, inputMessageStream, inputMessageSize, retMessagePipe);
                if (ret == 0) {
                    hostsUpdated = true;
                } else {
                    logger.error("Server " + url + " failed to be added to LUX datastore.");
                }
            }
        } catch (Exception ex) {
            logger.error("Exception while writing live update configuration", ex);
        }

        return hostsUpdated;
    }

    private static boolean writeSymantecServers(LaunchService launchService, LiveUpdateTO liveUpdateTO, LU_SERVER luServer, boolean useIEProxySettings, String proxyUser, String proxyPassword) {
        boolean hostsUpdated = false;
        try {
            String host0URL = luServer.getHost0URL();
            String host1URL = luServer.getHost1URL();

            //Write server
            List<String> args = new ArrayList<>();
            args.add("-addLuHost");

            if (useIEProxySettings) {
                args.add("-useWininetProxySettings");
                if(!proxyUser.isEmpty() && !proxyPassword.isEmpty()) {
                    args.add("-WininetAuth");

                    args.add("-pu");
                    args.add(proxyUser);

                    args.add("-pp");
                    args.add(proxyPassword);
                }
            }
            args.add("https://" + host0URL);

            int ret = -1;

            InputStream inputMessageStream = null;
            long inputMessageSize = -1;
            RandomAccessFile retMessagePipe = null;

            String sessionUN = liveUpdateTO.getUserName();
            String sessionPW = liveUpdateTO.getPassword();

            ret = launchService.execute("AddLuHost", args, sessionUN,
                    sessionPW, inputMessageStream, inputMessageSize, retMessagePipe);
            if (ret == 0) {
                hostsUpdated = true;
            } else {
                logger.error("Server https://" + host0URL + " failed to be added to LUX datastore.");
            }

            //Write backup server
            args = new ArrayList<>();
            args.add("-addLuHost");

            if (useIEProxySettings) {
                args.add("-useWininetProxySettings");
                if(!proxyUser.isEmpty() && !proxyPassword.isEmpty()) {
                    args.add("-WininetAuth");

                    args.add("-pu");
                    args.add(proxyUser);

                    args.add("-pp");
                    args.add(proxyPassword);
                }
            }
            args.add("https://" + host1URL);

            // These are reset to the same no-input values used for the first call before execute
            // runs again.
            ret = -1;

            inputMessageStream = null;
            inputMessageSize = -1;
            retMessagePipe = null;

            ret = launchService.execute("AddLuHost", args, sessionUN,
                    sessionPW, inputMessageStream, inputMessageSize, retMessagePipe);
            // Either call can set the flag, so a failed backup does not undo a successful primary.
            if (ret == 0) {
                hostsUpdated = true;
            } else {
                logger.error("Server https://" + host1URL + " failed to be added to LUX datastore.");
            }

        } catch (Exception ex) {
            logger.error("Exception while writing Symantec Servers live update configuration", ex);
        }

        return hostsUpdated;
    }
}
