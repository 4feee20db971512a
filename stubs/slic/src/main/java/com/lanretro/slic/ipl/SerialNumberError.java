// Stand-in for the outside licensing library (com.lanretro.slic.ipl), which no registry serves.
// It always refuses: see InputValidator.
package com.lanretro.slic.ipl;

/**
 * Why a serial number was refused.
 */
public class SerialNumberError {

    public enum Reason {
        FIELD_IS_MANDATORY,
        INVALID_FORMAT
    }

    private final Reason reason;

    public SerialNumberError(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
