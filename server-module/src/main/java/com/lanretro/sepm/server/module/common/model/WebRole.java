/*
 * Defines three web roles, each with a numeric Value and a single-bit BitMask, and looks them up
 * by Value through a map filled once when the enum loads.
 */
package com.lanretro.sepm.server.module.common.model;

import java.util.HashMap;
import java.util.Map;

public enum WebRole {
    WEB_SYSADMIN(1, 0x8),
    WEB_ADMIN(2, 0x4),
    WEB_USER(3, 0x2);


    private static final Map<Integer, WebRole> map = new HashMap<Integer, WebRole>();

    static {
        for (WebRole webRole : WebRole.values()) {
            map.put(webRole.Value, webRole);
        }
    }
    public final int Value;
    public final int BitMask;

    WebRole(int value, int bitmask) {
        this.Value = value;
        this.BitMask = bitmask;
    }

    public static WebRole getUserRole(int value) {
        return map.get(value);
    }

    /**
     * For an unknown value, map.get returns null, so this method and getAdminTitle throw
     * NullPointerException while getUserRole returns null.
     */
    public static int getBitMask(int value) {
        return map.get(value).BitMask;
    }

    public static String getAdminTitle(int value) {
        // Cuts the four-character "WEB_" prefix, so WEB_SYSADMIN gives "sysadmin".
        return map.get(value).name().substring(4).toLowerCase();
    }
}
