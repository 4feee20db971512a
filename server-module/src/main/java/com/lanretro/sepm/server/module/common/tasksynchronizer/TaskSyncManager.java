package com.lanretro.sepm.server.module.common.tasksynchronizer;

/**
 * TaskSyncManager is designed for task synchronization.
 */
public interface TaskSyncManager {

	/**
	 * Progress of one run; FAILED is coded as -1, and the other states count up from 1.
	 */
	public enum TaskSyncState {
		/* Initial state of a new task. */
		STARTING(1),
		
		/* State to mark the task is running. */
		RUNNING(2),
		
		/* State set by the task itself if the task fails. */
		FAILED(-1),
		
		/* State to mark the task has been executed successfully. */
		COMPLETED_SUCCESSFULLY(3);

		private final int status;

		private TaskSyncState(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	/**
	 * Lock status stored in the database through TaskStatusEnumTypeHandler; UNKNOWN also stands
	 * for no lock attempt having been made.
	 */
	public enum TaskStatus {
		/* State to mark the task status is unknown */
		UNKNOWN(-1),
		
		/* State to mark the task is unlocked */
		UNLOCKED(0),
		
		/* State to mark the task is locked */
		LOCKED(1);

		private final int status;

		private TaskStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}
	
	/**
	 * True only when the task left STARTING as RUNNING or COMPLETED_SUCCESSFULLY.
	 */
	public boolean execute(AbstractTaskSync taskSync, String taskID,
			String taskOwnerName);
	
	public boolean lock(String taskID, String taskOwnerName);
	
	public TaskTO retrieveTask(String taskId);
	
	public int getTimeOut();
	
	public void setTimeOut(int timeOut);
}
