package com.lanretro.sepm.server.module.common.tasksynchronizer;

/**
 * This is a database access interface for task synchronization.
 * 
 */
public interface TaskDAO {

	public TaskTO retrieveTask(String taskId);
	
	/**
	 * Returns the number of rows updated; prevLastUpdateTime is the update time read before this
	 * call, and callers treat exactly 1 as success.
	 */
	public int updateTask(TaskTO taskTO, Long prevLastUpdateTime);
	
}
