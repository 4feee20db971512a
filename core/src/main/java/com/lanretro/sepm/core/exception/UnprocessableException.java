/*
 * RootException subclass that records the given key as its single externalized message.
 */
package com.lanretro.sepm.core.exception;

public class UnprocessableException extends RootException {

	private static final long serialVersionUID = 1L;

	public UnprocessableException(String messageBundleKey) {
		super(messageBundleKey);

	}	
	
}
