package com.lanretro.sepm.server.module.common.tasksynchronizer;

import com.lanretro.sepm.server.module.common.tasksynchronizer.TaskSyncManager.TaskSyncState;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Abstract class to execute tasks in synchronized way (single instance task)
 * The class handles locking and will notify waiting thread in @TaskSyncManagerImpl when task is done ( or failed to do)
 */
public abstract class AbstractTaskSync implements Runnable {
    private static Logger logger = LoggerFactory.getLogger(AbstractTaskSync.class.getName());

    private String taskOwnerName;
    private String taskId;
    private TaskSyncManager taskSyncManager;
    /**
     * execute() waits while the state is STARTING, so any change away from it releases the waiting
     * caller.
     */
    private TaskSyncState taskSyncState = TaskSyncState.STARTING;
    //object to synchronize access to state
    private Object lock;

    /**
     * A failed lock throws, which run() turns into FAILED, and executeTask is then skipped.
     */
    protected void prepareToRun() throws Exception {
        // try lock the task, if we cannot lock
        if ( ! taskSyncManager.lock(taskId, taskOwnerName))
            throw new Exception("error.tasksynchronization.lock.cannotLock");
    }

    protected void finish()
    {
    }

    /**
     * Every path ends in a state change, success or FAILED, so the caller waiting in
     * TaskSyncManagerImpl.execute is woken. The finally block marks the current transaction
     * rollback-only on success as well as failure.
     */
    @Override
    @Transactional
    public void run() {
        try {
            //check for null parameters
            if (StringUtils.isBlank(taskId) || StringUtils.isBlank(taskOwnerName) || lock == null)
                throw new Exception();

            prepareToRun();

            executeTask();
            // This class itself never sets RUNNING. Unless a subclass calls setState earlier, the
            // caller waits until the task ends or its wait times out.
            setState(TaskSyncState.COMPLETED_SUCCESSFULLY);
        }
        catch (Throwable t) {
            logger.error("Error occurred while running the task - [TaskId : '" + taskId + "', taskOwnerName : '" + taskOwnerName + "'], Reason : " + t.getMessage());
            setState(TaskSyncState.FAILED);
        }
        finally {
            //handle cleanup
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }

    /**
     * Template method - we call prepareTorun which will tryLock Before this method
     * @throws Exception
     */
    protected abstract void executeTask() throws Exception;

    public TaskSyncState getState() {
        synchronized (lock) {
            return taskSyncState;
        }
    }

    /**
     * notifyAll wakes the caller blocked in lock.wait inside execute(). Callers must set the lock
     * first, because a null lock throws here.
     */
    protected void setState(TaskSyncState newTaskSyncState) {
        synchronized (lock) {
            taskSyncState = newTaskSyncState;
            lock.notifyAll();
        }
    }

    public void setLock(final Object lock) {
        this.lock = lock;
    }

    public String getTaskOwnerName() {
        return taskOwnerName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskOwnerName(String taskOwnerName) {
        this.taskOwnerName = taskOwnerName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskSyncManager(TaskSyncManager taskSyncManager) {
        this.taskSyncManager = taskSyncManager;
    }
}
