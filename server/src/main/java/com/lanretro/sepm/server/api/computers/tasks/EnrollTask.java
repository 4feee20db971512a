package com.lanretro.sepm.server.api.computers.tasks;

import java.util.concurrent.Callable;

/**
 * Thread task for Enroll computer using new workflow
 */
class EnrollTask implements Callable<EnrollTaskQueue> {

    EnrollTaskQueue enrollTaskQueue  = null;
    /**
     * constructor
     * @param enrollTaskQueue queue containing tasks
     */
    public EnrollTask(EnrollTaskQueue enrollTaskQueue) {
        this.enrollTaskQueue = enrollTaskQueue;
    }

    @Override
    public EnrollTaskQueue call() throws Exception {
        // Notifying observers makes each registered executor drain the whole queue, so this task
        // may also process tasks queued after it.
        if(enrollTaskQueue!= null)
            enrollTaskQueue.notifyObservers();
        return enrollTaskQueue;
    }

}
