/*
 * Maps each FTP proxy choice to a fixed integer code from 0 to 2, which value() returns.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.enums;

public enum FtpProxyOptions {
    NO_PROXY(0), CLIENT_BROWSER_SPECIFIED_PROXY(1), CUSTOMIZED_PROXY(2);

    /**
     * Set once per constant, so reordering the constants does not change a code.
     */
    private final Integer value;

    FtpProxyOptions(final Integer value) {
        this.value = value;
    }

    public Integer value() {
        return this.value;
    }
}
