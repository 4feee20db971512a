package com.lanretro.sepm.core.exception;

import com.lanretro.sepm.core.common.FrameworkConstants;
import com.lanretro.sepm.core.localization.LocalizationService;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.dao.DataAccessException;
import org.springframework.ui.ModelMap;
import org.springframework.util.ReflectionUtils;

@Aspect
@Configurable(autowire = Autowire.BY_TYPE, dependencyCheck = true)
public class ExceptionAspect {
	@Autowired
	private ResourceBundleService rb;

	/**
	 * Automatic logging of exceptions
	 * 
	 * This method logs the exceptions other than RootException produced by all the DAOs
	 * in the application with the same logger as the DAO which produced the exception.
	 */
	@AfterThrowing(pointcut = "com.lanretro.sepm.core.common.SystemArchitecture.allDAOMethodCalls()", throwing = "error")
	public void logAfterThrowing(JoinPoint joinPoint, Throwable error) {
		// Only the message is logged, with no stack trace. The logger is named after the target
		// DAO class.
		if(!(error instanceof RootException)) {
			//log the error information in logger default ouput stream
			Logger logger = LoggerFactory.getLogger(joinPoint.getTarget().getClass());
			logger.error(error.getMessage());	
		}
	}

	/**
	 * This method is used as an around advice to catch the exceptions arising
	 * from all the controller methods and put the error messages in
	 * {@link org.springframework.ui.ModelMap}. When the controller method
	 * returns nothing, the target's errorPage field is returned instead.
	 */
	@Around("com.lanretro.sepm.core.common.SystemArchitecture.allControllerMethodCalls() && args(.., model, request)")
	public Object handleException(ProceedingJoinPoint joinPoint, HttpServletRequest request,
			ModelMap model) throws Throwable {

		Object returnVal = null;

		Logger logger = LoggerFactory.getLogger(joinPoint.getTarget().getClass());
		try {
			returnVal = joinPoint.proceed();
		} catch (Exception ex) {
			handleException(ex, model, request, joinPoint, logger);
		}

		// A normal null return and a caught exception both end up on the target's error page.
		if (returnVal == null) {
			returnVal = getErrorPage(joinPoint, logger);
		}

		return returnVal;
	}

	/**
	 * This method is used as an around advice to catch the exceptions arising
	 * from the Ajax requests and put the error messages in the returned
	 * {@link org.springframework.ui.ModelMap}.
	 */
	@Around("com.lanretro.sepm.core.common.SystemArchitecture.allControllerAjaxMethodCalls() && args(.., request)")
	public ModelMap handleAjaxException(ProceedingJoinPoint joinPoint, HttpServletRequest request) throws Throwable {
		ModelMap modelMap = new ModelMap();

		Logger logger = LoggerFactory.getLogger(joinPoint.getTarget().getClass());
		try {
			modelMap = (ModelMap)joinPoint.proceed();

		} catch (Exception ex) {
			// After a failure, errors go into the fresh map created above, since proceed never
			// assigned one.
			handleException(ex, modelMap, request, joinPoint, logger);

		}

		return modelMap;

	}

	/**
	 * The errorMessages attribute holds a List for a RootException and a single String otherwise.
	 * For example, a RootException built from one key yields a one-element list.
	 */
	private void handleException(Exception e, ModelMap model, HttpServletRequest request,
			ProceedingJoinPoint joinPoint, Logger logger) {

		//if an exception occurs during the method then firstly logging the exception information
		if(e != null) {
			//log the error information in logger default ouput stream
			logger.error(e.getMessage(), e);
		}
		
		Locale locale = LocalizationService.getLocale(request);

		// A RootException with no messages adds an empty list.
		if (e instanceof RootException) {
			RootException rootEx = (RootException) e;
			List errorMsgs = rootEx.getLocalizedMessages(locale);
			if(errorMsgs != null) {
				model.addAttribute(FrameworkConstants.ERROR_MESSAGE_KEY, errorMsgs);
			}			
		} else if (e instanceof DataAccessException) {
			model.addAttribute(FrameworkConstants.ERROR_MESSAGE_KEY, rb.getMessage("error.database.sql", locale));
		} else {
			model.addAttribute(FrameworkConstants.ERROR_MESSAGE_KEY, rb.getMessage("error.unexpected", locale));
		}
	}
	

	/**
	 * Any reflection failure is logged and the default below is returned instead of propagating.
	 */
	private String getErrorPage(ProceedingJoinPoint joinPoint, Logger logger) {
		String errorPage = "";

		try {
			Class targetClass = joinPoint.getTarget().getClass();
			// The field is looked up on the class and its superclasses.
			Field field = ReflectionUtils.findField(targetClass, FrameworkConstants.ERROR_PAGE);
			if (field != null) {
				ReflectionUtils.makeAccessible(field);
				errorPage = (String)field.get(joinPoint.getTarget());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return errorPage;
	}
	
}
