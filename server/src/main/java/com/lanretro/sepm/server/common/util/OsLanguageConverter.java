package com.lanretro.sepm.server.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This class helps in converting OS Language Id - to proper locale
 */
public class OsLanguageConverter {
    private static Map<Integer, String> localeCodeToString = null;

    private static Map<Integer, String> initLocaleMap() {
        Map<Integer, String> localeMap = new HashMap<>();
        localeMap.put(0x0409, "en-US");
        localeMap.put(0x0404, "zh-TW");
        localeMap.put(0x040C, "fr-FR");
        localeMap.put(0x0407, "de-DE");
        localeMap.put(0x040A, "es-ES");
        localeMap.put(0x0411, "ja-JP");
        return localeMap;
    }

    /**
     * Converts results from AgentPropertyLCID to windows internal
     * locale id supported on the CAC.
     */
    public static String convertLangCodeToString(Integer code) {
        if (localeCodeToString == null) {
            localeCodeToString = initLocaleMap();
        }
        Integer localCode = 0x0400 + code;
        if (localeCodeToString.keySet().contains(localCode)) {
            return localeCodeToString.get(localCode);
        }
        return null;
    }
}
