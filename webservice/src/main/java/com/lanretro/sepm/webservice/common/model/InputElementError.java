/*
 * Immutable value that ties an input string to an error code and message. All fields are public
 * and final. Any argument that is not given defaults to an empty string or code 0.
 */
package com.lanretro.sepm.webservice.common.model;

public class InputElementError {
    private static final String DEFAULT_INPUT = "";
    private static final int DEFAULT_ERROR_CODE = 0;
    private static final String DEFAULT_ERROR_MESSAGE = "";
    public final String input;
    public final int errorCode;
    public final String errorMessage;

    /**
     * Defaults: empty input, code 0, empty message.
     */
    public InputElementError() {
        this.input = DEFAULT_INPUT;
        this.errorCode = DEFAULT_ERROR_CODE;
        this.errorMessage = DEFAULT_ERROR_MESSAGE;
    }

    /**
     * The message defaults to an empty string. Null arguments are stored as given.
     */
    public InputElementError(String input, int errorCode) {
        this.input = input;
        this.errorCode = errorCode;
        this.errorMessage = DEFAULT_ERROR_MESSAGE;
    }

    public InputElementError(String input, int errorCode, String errorMessage) {
        this.input = input;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
