/*
 * RootException subclass that can be built from nothing, from a message key, or from a cause.
 */
package com.lanretro.sepm.core.exception;

public class BadFormatException extends RootException {

	private static final long serialVersionUID = 1L;

	public BadFormatException() {
		super();
	}

	public BadFormatException(String msg) {
		super(msg);
	}

	/**
	 * Its only message is the cause's toString, shown without localization.
	 */
	public BadFormatException(Throwable exception) {
		super(exception);
	}

}
