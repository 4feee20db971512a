/*
 * Base for scheduled tasks: run() calls the subclass's execute() on a thread renamed to the
 * subclass's simple name. It logs any failure instead of letting it escape and always restores the
 * thread's earlier name.
 */
package com.lanretro.sepm.server.task;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ApiServerTask extends TimerTask {

    protected String taskName = null;
    protected Logger logger = null;

    public ApiServerTask() {
        super();
        taskName = getClass().getSimpleName();
        logger = LoggerFactory.getLogger(getClass());
    }

    @Override
    public void run() {

        String oldThreadName = Thread.currentThread().getName();
        Thread.currentThread().setName(taskName);

        try {
            execute();
        } catch (InterruptedException ex) {
            logger.error("Task run() error : " + ex);
            // Sets the interrupt flag again so the pool thread still sees the interruption after
            // the exception is handled.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            logger.error("Task run() error : " + t);
        } finally {
            Thread.currentThread().setName(oldThreadName);
        }
    }

    protected abstract void execute() throws Throwable;

    public String getTaskName() {
        return taskName;
    }
}
