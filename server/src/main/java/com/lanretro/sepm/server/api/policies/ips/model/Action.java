/*
 * Lists the two actions a signature rule can take; Jackson builds values through fromValueString.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum Action {
    ALLOW,
    BLOCK
    ;

    @JsonCreator
    public static Action fromValueString(String value) throws InvalidArgumentException {
        Action result = null;
        for(Action entry: Action.values()) {
            if(entry.toString().equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if(result == null)
            throw new InvalidArgumentException("Invalid  action value!.");
        return result;
    }
}
