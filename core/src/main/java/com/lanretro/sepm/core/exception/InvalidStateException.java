/*
 * RootException subclass that stores the given key as its only localizable message.
 */
package com.lanretro.sepm.core.exception;

public class InvalidStateException extends RootException {

	private static final long serialVersionUID = 1L;

	public InvalidStateException(String messageBundleKey) {
		super(messageBundleKey);

	}
}
