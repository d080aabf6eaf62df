/*
 * Work item bound to a TaskQueue by add(); finish() hands control back so the queue starts the
 * next task.
 */
package com.welnozo.openim.android.foundation.task;

/**
 * A unit of work on a TaskQueue; execute() calls finish() once done so the queue runs the next.
 */
public abstract class BaseTask {

    TaskQueue queue;

    public abstract boolean execute();

    protected void finish() {
        // A task run outside any queue has no queue set, so finish() then does nothing.
        if (queue != null) {
            queue.next();
        }
    }
}
