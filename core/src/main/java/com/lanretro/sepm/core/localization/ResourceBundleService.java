package com.lanretro.sepm.core.localization;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Looks up localized messages in the properties bundles named by {@link #setBasenames(String...)}.
 * Arguments fill the {0}-style placeholders; a missing locale means the JVM default.
 */
public class ResourceBundleService extends ResourceBundleMessageSource {

    public ResourceBundleService() {
        setDefaultEncoding("UTF-8");
    }

    public String getMessage(String key) {
        return getMessage(key, null, (Locale) null);
    }

    public String getMessage(String key, Object[] args) {
        return getMessage(key, args, (Locale) null);
    }

    /** Fills the single placeholder {0} with the given value. */
    public String getMessage(String key, String arg) {
        return getMessage(key, new Object[] {arg}, (Locale) null);
    }

    public String getMessage(String key, Locale locale) {
        return getMessage(key, null, locale);
    }

    /** @return whether one of the bundles holds the key. */
    public boolean hasMessageKey(String key) {
        return key != null && resolveCodeWithoutArguments(key, Locale.getDefault()) != null;
    }
}
