/*
 * Holds pending enrollment jobs and starts their processing. add enqueues a job, marks the
 * Observable as changed and submits an EnrollTask to a single-thread executor; that task's call
 * runs notifyObservers, so registered observers drain the queue on the worker thread. Because
 * there is one worker thread, the drains run one at a time and jobs leave the queue in insertion
 * order.
 */
package com.lanretro.sepm.server.api.computers.tasks;

import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queue for holding Enroll tasks/requests on Server
 */
public class EnrollTaskQueue extends Observable implements TaskQueue {

    public static final long MAX_QUEUE_LENGTH = 50;
    private final ConcurrentLinkedQueue<EnrollTaskDetails> enrolledTasks;
    private final ExecutorService executorService;
    private final AtomicBoolean shutdownState; // flag to check if the queue is getting shutdown

    /**
     * Default constructor for enroll task queue
     */
    public EnrollTaskQueue() {
        this.enrolledTasks = new ConcurrentLinkedQueue<EnrollTaskDetails>();
        this.executorService = Executors.newSingleThreadExecutor();
        this.shutdownState = new AtomicBoolean(false);
    }

    public synchronized boolean add(EnrollTaskDetails e) {
        if (e == null) {
            throw new NullPointerException("Invalid or null object was passed to enrol queue");
        } else if (shutdownState.get()) {
            throw new IllegalStateException("Enroll task queue is in Shutdown state");
        } else if (MAX_QUEUE_LENGTH <= enrolledTasks.size()) {
            throw new IllegalStateException("Not processing request " + e + ". Exceeded maximum queue length of " + MAX_QUEUE_LENGTH);
        } else {
            enrolledTasks.add(e);
            // notifyObservers does nothing unless the changed flag is set, so it is set under the
            // same lock as the enqueue, before the notifying task is submitted.
            setChanged();
            FutureTask<EnrollTaskQueue> task = new FutureTask<EnrollTaskQueue>(new EnrollTask(this));
            executorService.submit(task);
            return true;
        }
    }

    public boolean isEmpty() {
        return enrolledTasks.isEmpty();
    }

    public synchronized EnrollTaskDetails remove() {
        if (isEmpty()) {
            throw new NoSuchElementException("Enroll task queue is empty");
        } else {
            return enrolledTasks.remove();
        }
    }
}
