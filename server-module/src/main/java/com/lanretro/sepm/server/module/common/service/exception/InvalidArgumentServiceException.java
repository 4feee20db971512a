/*
 * Service-layer exception for an invalid argument that passes a message and a numeric code, plus
 * an optional cause, up to ServiceRootException.
 */
package com.lanretro.sepm.server.module.common.service.exception;

public class InvalidArgumentServiceException extends ServiceRootException {
    public static final long serialVersionUID = 1L;

    public InvalidArgumentServiceException(String message) {
        // Callers who give only a message get code 3.
        super(message, 3);
    }

    public InvalidArgumentServiceException(String message, int code) {
        super(message, code);
    }

    public InvalidArgumentServiceException(String message, int code, Throwable t) {
        super(message, code, t);
    }
}
