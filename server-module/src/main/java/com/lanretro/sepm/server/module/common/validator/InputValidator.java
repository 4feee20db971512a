package com.lanretro.sepm.server.module.common.validator;

/**
 * Base interface for the input validator classes
 *
 */
public interface InputValidator {
    /**
     * Returns true when the value is acceptable. Every implementation here also returns true for
     * null.
     */
    boolean isValid(final String value);
}
