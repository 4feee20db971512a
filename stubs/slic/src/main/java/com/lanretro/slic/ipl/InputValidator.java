// Stand-in for the outside licensing library (com.lanretro.slic.ipl), which no registry serves.
// It always refuses: every serial number answers with an error.
package com.lanretro.slic.ipl;

/**
 * Checks serial numbers before they are sent to the licensing server.
 */
public class InputValidator {

    /**
     * Returns the error for the serial number: FIELD_IS_MANDATORY when it is null or blank,
     * otherwise INVALID_FORMAT, since this stand-in knows no valid serial-number format.
     */
    public static SerialNumberError validateSerialNumber(String serialNumber) {
        if (serialNumber == null || serialNumber.trim().isEmpty()) {
            return new SerialNumberError(SerialNumberError.Reason.FIELD_IS_MANDATORY);
        }
        return new SerialNumberError(SerialNumberError.Reason.INVALID_FORMAT);
    }
}
