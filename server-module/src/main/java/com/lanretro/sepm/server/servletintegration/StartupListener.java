/*
 * Ties the scheduled tasks to the web application's lifecycle. On start it loads a logging utility
 * class, takes the TaskScheduler bean from the Spring web context and starts its tasks, then
 * switches off one Spring MVC logging package. On shutdown it stops the tasks on the same
 * scheduler instance, which it keeps in a field. That is why stopping only happens when a
 * scheduler was obtained at start.
 */
package com.lanretro.sepm.server.servletintegration;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import com.lanretro.sepm.server.task.TaskScheduler;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class StartupListener implements ServletContextListener {

	private static Logger logger = LoggerFactory.getLogger(StartupListener.class.getName());

	private TaskScheduler taskScheduler;

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		logger.info("StartupListener>> contextDestroyed invoked");
		// Stop the tasks on the TaskScheduler bean that started them; the Spring context may be closed by now.
		if (taskScheduler != null) {
			taskScheduler.stopTasks();
		}
		logger.info("StartupListener>> contextDestroyed done.");
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {

		try {
			// Loading the class runs its static initialization. If loading fails, only a warning
			// is logged and startup goes on.
			Class.forName("com.lanretro.sepm.core.logging.LoggerUtil");
			logger.info("StartupListener>> Redirect System.out to file stdoutws-%g.log");
			System.out.println("StartupListener>> Redirect System.out to file stdoutws-%g.log");
		} catch (Exception e) {
			logger.warn("StartupListener>> Unable to redirect System.out to file");
		}

		logger.info("StartupListener>> contextInitialized invoked");

		// Get the task scheduler and start its tasks
		ServletContext ctx = event.getServletContext();
		WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(ctx);
		// getBean looks the scheduler up by type, so exactly one TaskScheduler bean is expected in
		// the context.
		taskScheduler = springContext.getBean(TaskScheduler.class);
		if (taskScheduler != null) {
			logger.info("StartupListener>> TaskScheduler bean acquired");
			taskScheduler.startTasks();
		}

		// Disabling logging for o.s.w.s.m.m.annotation
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		// Sets the level on this package's logger, so its child loggers also log nothing unless
		// they set a level of their own.
		ch.qos.logback.classic.Logger rootLogger = loggerContext.getLogger("org.springframework.web.servlet.mvc.method.annotation");
		rootLogger.setLevel(Level.OFF);
		logger.debug("StartupListener>> logging disabled for o.s.w.s.m.m.annotation package.");

		logger.info("StartupListener>> contextInitialized done.");
	}
}
