package com.lanretro.sepm.server.common.exception.handler;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AcquiringResourceLockFailedException;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.model.ErrorTO;
import com.lanretro.sepm.server.module.common.service.exception.IllegalStateServiceException;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.validator.NonHTMLValidator;
import com.lanretro.sepm.server.module.common.validator.NonScriptValidator;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.TypeMismatchException;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Exception handler for controller classes.
 *
 */
@ControllerAdvice
@SuppressWarnings("PMD.TooManyMethods")
public class GlobalControllerExceptionHandler {

    static final Logger LOG = LoggerFactory.getLogger(GlobalControllerExceptionHandler.class);
    /**
     * The bundle is fetched once, when the class loads, and shared by all handlers.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static final String ERROR_TOKEN_PREFIX = "error.";

    //Spring uses it as a prefix while throwing exception when  request body is empty
    private static final String ERROR_EMPTY_PAYLOAD_PREFIX = "Required request body is missing:";

    /**
     * Common exception handler for uncaught exceptions.
     *
     * @param ex       Exception instance which has been thrown
     * @param response the HTTP Servlet response
     * @return ErrorTO - error information
     */
    @ExceptionHandler({ Exception.class, RuntimeException.class })
    @ResponseBody
    public ErrorTO handleAllExceptions(Exception ex, HttpServletResponse response) {
        // Catch-all for exceptions no narrower handler here matches. Any exception whose cause is
        // a ValidationException becomes a 400. A message equal to the localized invalid-token text
        // becomes a 401. Everything else becomes a bare 500, with no exception text sent to the
        // client.
        final String exceptionMessage = ex.getMessage();

        LOG.error("EXCEPTION: " + exceptionMessage, ex);

        Throwable cause = ex.getCause();
        //Check if validation exception thrown from the service is to be bypassed
        if (cause != null && cause instanceof ValidationException) {
            // The status is set by hand because calling the 400 handler directly does not apply
            // its @ResponseStatus.
            response.setStatus(HttpStatus.BAD_REQUEST.value());
            return handleInvalidArgumentExceptions(ex, response);
        }

        // Frame standard response based on exception message
        if (!StringUtils.isEmpty(exceptionMessage)
                && exceptionMessage.equalsIgnoreCase(rb.getMessage("error.webservice.invalidToken"))) {
            response.setStatus(HttpStatus.UNAUTHORIZED.value());
            return new ErrorTO(HttpStatus.UNAUTHORIZED.toString(),
                    HttpStatus.UNAUTHORIZED.getReasonPhrase() + ". " + rb.getMessage("error.webservice.invalidToken"));
        }

        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        return new ErrorTO(HttpStatus.INTERNAL_SERVER_ERROR.toString(), HttpStatus.INTERNAL_SERVER_ERROR
                .getReasonPhrase());
    }

    /**
     * Common exception handler method for IllegalArgumentExceptions.
     *
     * @param ex       Exception instance which has been thrown.
     * @param response the HTTP Servlet response
     * @return ErrorTO - error information
     */
    @ExceptionHandler({ IllegalArgumentException.class, InvalidArgumentException.class,
            TypeMismatchException.class, InvalidArgumentServiceException.class,
            MethodArgumentNotValidException.class, com.lanretro.sepm.core.exception.UnsupportedOperationException.class,
            ValidationException.class,
            HttpMediaTypeNotAcceptableException.class, HttpMessageNotReadableException.class })
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorTO handleInvalidArgumentExceptions(Exception ex, HttpServletResponse response) {
        LOG.error("EXCEPTION: " + ex.getMessage(), ex);
        return new ErrorTO(HttpStatus.BAD_REQUEST.toString(), getExceptionMessage(ex));
    }

    /**
     * Common exception handler method for IllegalStateException.
     *
     * @param ex       Exception instance which has been thrown.
     * @param response the HTTP Servlet response
     * @return ErrorTO - error information description.
     */
    @ExceptionHandler({ IllegalStateException.class, IllegalStateServiceException.class })
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorTO handleIllegalStateServiceExceptions(Exception ex, HttpServletResponse response) {
        LOG.error("EXCEPTION: ", ex.getMessage(), ex);
        // Only IllegalStateServiceException carries an error code. It is sent as an extra field
        // next to the status.
        if (ex instanceof IllegalStateServiceException) {
            IllegalStateServiceException excIllegalState = (IllegalStateServiceException) ex;

            return new ErrorTO(HttpStatus.BAD_REQUEST.toString(), String.valueOf(excIllegalState.getErrorCode()),
                    getExceptionMessage(ex));
        }
        return new ErrorTO(HttpStatus.BAD_REQUEST.toString(), getExceptionMessage(ex));
    }

    /**
     * Common exception handler method for ObjectNotFoundException
     *
     * @param ex       Exception instance which has been thrown
     * @param response the HTTP Servlet response
     * @return ErrorTO
     */
    @ExceptionHandler(ObjectNotFoundException.class)
    @ResponseStatus(HttpStatus.GONE)
    @ResponseBody
    public ErrorTO handleObjectNotFoundExceptions(Exception ex, HttpServletResponse response) {
        LOG.error("EXCEPTION: " + ex.getMessage(), ex);
        // A missing object is reported as 410 GONE, not 404.
        return new ErrorTO(HttpStatus.GONE.toString(), getExceptionMessage(ex));
    }

    /**
     * Common exception handler method for generic authorization related exceptions
     *
     * @param ex       Exception instance which has been thrown
     * @param response the HTTP Servlet response
     * @return ErrorTO
     */
    @ExceptionHandler({ AuthorizationException.class, InsufficientAuthenticationException.class,InvalidTokenException.class })
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    @ResponseBody
    public ErrorTO handleAuthorizationExceptions(Exception ex, HttpServletResponse response) {
        // An invalid token is logged at warn level with the fixed localized text and no stack
        // trace. Other authorization failures are logged with a trace.
        if(ex instanceof InvalidTokenException) {
            LOG.warn(rb.getMessage("error.webservice.invalidToken"));
        } else {
            LOG.error("EXCEPTION: " + ex.getMessage(), ex);
        }
        return new ErrorTO(HttpStatus.UNAUTHORIZED.toString(), getExceptionMessage(ex));
    }

    /**
     * Common exception handler method for generic forbidden access exceptions
     *
     * @param ex       Exception instance which has been thrown
     * @param response the HTTP Servlet response
     * @return ErrorTO
     */
    @ExceptionHandler(ForbiddenException.class)
    @ResponseStatus(HttpStatus.FORBIDDEN)
    @ResponseBody
    public ErrorTO handleForbiddenExceptions(Exception ex, HttpServletResponse response) {
        LOG.error("EXCEPTION: " + ex.getMessage(), ex);
        return new ErrorTO(HttpStatus.FORBIDDEN.toString(), getExceptionMessage(ex));
    }

    /**
     * Common exception handler method for exceptions related to conflicts
     *
     * @param ex       Exception instance which has been thrown
     * @param response the HTTP Servlet response
     * @return ErrorTO
     */
    @ExceptionHandler(ConflictException.class)
    @ResponseStatus(HttpStatus.CONFLICT)
    @ResponseBody
    public ErrorTO handleConflictExceptions(Exception ex, HttpServletResponse response) {
        LOG.error("EXCEPTION: " + ex.getMessage(), ex);
        return new ErrorTO(HttpStatus.CONFLICT.toString(), getExceptionMessage(ex));
    }

    /**
     * Common exception handler method for exceptions related to resource locks
     *
     * @param ex       Exception instance which has been thrown
     * @param response the HTTP Servlet response
     * @return ErrorTO
     */
    @ExceptionHandler({ PolicyLockedException.class, AcquiringResourceLockFailedException.class })
    @ResponseStatus(HttpStatus.LOCKED)
    @ResponseBody
    public ErrorTO handleResourceLockedExceptions(Exception ex, HttpServletResponse response) {
        LOG.error("EXCEPTION: " + ex.getMessage(), ex);
        // Both policy-lock and lock-acquisition failures map to 423 LOCKED.
        return new ErrorTO(HttpStatus.LOCKED.toString(), getExceptionMessage(ex));
    }

    /**
     * Common exception handler method for exceptions related to unprocessable entities
     *
     * @param ex       Exception instance which has been thrown
     * @param response the HTTP Servlet response
     * @return ErrorTO
     */
    @ExceptionHandler(UnprocessableException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public ErrorTO handleUnprocessableExceptions(Exception ex, HttpServletResponse response) {
        LOG.error("EXCEPTION: " + ex.getMessage(), ex);
        return new ErrorTO(HttpStatus.UNPROCESSABLE_ENTITY.toString(), getExceptionMessage(ex));
    }

    /**
     * This method is used to get exception message from the exception object or if the exception message is token
     * reference, it will be used to look up the error code value.
     * For type mismatches, the cause's message is cut off from the message.
     *
     * @param ex Exception instance which has been thrown
     * @return String Final exception message
     */
    private String getExceptionMessage(Exception ex) {
        String msg=ex.getMessage();

        // Spring's empty-request-body message is replaced with a localized one. Other
        // unreadable-body messages pass through unchanged.
        if(ex instanceof HttpMessageNotReadableException && StringUtils.isNotEmpty(msg) && msg.startsWith
                (ERROR_EMPTY_PAYLOAD_PREFIX)) {
            msg = rb.getMessage("error.webservice.emptyPayload");
        } else if(ex instanceof RootException) {
            RootException rootExc = (RootException) ex;
            // A RootException's localized message wins only when it is not blank. Otherwise the
            // raw message is kept.
            if (!StringUtils.isBlank(rootExc.getLocalizedMessage())) {
                msg = rootExc.getLocalizedMessage();
            }
        }

        // A null message skips the lookup and filtering and is returned as null.
        if (msg != null) {
            // Runs after the substitutions above, so a message starting with "error." is treated
            // as a bundle key and replaced by its text. A localized message that itself starts
            // with "error." is looked up again.
            msg = msg.startsWith(ERROR_TOKEN_PREFIX) ? rb.getMessage(msg) : msg;

            if(ex instanceof TypeMismatchException) {
                TypeMismatchException typeMismatchExc = (TypeMismatchException) ex;

                // Keep only the part of the message before the cause's message.
                String causeStr = typeMismatchExc.getCause().getMessage();
                if(causeStr != null) {
                    // Cuts the message at the first occurrence of the cause's text. For example,
                    // "A: B" with cause message "B" becomes "A: ".
                    msg = msg.substring(0, msg.indexOf(causeStr));
                }
            }

            if(ex instanceof MethodArgumentNotValidException) {
                MethodArgumentNotValidException methodArgumentNotValidexc = (MethodArgumentNotValidException) ex;
                // Only the first binding error's default message is kept, and it replaces
                // everything computed above.
                msg = methodArgumentNotValidexc.getBindingResult().getAllErrors().get(0).getDefaultMessage();
            }

            NonHTMLValidator htmlValidator = new NonHTMLValidator();
            NonScriptValidator scriptValidator = new NonScriptValidator();

            //Check for filtering the error message
            if (!htmlValidator.isValid(msg) || !scriptValidator.isValid(msg)) {
                msg = rb.getMessage("error.exception.illegalString");
            }
        }

        return msg;
    }
}
