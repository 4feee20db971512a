/*
 * RootException subclass built either from a message key or from a cause, whose toString becomes
 * its unlocalized message.
 */
package com.lanretro.sepm.core.exception;

public class ObjectNotFoundException extends RootException {

	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String messageBundleKey) {
		super(messageBundleKey);

	}	
	
	public ObjectNotFoundException(Throwable ex) {
		super(ex);
	}
}
