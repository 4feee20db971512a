package com.lanretro.sepm.server.module.common.validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Marks a list of Strings whose non-empty entries must be GUIDs, checked by GuidListConstraintValidator.
 * A null or empty list passes.
 */
@Documented
@Constraint(validatedBy = GuidListConstraintValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface GuidListConstraint {

    String message() default "{error.input.guid.invalid}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
