/*
 * RootException subclass that wraps one message key for RootException to localize.
 */
package com.lanretro.sepm.core.exception;

public class PolicyLockedException extends RootException {

	private static final long serialVersionUID = 1L;

	public PolicyLockedException(String messageBundleKey) {
		super(messageBundleKey);

	}

}
