package com.lanretro.sepm.core.common.util;

public class BooleanUtil {
    /**
     * @param value The preferred boolean value to be validated.
     * @param defaultValue Optional default boolean value.
     * @return Non-null boolean value which is either preferred or default value of specified type.
     */
    public static Boolean getBooleanValue(Boolean value, Boolean defaultValue) {
        // Falls back to FALSE when both arguments are null, so the result is never null.
        return value != null ? value : (defaultValue != null ? defaultValue : Boolean.FALSE);
    }
}
