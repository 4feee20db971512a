/*
 * Runtime-retained method annotation that AuditAspect matches to audit each call.
 */
package com.lanretro.sepm.server.module.common.audit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.METHOD)
public @interface Auditable {
	int DEFAULT_SEVERITY = 1;
	String METHOD_REST_API = "REST API";
	
	int severity() default DEFAULT_SEVERITY;
	/**
	 * Setting this to METHOD_REST_API makes the aspect record that text as the method and read the
	 * first argument as the IP.
	 */
	String method() default "";
}
