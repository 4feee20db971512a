/*
 * A message-only RootException subtype, declared by the Transportable methods that import, export
 * and serialize objects.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import com.lanretro.sepm.core.exception.RootException;

public class ValidationException extends RootException {
	static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
