/*
 * Runs the background tasks on one shared single-thread scheduled executor. startTasks schedules
 * the install task to repeat and the token sync task to run once, and keeps their futures in the
 * tasks list. scheduleTask can add another repeating run of the install task, and cancelTask stops
 * the repeating futures. stopTasks shuts the executor down; after that it refuses any new
 * scheduling.
 */
package com.lanretro.sepm.server.task;

import com.lanretro.sepm.server.module.common.cloud.epmp.HubInstallTask;
import com.lanretro.sepm.server.module.common.cloud.epmp.SyncConnectTokenTask;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskScheduler {

    /**
     * With one thread, tasks run one after another, so a long run delays the others.
     */
    private static final int MAX_THREADS = 1;

    private static Logger logger = LoggerFactory.getLogger(TaskScheduler.class.getName());

    ArrayList<ScheduledFuture<?>> tasks = new ArrayList<ScheduledFuture<?>>();

    final ScheduledExecutorService taskService = Executors.newScheduledThreadPool(MAX_THREADS);

    @Autowired
    private HubInstallTask installTask;
    
    @Autowired
    private SyncConnectTokenTask syncConnectTokenTask;
    
    public void startTasks() {
        logger.info("startTasks>> Invoked.");

        if (installTask != null) {
            // Fixed-rate run in minutes: with an initial delay of 5 and a reschedule delay of 60,
            // runs start at 5, 65, 125 and so on. An overrunning run pushes the next one back
            // rather than overlapping it.
            tasks.add(taskService.scheduleAtFixedRate(installTask, installTask.getInitialDelayInMinutes(),
                    installTask.getRescheduleDelayInMinutes(), TimeUnit.MINUTES));
        }
        
        if (syncConnectTokenTask != null) {
        	// One-shot run; its future is not periodic, so cancelTask leaves it alone.
        	tasks.add(taskService.schedule(syncConnectTokenTask, syncConnectTokenTask.getInitialDelayInMinutes(),
        			TimeUnit.MINUTES));
        }
        
        logger.info("startTasks>> Completed.");
    }

    public void scheduleTask(String taskName, int delay){
    	logger.info("scheduleTask>> Started.");

    	// Delay is in minutes. A name that doesn't match the install task's name does nothing.
    	if(taskName.equals(installTask.getTaskName())){
	        tasks.add(taskService.scheduleAtFixedRate(installTask, delay,
                    installTask.getRescheduleDelayInMinutes(), TimeUnit.MINUTES));
    	}
    	
    	logger.info("scheduleTask>> Completed.");
    }

    public void cancelTask(String taskName){
    	logger.info("cancelTask>> Started.");

    	if(taskName.equals(installTask.getTaskName())){
    		installTask.cancel();
    		// The install task is the only one scheduled at a fixed rate.
    		for (ScheduledFuture<?> future : tasks) {
    			// cancel(false) lets a run already in progress finish. Cancelled futures stay in
    			// the list.
    			if (future instanceof RunnableScheduledFuture && ((RunnableScheduledFuture<?>) future).isPeriodic()) {
    				future.cancel(false);
    			}
    		}
    	}
    	
    	logger.info("cancelTask>> Completed.");
    }

    
    public void stopTasks() {
        logger.info("stopTasks>> Invoked.");
        // Interrupts a running task and drops those still waiting.
        taskService.shutdownNow();
        logger.info("stopTasks>> Completed.");
    }
}
