/*
 * Maps each HTTP proxy choice to a fixed integer code from 0 to 2, which value() returns.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.enums;

public enum HttpProxyOptions {
    NO_PROXY(0), WINDOWS_INTERNET_OPTIONS_PROXY(1), CUSTOMIZED_PROXY(2);

    private final Integer value;

    HttpProxyOptions(final Integer value) {
        this.value = value;
    }

    public Integer value() {
        return this.value;
    }
}
