package com.lanretro.sepm.server.module.common.validator;

/**
 * <p/>
 * This class validates and ensures non-xxe text doesn't have any invalid tags
 * For example:
 * <!DOCTYPE foo [
 *  <!ENTITY xxe SYSTEM "/etc/hosts">
 * ]>
 * <foo>&xxe;</foo>'
 */
public class NonXXEValidator implements InputValidator{
    /**
     * Matched without the leading "<", so "!doctype" or "!entity" anywhere, even in plain text,
     * fails. Entries must stay lowercase.
     */
    private static final String[] INPUT_VALIDATION_XXE_FILTER_PARAMS = {
            "!entity", "!doctype" };

    @Override
    public boolean isValid(String text) {
        // A null text is valid.
        if (text != null) {
            text = text.toLowerCase();
            for (int i = 0; i < INPUT_VALIDATION_XXE_FILTER_PARAMS.length; ++i) {
                if (text.indexOf(INPUT_VALIDATION_XXE_FILTER_PARAMS[i]) > -1) return false;
            }
        }
        return true;
    }
}
