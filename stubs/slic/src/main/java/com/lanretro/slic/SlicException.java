// Stand-in for the outside licensing library (com.lanretro.slic), which no registry serves.
// It always refuses: see README ("Licensing library stand-in").
package com.lanretro.slic;

/**
 * Raised when a licence cannot be read or verified. The status tells the caller why.
 */
public class SlicException extends Exception {
    /** The licence could not be verified: this stand-in holds no means to check a signature. */
    public static final int STATUS_NOT_VERIFIABLE = -1;

    private final int status;

    public SlicException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
