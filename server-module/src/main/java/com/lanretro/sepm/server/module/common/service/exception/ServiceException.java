package com.lanretro.sepm.server.module.common.service.exception;

/**
 * A general service failure. Error code 0 is used when none is given.
 */
public class ServiceException extends ServiceRootException
{
    public static final long serialVersionUID = 1L;

    public ServiceException(String message)
    {
        super(message, 0);
    }

    public ServiceException(String message, int errorCode)
    {
        super(message, errorCode);
    }

    public ServiceException(String message, int errorCode, Throwable cause)
    {
        super(message, errorCode, cause);
    }
}
