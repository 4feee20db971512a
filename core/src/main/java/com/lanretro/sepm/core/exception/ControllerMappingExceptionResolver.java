/*
 * Resolves controller exceptions through Spring's mapping resolver, but logs only exceptions that
 * are not RootException subclasses, with their message and stack trace.
 */
package com.lanretro.sepm.core.exception;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

public class ControllerMappingExceptionResolver extends SimpleMappingExceptionResolver {
	private static Logger logger = LoggerFactory.getLogger(ControllerMappingExceptionResolver.class.getName());
	
	@Override
	protected void logException(Exception ex, HttpServletRequest request) {
		// RootException and its subclasses are skipped here, so they produce no log entry from
		// this resolver.
		if (!(ex instanceof RootException)) {
			logger.error(ex.getMessage(), ex);
		}
	}
}
