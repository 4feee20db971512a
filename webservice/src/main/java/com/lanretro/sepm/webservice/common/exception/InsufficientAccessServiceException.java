/*
 * Checked service exception for access failures, built on ServiceRootException. The one-argument
 * constructor uses error code 5; the other constructors let the caller supply the code and a root
 * cause.
 */
package com.lanretro.sepm.webservice.common.exception;

import com.lanretro.sepm.server.module.common.service.exception.ServiceRootException;

public class InsufficientAccessServiceException extends ServiceRootException {
    public static final long serialVersionUID = 1L;

    public InsufficientAccessServiceException(String message) {
        // Default error code 5 for this exception type.
        super(message, 5);
    }

    public InsufficientAccessServiceException(String message, int errorCode) {
        super(message, errorCode);
    }

    public InsufficientAccessServiceException(String message, int errorCode, Throwable rootCause) {
        super(message, errorCode, rootCause);
    }
}
