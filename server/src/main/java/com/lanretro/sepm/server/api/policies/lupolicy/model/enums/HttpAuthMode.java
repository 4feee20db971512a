/*
 * Maps the two HTTP authentication modes to fixed integer codes 0 and 1, returned by value().
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.enums;

public enum HttpAuthMode {
    BASIC_AUTH(0), NT_LAN_MANAGED_AUTH(1);

    private final Integer value;

    HttpAuthMode(final Integer value) {
        this.value = value;
    }

    public Integer value() {
        return this.value;
    }
}
