package com.lanretro.sepm.server.api.policies.lupolicy.model.enums;

/**
 * Day of a weekly LiveUpdate schedule. value() is the day code stored in the policy, Sunday
 * being 0.
 */
public enum Day {
    SUNDAY(0),
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6);

    private final int value;

    Day(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
