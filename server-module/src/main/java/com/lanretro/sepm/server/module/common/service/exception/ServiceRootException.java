package com.lanretro.sepm.server.module.common.service.exception;

/**
 * Parent of the exceptions the service layer hands to its REST and SOAP callers. Each carries a
 * numeric error code next to its message; the subclasses pick a default code when none is given.
 */
public class ServiceRootException extends Exception
{
    public static final long serialVersionUID = 1L;

    private final int errorCode;

    public ServiceRootException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public ServiceRootException(String message, int errorCode, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
