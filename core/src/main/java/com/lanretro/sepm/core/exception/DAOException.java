package com.lanretro.sepm.core.exception;

/**
 * Raised when data cannot be read or written. The message is a bundle key or plain text.
 */
public class DAOException extends RootException {

    private static final long serialVersionUID = 1L;

    public DAOException() {
        super();
    }

    public DAOException(String messageBundleKey) {
        super(messageBundleKey);
    }

    public DAOException(String messageBundleKey, Throwable cause) {
        super(messageBundleKey, cause);
    }

    public DAOException(Throwable cause) {
        super(cause);
    }
}
