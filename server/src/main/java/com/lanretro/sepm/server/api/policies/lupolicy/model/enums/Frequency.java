/*
 * Lists the four schedule frequencies as plain constants with no attached code.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.enums;

public enum Frequency {
    CONTINUOUS,
    HOURLY,
    DAILY,
    WEEKLY
}
