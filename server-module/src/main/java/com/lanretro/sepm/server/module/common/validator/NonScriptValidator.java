/*
 * Rejects text that contains a script tag fragment, in raw, escaped or encoded form, or the word
 * "javascript". Null text passes.
 */
package com.lanretro.sepm.server.module.common.validator;

/**
 * <p/>
 * This class validates and ensures text doesn't have any script tags
 */
public class NonScriptValidator implements InputValidator{
    private static final String[] INPUT_VALIDATION_SCRIPT_FILTER_PARAMS = {
            "<script", "/script", "&lt;script", "%3cscript", "javascript"};

    @Override
    public boolean isValid(String text) {
        if (text != null) {
            text = text.toLowerCase();
            for (int i = 0; i < INPUT_VALIDATION_SCRIPT_FILTER_PARAMS.length; ++i) {
                // The "javascript" entry makes ordinary prose such as "JavaScript tutorial"
                // invalid too.
                if (text.indexOf(INPUT_VALIDATION_SCRIPT_FILTER_PARAMS[i]) > -1) return false;
            }
        }
        return true;
    }
}
