/*
 * Validates IP address text and expands IPv6 text to its full eight-group, four-digit form.
 * validateIPAddress picks an IPv6 or IPv4 check by the delimiter it finds and throws a localized
 * InvalidArgumentServiceException when the check fails. getDecompressedIpv6Addr pads each group
 * with addZeroAsPrefix, fills any "::" gap with zero groups, and turns a trailing dotted IPv4 part
 * into two hex groups, recursing on itself when there is no "::".
 */
package com.lanretro.sepm.webservice.common.validation;

import com.lanretro.sepm.core.common.util.IPAddressUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.net.Inet6Address;
import java.net.UnknownHostException;

public class IpValidator {
    private static final String IPV4_DELIMITER = ".";
    private static final String IPV6_DELIMITER = ":";
    /**
     * Shared message bundle used only to build the localized error text for a rejected address.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * A ':' anywhere selects the IPv6 check; otherwise a '.' selects the IPv4 check; text with
     * neither keeps result false and is rejected.
     */
    public static void validateIPAddress(String ipAddress) throws InvalidArgumentServiceException {
        boolean result = false;

        //IPv6
        if (ipAddress.indexOf(IPV6_DELIMITER) != -1) {
            result = IPAddressUtil.validateIPV6Address(ipAddress);
        }
        //IPv4
        else if (ipAddress.indexOf(IPV4_DELIMITER) >= 0) {
            // Only reached when no ':' occurs, so IPv6 text with a dotted part is not checked here.
            result = IPAddressUtil.validateIPV4Address(ipAddress);
        }
        // The offending address is passed as the message argument so the error names the rejected
        // value.
        if (!result) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.computerIPs.invalid",
                    new Object[]{ipAddress}));
        }
    }

    /**
     * Example: "fe80::1" gives first part ":fe80" (1 group), last part ":0001" (1 group), then
     * 8-2=6 zero groups between, and "fe80:0000:0000:0000:0000:0000:0000:0001" after the leading
     * ':' is stripped.
     */
    public static String getDecompressedIpv6Addr(String ipv6ShortAddress) {
        StringBuilder longIpv6Addr = new StringBuilder("");
        int isMixedMode = 0;

        if (ipv6ShortAddress.contains("::")) {

            // For "::" itself, split drops the trailing empty strings and yields an empty array,
            // so only the zero fill below runs and gives eight "0000" groups; for "fe80::" the
            // array has one element and no last part is built.
            String[] addressParts = ipv6ShortAddress.split("::");

            int firstPartLength = 0;

            // The first part is empty when the address starts with '::'
            if (addressParts.length > 0 && !addressParts[0].isEmpty()) {
                String[] firstPart = addressParts[0].split(":");
                firstPartLength = firstPart.length;
                for (int i = 0; i < firstPartLength; i++) {
                    //If any hex block length < 4, add zeros to it as prefix
                    if (firstPart[i].length() != 4) {
                        firstPart[i] = addZeroAsPrefix(firstPart[i]);
                    }
                    longIpv6Addr.append(":").append(firstPart[i]);
                }
            }
            StringBuilder lastPartLongIpv6 = new StringBuilder("");
            int lastPartLength = 0;

            // Part after '::', which may end in an IPv4 address (mixed mode)
            if (addressParts.length == 2) {
                if (addressParts[1].contains(":") || addressParts[1].contains(".")) {
                    String[] lastPart = addressParts[1].split(":");
                    lastPartLength = lastPart.length;
                    for (int i = 0; i < lastPartLength; i++) {
                        if (i == lastPartLength - 1 && lastPart[i].contains(".")) {
                            try {
                                Inet6Address inetAddress = (Inet6Address) Inet6Address.getByName("::" + lastPart[i]);

                                // InetAddress.toString() gives "/" plus the address in full
                                // uncompressed form, so splitting on ':' yields eight pieces and
                                // pieces 6 and 7 are the two groups holding the IPv4 bytes.
                                String[] mixedModeLast2BytesArray = inetAddress.toString().split(":");
                                lastPart[i] = addZeroAsPrefix(mixedModeLast2BytesArray[6]) + ":" + addZeroAsPrefix(mixedModeLast2BytesArray[7]);

                                // The dotted part was counted as one group in lastPartLength but
                                // expands to two, so this extra one keeps the middle zero fill
                                // from overshooting eight groups.
                                isMixedMode = 1;
                            } catch (UnknownHostException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // If length < 4 add zeros as prefix
                        else if (lastPart[i].length() != 4) {
                            lastPart[i] = addZeroAsPrefix(lastPart[i]);
                        }
                        lastPartLongIpv6.append(":").append(lastPart[i]);
                    }
                } else {
                    // A last part with no ':' or '.' is one group, e.g. "1" becomes ":0001".
                    lastPartLength = 1;
                    lastPartLongIpv6.append(":").append(addZeroAsPrefix(addressParts[1]));
                }
            }
            // Groups still missing from eight are the ones "::" stood for; each is written as
            // "0000".
            int middlePartlength = 8 - (firstPartLength + lastPartLength + isMixedMode);
            for (int i = 0; i < middlePartlength; i++) {
                longIpv6Addr.append(":").append(addZeroAsPrefix(""));
            }
            longIpv6Addr.append(lastPartLongIpv6);
        } else {
            // Without '::' no zero groups are inserted, and each block is only padded. A trailing
            // dotted IPv4 part becomes its two groups, the last two of "::" plus that part.
            String[] eachHexateBlockArray = ipv6ShortAddress.split(":");
            for (String eachHexateBlock : eachHexateBlockArray) {
                if (eachHexateBlock.contains(".")) {
                    eachHexateBlock = getDecompressedIpv6Addr("::" + eachHexateBlock).substring(30);
                } else if (eachHexateBlock.length() != 4) {
                    eachHexateBlock = addZeroAsPrefix(eachHexateBlock);
                }
                longIpv6Addr.append(":").append(eachHexateBlock);
            }
        }

        String longIpv6AddrStr = longIpv6Addr.toString();
        // Every group was appended with a leading ':', so only the first one is removed to give a
        // plain colon-separated result.
        if (longIpv6AddrStr.startsWith(":")) {
            longIpv6AddrStr = longIpv6AddrStr.replaceFirst(":", "");
        }

        return longIpv6AddrStr;
    }

    /**
     * Left-pads a hex group with zeros to four characters, e.g. "a" gives "000a" and "" gives
     * "0000"; text of four or more characters is returned unchanged.
     */
    public static String addZeroAsPrefix(String eachHexaSubAddr) {
        switch (eachHexaSubAddr.length()) {
        case 0:
            eachHexaSubAddr = "0000";
            break;
        case 1:
            eachHexaSubAddr = "000" + eachHexaSubAddr;
            break;
        case 2:
            eachHexaSubAddr = "00" + eachHexaSubAddr;
            break;
        case 3:
            eachHexaSubAddr = "0" + eachHexaSubAddr;
            break;
        default:
            break;
        }
        return eachHexaSubAddr;
    }
}
