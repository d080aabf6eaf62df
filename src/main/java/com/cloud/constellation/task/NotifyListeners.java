/*
 * Runnable that calls onComplete(task) on each listener in list order; Task2 posts it to the main
 * thread, so the callbacks run there.
 */
package com.cloud.constellation.task;

import java.util.List;

class NotifyListeners implements Runnable {

    final Task2 task;

    final List listeners;

    NotifyListeners(Task2 task, List listeners) {
        
        this.task = task;
        this.listeners = listeners;
    }

    @Override
    public void run() {

        for (Object obj : listeners) {

            ((Task2.TaskListener) obj).onComplete(task);
        }
    }
}
