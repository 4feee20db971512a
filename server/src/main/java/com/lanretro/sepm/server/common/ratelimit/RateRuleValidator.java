package com.lanretro.sepm.server.common.ratelimit;

import com.lanretro.sepm.core.exception.RootException;

/**
 * This interface abstracts out the implementation to determine whether or not a particular request should be allowed or rejected
 *
 */
public interface RateRuleValidator {

	public ResponseStats validate(RequestIdentifier request) throws RootException;
}
