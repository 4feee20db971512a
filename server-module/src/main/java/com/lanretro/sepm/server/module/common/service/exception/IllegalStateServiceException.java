/*
 * Service exception carrying a message, a numeric error code and optionally a cause, all passed
 * unchanged to ServiceRootException.
 */
package com.lanretro.sepm.server.module.common.service.exception;

public class IllegalStateServiceException extends ServiceRootException
{
    public static final long serialVersionUID = 1L;

    /**
     * Without an explicit code the error code is 0.
     */
    public IllegalStateServiceException(String message)
    {
        super(message, 0);
    }

    public IllegalStateServiceException(String message, int errorCode)
    {
        super(message, errorCode);
    }

    public IllegalStateServiceException(String message, int errorCode, Throwable cause)
    {
        super(message, errorCode, cause);
    }

}
