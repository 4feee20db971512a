/*
 * AspectJ advice that writes trace-level log entries before and after each method matched by the
 * shared controller pointcut, tagging each entry with the runtime target's class name and the
 * method signature.
 */
package com.lanretro.sepm.core.logging;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class LoggingAspect  {
	
	
	/**
	 * One static logger serves all advice, so every entry is filed under this aspect's logger and
	 * the target class appears only in the message text.
	 */
	private static Logger logger = LoggerFactory.getLogger(LoggingAspect.class.getName());  
	
	
	
	/**
	 * Runs before every join point matched by the allControllerMethodCalls pointcut and takes the
	 * class name from the runtime target object.
	 */
	@Before ("com.lanretro.sepm.core.common.SystemArchitecture.allControllerMethodCalls()")
	public void logBefore(JoinPoint joinPoint) {
		String loggerName = joinPoint.getTarget().getClass().getName();		
		// Renders like "com.x.FooController - Executing method: String
		// com.x.FooController.list()".
		logger.trace("{} - {}", loggerName, "Executing method: " + joinPoint.getSignature());
		
	}
	
	@After ("com.lanretro.sepm.core.common.SystemArchitecture.allControllerMethodCalls()")
	public void logAfter(JoinPoint joinPoint) {
		String loggerName = joinPoint.getTarget().getClass().getName();		

		logger.trace("{} - {}", loggerName, "Finished Executing: " + joinPoint.getSignature());
	}
	
	/**
	 * Builds an info entry from the target's class name followed by user and IP text.
	 */
	public void logBeforeWebService(JoinPoint joinPoint) {
		
		String className = joinPoint.getTarget().getClass().getName();		
		String userName = "User name goes here";
		String ip = "IP Address goes here";
		
		logger.info(className, className + userName + " " + ip);
	}
}
