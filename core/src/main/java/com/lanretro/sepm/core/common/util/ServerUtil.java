package com.lanretro.sepm.core.common.util;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The Utility Class containing common functions related to server details to be used throughout the
 * application.
 *
 */

public class ServerUtil {

    private static final String MSG_BUNDLE_BASENAME = "messageBundle";

    private static final String TEMPLATE_BUNDLE_BASENAME = "schemas/template/template";

    private static final String SERVER_PROPERTY_BASENAME = "server";

    private static final String VALIDATION_PROPERTY_BASENAME = "ValidationMessages";

    private static final String ALTER_MSG_BUNDLE_LOCATION =
            "com/lanretro/sepm/server/module/common/resources/";

    private static final String ALTER_SERVER_PROPERTY_LOCATION =
            "com/lanretro/sepm/framework/common/config/";

    private static final String ALTER_VALIDATION_PROPERTY_LOCATION =
            "com/lanretro/sepm/console/common/resources/";

    public final static String SERVER_XML_PATH_REL = "conf" + File.separator + "server.xml";

    private static final ResourceBundleService resourceBundle;

    static {
        // Shared bundle for code that runs outside a request; ValidationUtil takes this instance
        // in its own static initializer.
        resourceBundle = new ResourceBundleService();
        resourceBundle
                .setBasenames(new String[] {MSG_BUNDLE_BASENAME, TEMPLATE_BUNDLE_BASENAME,
                        VALIDATION_PROPERTY_BASENAME});
        // The bundle is configured to return the key itself as the message when none of the three
        // basenames has it.
        resourceBundle.setUseCodeAsDefaultMessage(true);
    }

    private static Logger logger = LoggerFactory.getLogger(ServerUtil.class.getName());

    /**
     * Get the Name of the Server on which the application is deployed.
     *
     * @return the Server Name
     * @throws RootException
     */
    public static String getServerName() throws RootException {
        String hostName = "";
        try {
            hostName = InetAddress.getLocalHost().getHostName();
            logger.debug("getServerName>> " + hostName);
        } catch (UnknownHostException ex) {
            logger.error(ex.getMessage(), ex);
            // The lookup failure is logged here and replaced by a DAOException carrying only a
            // message key, so callers never see UnknownHostException.
            throw new DAOException("error.server.name");
        }
        return hostName;
    }

    /**
     * Get the IP Address of the Server on which the application is deployed.
     *
     * @return the Server IP Addresss
     * @throws RootException
     */
    public static String getServerIP() throws RootException {
        String hostIp = "";
        try {
            hostIp = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {

            logger.error(ex.getMessage(), ex);
            throw new DAOException("error.server.ip");
        }
        return hostIp;
    }

    /**
     * Get the Home directory of the Server on which the application is deployed.
     *
     * @return the Server Home directory
     * @throws RootException
     */
    public static String getServerHome() throws RootException {
        String serverHome = "";
        try {
            // getProperty returns null rather than throwing when catalina.home is unset, so
            // callers must handle a null home; only a SecurityException reaches the catch.
            serverHome = System.getProperty("catalina.home");
        } catch (Exception ex) {
            logger.error("Error occurred while accessing server home system property", ex);
            throw new DAOException("error.server.home");
        }
        return serverHome;
    }

    /**
     * Get the Url of the Server on which the application is deployed.
     *
     * @return the Server Url
     * @throws RootException
     */
    public static String getServerUrl(int port) throws RootException {
        // Always plain http with the local IP, the given port and a trailing slash; an
        // unresolvable host surfaces as the DAOException from getServerIP.
        return "http://" + getServerIP() + ":" + port + "/";
    }

    /**
     * Get the Resource Bundle for Localization of messages.
     *
     * @return the ResourceBundle Instance
     */
    public static ResourceBundleService getResourceBundle(HttpServletRequest request) {
        // getSession() creates a session when the request has none. The bean is looked up by type
        // in the root web context, which fails if no root context was started or if more than one
        // ResourceBundleService bean exists.
        ServletContext servletContext = request.getSession().getServletContext();
        WebApplicationContext webAppContext =
                WebApplicationContextUtils.getWebApplicationContext(servletContext);
        return webAppContext.getBean(ResourceBundleService.class);
    }


    /**
     * Get the Resource Bundle for Localization of messages.
     *
     * @return the ResourceBundle Instance
     */
    public static ResourceBundleService getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Get the stack trace from an Exception
     *
     * @param ex
     * @return the trace as String
     */
    public static String getStackTrace(Throwable ex) {
        StringWriter strWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(strWriter);
        ex.printStackTrace(printWriter);
        return strWriter.toString();
    }

    /**
     * Retrieve access token from Auth header
     * 
     * @param authHeaderString
     * @return
     */
    public static String getAuthTokenFromAuthHeader(String authHeaderString) {
        String accessToken = "";
        try {
            // Any run of whitespace separates the parts, and the scheme word is not checked:
            // "Bearer abc" and "Basic abc" both give "abc". Leading whitespace adds an empty first
            // part, so " Bearer abc" has three parts and yields an empty string; a null header is
            // caught and also yields an empty string.
            String[] headerParts = authHeaderString.split("\\s+");
            if (headerParts.length != 2) {
                return accessToken;
            }
            accessToken = headerParts[1];
        } catch (Exception ex) {
            logger
                    .error("Exception when retrieving access token from header. Stack Trace : "
                            + Arrays.toString(ex.getStackTrace()));
        }
        return accessToken;
    }

    /**
     * Get masked string for printing. Prefix with first 3 (or 2) characters followed by x's and end with
     * last 3 (or 2) characters.
     * 
     * @param secureId
     * @return
     */
    public static String getMaskedSecureIdStringToPrint(String secureId, boolean printThreeCharacter) {
        String maskedSecureIdStringForPrinting = "";
        try {
            if (secureId != null && !secureId.isEmpty()) {
                // Prefix(3 or 2) + 12x + Suffix(3 or 2)
                int numberOfCharacterToBePrinted = printThreeCharacter ? 3 : 2;
                String secureIdString = secureId.trim();
                int secureIdLength = secureIdString.length();
                // Masking needs more than 5 + n characters after trimming; shorter values, null
                // and empty all print as an empty string. With n = 3, "abcdefghij" becomes "abc"
                // plus 12 x's plus "hij"; the x count never reflects the real length.
                if (secureIdString.length() > 5 + numberOfCharacterToBePrinted) {
                    maskedSecureIdStringForPrinting = secureIdString.substring(0, numberOfCharacterToBePrinted)
                            + "xxxxxxxxxxxx"
                            + secureIdString.substring(secureIdLength - numberOfCharacterToBePrinted, secureIdLength);
                }
            }
        } catch (Throwable th) {
            logger.debug("getMaskedSecureIdStringToPrint>> " + "Masking and converting secureId to create printString is failed.");
        }
        return maskedSecureIdStringForPrinting;
    }

    /**
     * Extract the id of the token. Actually == MD5(tokenValue) as hex
     * 
     * @param tokenValue
     * @return
     */
    public static String extractTokenKey(String tokenValue) {
        if (tokenValue == null) {
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
            throw new IllegalStateException("MD5 algorithm not available. Fatal (should be in the JDK).");
        }

        try {
            byte[] bytes = digest.digest(tokenValue.getBytes("UTF-8"));
            // Signum 1 keeps the number non-negative and %032x left-pads with zeros, so the key is
            // always 32 lowercase hex digits even when the digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException("UTF-8 encoding not available. Fatal (should be in the JDK).");
        }
    }

}
