/*
 * RootException subclass whose message key, with optional substitution arguments or a cause,
 * becomes the single externalized message that RootException localizes.
 */
package com.lanretro.sepm.core.exception;

public class AuthorizationException extends RootException {

	private static final long serialVersionUID = 1L;
	
	public AuthorizationException(String messageBundleKey) {
		super(messageBundleKey);
	}

	public AuthorizationException(String messageKey, Object... messageArgs) {
		super(messageKey, messageArgs);
	}


	public AuthorizationException(String messageKey, Throwable exception) {
		super(messageKey, exception);
	}

}
