/*
 * RootException subclass that carries one message key. Arguments may be supplied, and they are
 * substituted into the localized text.
 */
package com.lanretro.sepm.core.exception;

public class InvalidArgumentException extends RootException {
	private static final long serialVersionUID = 1L;
	
	public InvalidArgumentException(String messageBundleKey) {
		super(messageBundleKey);

	}

	public InvalidArgumentException(String messageKey, Object... messageArgs) {
		super(messageKey, messageArgs);
	}


}
