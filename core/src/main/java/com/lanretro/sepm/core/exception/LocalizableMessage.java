package com.lanretro.sepm.core.exception;

import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.util.Locale;

/**
 * Implementations either look up a key in the bundle or return fixed text unchanged.
 */
public interface LocalizableMessage {
    /** 
     * @return the message key associated with this message, or null if there
     * is no message key.
     */
    String getMessageKey();

    /**
     * @return a localized message with the given locale. 
     */
    String localize(ResourceBundleService rb, Locale locale);

}
