package com.lanretro.sepm.server.module.common.tasksynchronizer;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TaskSyncManagerImpl implements TaskSyncManager {

    /**
     * The total wait is at most MAX_LOOP_COUNT × timeOut ms: 60 × 2000 = 120000 ms by default. A
     * timeOut of 0 makes each wait unbounded, per Object.wait.
     */
    private static final int MAX_LOOP_COUNT = 60;
    private static final int WAIT_TIMEOUT = 2000;

    private static Logger logger = LoggerFactory.getLogger(TaskSyncManagerImpl.class.getName());

    @Autowired
    private TaskDAO taskDAO;

    @Autowired
    private ResourceBundleService rb;

    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    private int timeOut = WAIT_TIMEOUT;

    /**
     * Run the task in a new thread and wait until it leaves the starting state or the wait times out.
     *
     * @param taskSync      Task to be performed when we could lock the task
     * @param taskID        Unique ID that shows name of the task to lock
     * @param taskOwnerName Unique identifier that shows entity requesting the lock ( most likely "user@domain1" to find in db who locked the task
     * @return true if the task is running or completed successfully, false otherwise
     */
    @Override
    public boolean execute(AbstractTaskSync taskSync, String taskID, String taskOwnerName) {

        // The thread is started only inside the synchronized block below. The task's setState
        // therefore blocks until this thread is waiting, and its notification cannot be missed.
        Thread taskThread = new Thread(taskSync);

        taskSync.setTaskId(taskID);
        taskSync.setTaskOwnerName(taskOwnerName);
        taskSync.setTaskSyncManager(this);

        //create object to sync state between a threads
        Object lock = new Object();

        TaskSyncState taskState;
        //prepare task for state synchronization
        //and start task
        //acquire lock
        synchronized (lock) {
            //set lock
            taskSync.setLock(lock);
            //execute thread
            taskThread.start();
            //wait for thread to lock state
            int loopCount = 0;
            // The state is re-read before every wait. A notify or a spurious wakeup also counts as
            // one loop.
            while ((TaskSyncState.STARTING == (taskState = taskSync.getState())) && (loopCount < MAX_LOOP_COUNT)) {
                try {
                    lock.wait(this.timeOut);
                    loopCount++;
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and waiting stops. The result is then based
                    // on the last state read.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        // Still STARTING means the wait ran out while the task thread may still be running. The
        // call returns false either way.
        if (taskState == TaskSyncState.STARTING) {
            logger.warn("Time out occurred for the task - [TaskId : '" + taskSync.getTaskId() + "', OwnerId : '" + serverId + taskSync.getTaskOwnerName() + "'] ");
        }
        if (taskState == TaskSyncState.FAILED) {
            logger.warn("Failed to execute the task - [TaskId : '" + taskSync.getTaskId() + "', OwnerId : '" + serverId + taskSync.getTaskOwnerName() + "'] ");
        }

        // The result is true only for RUNNING or COMPLETED_SUCCESSFULLY. FAILED, a timeout and an
        // interrupt while still starting all give false.
        return (taskState == TaskSyncState.RUNNING) || (taskState == TaskSyncState.COMPLETED_SUCCESSFULLY);
    }

    /**
     * Lock the task
     *
     * @param taskID        Task to be locked
     * @param taskOwnerName Unique identifier of the task owner. most likely "user@domain1" to find in db who locked the task
     * @return true if the task was locked
     */
    @Override
    public boolean lock(String taskID, String taskOwnerName) {
        // A blank owner or id returns false without touching the database.
        boolean isLocked = false;
        TaskStatus taskStatus = TaskStatus.UNKNOWN;

        if (StringUtils.isBlank(taskOwnerName)) {
            logger.warn("lockTaskState return state:" + taskStatus + " because newTaskOwner is null.");
            return isLocked;
        }

        if (StringUtils.isBlank(taskID)) {
            logger.warn("locktaskstate return state:" + taskStatus + " because taskID is null.");
            return isLocked;
        }

        // lockOwnerID format
        // current server ID(task owner)
        String lockOwnerID = serverId + " (" + taskOwnerName + ")";

        logger.info("locktaskstate start for owner:" + taskOwnerName);

        /*
         *  Steps
         *     If taskID is unlocked, we try to lock it for current ownerID.
         *     But it can be the case that in the same time some otherthread tried to do the same,
         *     so the update only succeeds if the record was not changed since we read it.
         *     If we could not lock it, we log that it is locked by different owner.
         */

        TaskTO dbTaskTO = retrieveTask(taskID);

        // Might be that taskID is not created
        if (dbTaskTO != null) {
            if (dbTaskTO.getStatus() == TaskStatus.UNLOCKED) {
                TaskTO taskTO = new TaskTO();
                taskTO.setId(taskID);
                taskTO.setOwnerId(lockOwnerID);
                taskTO.setStatus(TaskStatus.LOCKED);
                // The new lastUpdateTime becomes the version that the next optimistic update must
                // match.
                taskTO.setLastUpdateTime(System.currentTimeMillis());

                // Optimistic lock - if we cannot update, it was updated by some other thread
                taskStatus = markLocked(taskTO, dbTaskTO.getLastUpdateTime());
                if (taskStatus == TaskStatus.LOCKED) {
                    isLocked = true;
                }
            }

            // if still not locked, that means it is locked by some other owner
            if (!isLocked) {
                String msg = rb.getMessage("error.tasksynchronization.lock.cannotLock",
                        new Object[]{taskOwnerName,
                                dbTaskTO.getOwnerId(),
                                DateTimeUtil.formatDate(new Date(dbTaskTO.getLastUpdateTime()), "yyyy-MM-dd HH:mm:ss")});
                logger.info("locktaskstate msg: " + msg);
            }
        }

        logger.info("locktaskstate return state:" + taskStatus + " for task owner:" + taskOwnerName);
        return isLocked;
    }

    /**
     * Retrieve the task with the given id from the database
     *
     * @param taskId Id of the task
     * @return the task or null if no task was found
     */
    @Override
    @Transactional(isolation = Isolation.READ_UNCOMMITTED)
    public TaskTO retrieveTask(String taskId) {
        return taskDAO.retrieveTask(taskId);
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Exactly one updated row means locked. Any other count, including 0, is reported as UNLOCKED.
     */
    private TaskStatus markLocked(TaskTO taskTO, Long prevLastUpdateTime) {

        TaskStatus taskStatus = TaskStatus.UNKNOWN;

        int count = taskDAO.updateTask(taskTO, prevLastUpdateTime);

        if (count == 1) {
            taskStatus = TaskStatus.LOCKED;
        } else {
            taskStatus = TaskStatus.UNLOCKED;
        }

        logger.info("markLocked - Return status:" + taskStatus);

        return taskStatus;
    }

    @Override
    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
