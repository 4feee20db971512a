/*
 * Maps five risk levels to the integers 100 to 500. @JsonValue writes a level as its bare number,
 * and the @JsonCreator factory turns a number back into a level. HidConfiguration's setters reuse
 * the same factory to reject other values.
 */
package com.lanretro.sepm.server.api.policies.hidpolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum RiskLevelEnum {
    LEVEL5(500),
    LEVEL4(400),
    LEVEL3(300),
    LEVEL2(200),
    LEVEL1(100);

    private int value;

    RiskLevelEnum(int value) {
        this.value = value;
    }
    @JsonValue
    public int getValue() {
        return value;
    }

    @JsonCreator
    public static RiskLevelEnum getLevelFor(Integer value) throws InvalidArgumentException {
        RiskLevelEnum returnValue = null;
        if (value == null) {
            throw new InvalidArgumentException("error.policy.risklevelenum.invalid");
        }
        if (value.equals(LEVEL1.getValue())) {
            returnValue = LEVEL1;
        } else if (value.equals(LEVEL2.getValue())) {
            returnValue = LEVEL2;
        } else if (value.equals(LEVEL3.getValue())) {
            returnValue = LEVEL3;
        } else if (value.equals(LEVEL4.getValue())) {
            returnValue = LEVEL4;
        } else if (value.equals(LEVEL5.getValue())) {
            returnValue = LEVEL5;
        } else {
            throw new InvalidArgumentException("error.policy.risklevelenum.invalid");
        }
        return returnValue;
    }
}
