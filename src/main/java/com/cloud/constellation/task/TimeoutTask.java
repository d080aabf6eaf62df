/*
 * Runnable that fails its task with a TimeoutException; setException() ignores this if the task
 * has already finished.
 */
package com.cloud.constellation.task;

import java.util.concurrent.TimeoutException;

class TimeoutTask implements Runnable {

    final Task2 task;

    TimeoutTask(Task2 task) {

        this.task = task;
    }

    @Override
    public void run() {

        Exception e = new TimeoutException("Wait timeout");

        // 设置超时异常
        task.setException(e);
    }
}
