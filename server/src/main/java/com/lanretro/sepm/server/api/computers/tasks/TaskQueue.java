package com.lanretro.sepm.server.api.computers.tasks;

/**
 * interface for holding Tasks on Server
 */
public interface TaskQueue {
    /**
     * Add an enrollment request to the queue
     * @param e enrolldetails
     * @return true if successfully added
     */
    boolean add(EnrollTaskDetails e);
    /**
     * Remove enroll task details from queue
     * @return removed enrolltaskdetails
     */
    EnrollTaskDetails remove();
    /**
     * @return true if queue is empty
     */
    boolean isEmpty();
}
