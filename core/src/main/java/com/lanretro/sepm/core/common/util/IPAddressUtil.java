package com.lanretro.sepm.core.common.util;

import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to help with IP address related tasks.
 */
public class IPAddressUtil {

    private static Logger logger = LoggerFactory.getLogger(IPAddressUtil.class.getName());

    /**
     * Each octet is 0-255 with up to three digits, so leading zeros such as "010" are accepted.
     */
    private static final String IPV4ADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
        + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
        + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
        + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    private static ResourceBundleService resourceBundle = ServerUtil.getResourceBundle();

    /**
     * Validates an IPV4 address.
     *
     * @param ipAddress
     *            the address to validate.
     * @return <code>true</code> if and only if provided <code>ipAddress</code> is a valid IPV4 address.
     */
    public static boolean validateIPV4Address(final String ipAddress) {
        return !StringUtils.isBlank(ipAddress) && (ipAddress.trim().length() <= 256) && Pattern.matches(IPV4ADDRESS_PATTERN, ipAddress);
    }

    /**
     * Validates an IPV6 address.
     *
     * @param ipAddress
     *            the address to validate.
     * @return <code>true</code> if and only if provided <code>ipAddress</code> is a valid IPV6 address.
     */
    public static boolean validateIPV6Address(final String ipAddress) {
        return !StringUtils.isBlank(ipAddress) && InetAddressValidator.getInstance().isValidInet6Address(ipAddress);
    }

    /**
     * IP address is converted to long value.
     *
     * @param ipAddress
     * @return <code>long</code> numeric value for the IP address.
     */
    public static long getIPV4LongValue(final String ipAddress) {
        if (!validateIPV4Address(ipAddress)) {
            throw new NumberFormatException(resourceBundle.getMessage("error.invalidIPV4Address", new Object[] {ipAddress}));
        }
        final long[] ipAddressNumbers = new long[4];

        final StringTokenizer stringTokenizer = new StringTokenizer(ipAddress, ".");

        for (int i = 0; i < 4; i++) {
            ipAddressNumbers[i] = Long.parseLong(((String) stringTokenizer.nextElement()));
        }
        return ((ipAddressNumbers[0] << 24) & 0xFF000000) + ((ipAddressNumbers[1] << 16) & 0xFF0000)
            + ((ipAddressNumbers[2] << 8) & 0xFF00) + (ipAddressNumbers[3] & 0xFF);
    }

    /**
     * Get the dotted notation of the IPv4 address for the long value .
     *
     * @param ipAddress
     *            ip address in long
     * @return dotted notation of the IPv4 address for the long value
     */
    public static String getIPV4TextValue(final long ipAddress) {
        if (ipAddress == 0) {
            throw new NumberFormatException(resourceBundle.getMessage("error.invalidIPV4Address", new Object[] {Long.valueOf(ipAddress)}));
        }
        final byte byteBuffer[] = new byte[4];

        byteBuffer[0] = (byte) (ipAddress >>> 24 & 0xff);
        byteBuffer[1] = (byte) (ipAddress >>> 16 & 0xff);
        byteBuffer[2] = (byte) (ipAddress >>> 8 & 0xff);
        byteBuffer[3] = (byte) (ipAddress & 0xff);

        final StringBuilder stringBuilder = new StringBuilder();

        // Masking with 0xff turns the signed byte back into 0-255, e.g. byte -64 prints as 192.
        stringBuilder.append("" + (byteBuffer[0] & 0xff));
        for (int i = 1; i < 4; i++) {
            stringBuilder.append(".");
            stringBuilder.append("" + (byteBuffer[i] & 0xff));
        }
        return stringBuilder.toString();
    }

    /**
     * This function is used to check if the local home address/hostname has been requested
     *
     * @param address
     * @return
     */
    public static boolean isLocalHostAddress(String address) {

        boolean isLocal = false;

        if (StringUtils.isEmpty(address)) {
            return false;
        }

        // Lower-cased so "LOCALHOST" matches; names passed to resolution are lower-cased too.
        address = address.toLowerCase().trim();

        if (address.equals("localhost")) {
            return true;
        }

        // IP literals are converted without a lookup; other strings go through name resolution.
        try {
            InetAddress ip = null;

            // InetAddress converts an IP literal without a lookup (the JDK-internal
            // sun.net.util, used before, is not open to applications on Java 17).
            ip = InetAddress.getByName(address);

            if (null != ip) {

                // checks if IP is a loopback or wildcard address
                isLocal = ip.isLoopbackAddress() || ip.isAnyLocalAddress();

                // Otherwise both name and address must match this machine's primary local host
                // entry, so other addresses of a multi-homed host return false.
                if (!isLocal) {
                    // check if requested host name matches and requested host address matches with local host name and local host address of this machine respectively.
                    String requestedHostName = ip.getHostName();
                    String requestedHostAddress = ip.getHostAddress();
                    String localHostName = InetAddress.getLocalHost().getHostName();
                    String localHostAddress = InetAddress.getLocalHost().getHostAddress();
                    isLocal = localHostName.equalsIgnoreCase(requestedHostName) &&
                            localHostAddress.equalsIgnoreCase(requestedHostAddress);
                }

            }
        } catch (UnknownHostException ex) {
            // Any failure, including unresolvable names, reports false.
            ex.printStackTrace();
            isLocal = false;
        } catch (Throwable th) {
            th.printStackTrace();
            isLocal = false;
        }
        return isLocal;
    }

    /**
     * Return all the local machine IP address ignoring the loop back address.
     *
     * @return All Local Ip address.
     */
    public static List<String> getAllLocalIpAddress() {
        // Includes IPv6 and link-local addresses; an error while listing returns whatever was
        // collected so far, possibly an empty list.
        final List<String> result = new ArrayList<>();
        try {
            final Enumeration<NetworkInterface> netInterfaces
                = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                final NetworkInterface netInterface = netInterfaces.nextElement();
                final Enumeration<InetAddress> ips
                    = netInterface.getInetAddresses();
                while (ips.hasMoreElements()) {
                    final InetAddress ip = ips.nextElement();
                    if (ip != null && !ip.isLoopbackAddress()) {
                        result.add(ip.getHostAddress());
                        logger.debug("getAllLocalIpAddress>> Adding IP address {} ", ip.getHostAddress());
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Error Getting all the IP Address for local machine. ", ex);
        }
        return result;
    }
}
