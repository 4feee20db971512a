/*
 * RootException subclass that carries one message key, which RootException localizes when asked.
 */
package com.lanretro.sepm.core.exception;

public class ConflictException extends RootException {

	private static final long serialVersionUID = 1L;

	public ConflictException(String messageBundleKey) {
		super(messageBundleKey);	
	}
}
