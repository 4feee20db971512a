/*
 * RootException subclass holding a single message key, which is localized through RootException's
 * resource bundle.
 */
package com.lanretro.sepm.core.exception;

public class CorruptDataException extends RootException {

    private static final long serialVersionUID = 1L;

    public CorruptDataException (String messageBundleKey) {
        super(messageBundleKey);
    }
}
