package com.lanretro.sepm.core.exception;

/**
 * Raised when a requested operation is not supported. The message is a bundle key or plain text.
 */
public class UnsupportedOperationException extends RootException {

    private static final long serialVersionUID = 1L;

    public UnsupportedOperationException(String messageBundleKey) {
        super(messageBundleKey);
    }
}
