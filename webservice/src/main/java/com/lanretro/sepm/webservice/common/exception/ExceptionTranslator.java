/*
 * Maps any Throwable onto the web-service exception types and always throws; neither method
 * returns normally. The argument-aware entry point first handles argument errors, then hands every
 * other case to the general method. Each path logs the original throwable once before throwing.
 * Unknown failures become ServiceException with code 0. Data-access and state failures become
 * ServiceException with code 1.
 */
package com.lanretro.sepm.webservice.common.exception;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.TransactionException;

public class ExceptionTranslator {
    /**
     * Resolved once when the class loads, and used to look up localized message keys.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static Logger logger = LoggerFactory.getLogger(ExceptionTranslator.class.getName());

    /**
     * Use for methods that take arguments. An InvalidArgumentServiceException is rethrown
     * unchanged. A core InvalidArgumentException is replaced by a new one that carries only the
     * localized message, so the cause is not passed along. Anything else goes to the general
     * method.
     */
    public static void translateAndThrowException(Throwable t) throws InvalidArgumentServiceException, InsufficientAccessServiceException, ServiceException {
        if (t instanceof InvalidArgumentServiceException) {
            logger.error(t.getMessage(), t);
            throw (InvalidArgumentServiceException)t;
        } else if (t instanceof InvalidArgumentException) {
            logger.error(t.getMessage(), t);
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
        } else {
            translateAndThrowExceptionForNonArgumentMethod(t);
        }
    }

    /**
     * A null Throwable throws NullPointerException at the logging call, because t.getMessage()
     * runs before any type check.
     */
    public static void translateAndThrowExceptionForNonArgumentMethod(Throwable t) throws InsufficientAccessServiceException, ServiceException {
        logger.error(t.getMessage(), t);
        // Service-level exceptions are rethrown as they are, keeping their own message and error
        // code.
        if (t instanceof InsufficientAccessServiceException) {
            throw (InsufficientAccessServiceException)t;
        } else if (t instanceof ServiceException) {
            throw (ServiceException)t;
        } else if (!(t instanceof DAOException) && !(t instanceof InvalidStateException) && !(t instanceof DataAccessException) && !(t instanceof TransactionException)) {
            throw new ServiceException(rb.getMessage("error.webservice.unexpectedException"), 0);
        } else {
            // Data access and state failures are reported with error code 1
            throw new ServiceException(rb.getMessage("error.webservice.dataAccessError"), 1);
        }
    }
}
