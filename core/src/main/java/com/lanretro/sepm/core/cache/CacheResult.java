/*
 * Runtime-visible method annotation that carries a cache lifetime in seconds, so it can be read by
 * reflection.
 */
package com.lanretro.sepm.core.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface CacheResult {
	public static final int DEFAULT_CACHE_INTERVAL_IN_SECONDS = 300; //5 minutes
	// Uses that omit seconds share the constant, so changing the constant changes all of them.
	public int seconds() default DEFAULT_CACHE_INTERVAL_IN_SECONDS;
}
