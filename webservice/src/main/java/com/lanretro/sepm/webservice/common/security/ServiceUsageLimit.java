/*
 * Declares a method-only annotation, retained at runtime for reflection, that carries an integer
 * usage maximum.
 */
package com.lanretro.sepm.webservice.common.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceUsageLimit {

    int DEFAULT_MAX_USAGE = 1;

    /**
     * Falls back to 1 when the element is omitted.
     */
    int max() default DEFAULT_MAX_USAGE;

}
