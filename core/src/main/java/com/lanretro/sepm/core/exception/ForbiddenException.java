/*
 * RootException subclass whose single message is the given key, localized on demand.
 */
package com.lanretro.sepm.core.exception;

public class ForbiddenException extends RootException {

	private static final long serialVersionUID = 1L;

	public ForbiddenException(String messageBundleKey) {
		super(messageBundleKey);
        
	}
}
