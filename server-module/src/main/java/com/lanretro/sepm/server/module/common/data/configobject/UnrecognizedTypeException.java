/*
 * A ValidationException subtype carrying only a message, so ValidationException handlers also
 * catch it.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

public class UnrecognizedTypeException extends ValidationException {
	static final long serialVersionUID = 1L;

	public UnrecognizedTypeException(String message) {
		super(message);
	}
}
