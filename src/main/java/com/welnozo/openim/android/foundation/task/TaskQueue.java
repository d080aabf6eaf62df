/*
 * Runs tasks one at a time: the next starts only when the running task calls finish(), so a task
 * that never calls it holds up every later one. add() and next() both lock the queue, so adding on
 * one thread and finishing on another see consistent state.
 */
package com.welnozo.openim.android.foundation.task;

import com.cloud.constellation.task.TaskExecutor;

import java.util.LinkedList;

/**
 * Runs its tasks one after another, in the order added, on TaskExecutor's worker threads.
 */
public class TaskQueue {

    private final LinkedList<BaseTask> tasks = new LinkedList<>();

    private boolean running;

    public static TaskQueue create() {
        return new TaskQueue();
    }

    public synchronized void add(BaseTask task) {
        task.queue = this;
        tasks.add(task);
        // Starts at once only when idle. For example, adding A then B runs A, and B starts when A
        // calls finish().
        if (!running) {
            next();
        }
    }

    synchronized void next() {
        final BaseTask task = tasks.poll();
        // An empty queue leaves running false, so the next add() starts its task immediately.
        running = task != null;
        if (running) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }
}
