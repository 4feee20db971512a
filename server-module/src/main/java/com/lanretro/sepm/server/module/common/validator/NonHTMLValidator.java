/*
 * Rejects text that contains an HTML or IMG tag fragment in plain, entity-escaped or URL-encoded
 * form. Null text passes.
 */
package com.lanretro.sepm.server.module.common.validator;

/**
 * <p/>
 * This class validates and ensures non-HTML text doesn't have any invalid tags
 */
public class NonHTMLValidator implements InputValidator{
    private static final String[] INPUT_VALIDATION_HTML_FILTER_PARAMS =
            { "<html", "/html", "&lt;html", "%3chtml", "<img", "/img", "&lt;img", "%3cimg" };
    @Override
    public boolean isValid(String text) {
        if (text != null) {
            // Lowercasing makes matching case-insensitive, so "<IMG src" hits "<img".
            text = text.toLowerCase();
            for (int i = 0; i < INPUT_VALIDATION_HTML_FILTER_PARAMS.length; ++i) {
                // This is a plain substring match anywhere, so "</html>" is caught by "/html".
                if (text.indexOf(INPUT_VALIDATION_HTML_FILTER_PARAMS[i]) > -1) return false;
            }
        }
        return true;
    }
}
