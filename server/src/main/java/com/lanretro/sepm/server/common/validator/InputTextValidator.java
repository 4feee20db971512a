/*
 * Bean Validation validator for InputTextConstraint: initialize fills a list with HTML, script and
 * XXE checks, and isValid runs them in that order, failing on the first that rejects the text.
 * initialize must run before isValid, or the list is empty and every value passes.
 */
package com.lanretro.sepm.server.common.validator;

import com.lanretro.sepm.server.module.common.validator.InputValidator;
import com.lanretro.sepm.server.module.common.validator.NonHTMLValidator;
import com.lanretro.sepm.server.module.common.validator.NonScriptValidator;
import com.lanretro.sepm.server.module.common.validator.NonXXEValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class InputTextValidator implements ConstraintValidator<InputTextConstraint, String> {
    private List<InputValidator> validators = new ArrayList<>();

    @Override
    public void initialize(InputTextConstraint inputText) {
        validators.add(new NonHTMLValidator());
        validators.add(new NonScriptValidator());
        validators.add(new NonXXEValidator());
    }

    @Override
    public boolean isValid(String text, ConstraintValidatorContext context) {
        Iterator<InputValidator> it = validators.iterator();
        while(it.hasNext()) {
            InputValidator validator = it.next();
            // Later validators are not consulted once one rejects, and null text is passed to each
            // one unchanged.
            if (!validator.isValid(text)) {
                return false;
            }
        }
        return true;
    }
}
