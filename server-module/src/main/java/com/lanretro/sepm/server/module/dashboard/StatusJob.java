/*
 * Quartz job built on Spring's QuartzJobBean that, each time it fires, hands the injected StatusTO
 * to StatusTask.updateStatus.
 */
package com.lanretro.sepm.server.module.dashboard;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class StatusJob extends QuartzJobBean {

    private StatusTask statusTask;
    private StatusTO statusTO;

    public void setStatusTask(StatusTask runMeTask) {
        statusTask = runMeTask;
    }

    public void setStatusTO(StatusTO statusTO) {
        this.statusTO = statusTO;
    }

    protected void executeInternal(JobExecutionContext context)
        throws JobExecutionException {

        // Both setters must have run before the first firing; the same StatusTO instance is passed
        // on every firing.
        statusTask.updateStatus(statusTO);
    }
}
