package com.lanretro.sepm.server.module.common.model;

/**
 * The body of a REST error response: the HTTP status, the service error code when there is one,
 * and the message.
 */
public class ErrorTO {
    private String errorCode;
    private String appErrorCode;
    private String errorMessage;

    public ErrorTO(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorTO(String errorCode, String appErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.appErrorCode = appErrorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getAppErrorCode() {
        return appErrorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
