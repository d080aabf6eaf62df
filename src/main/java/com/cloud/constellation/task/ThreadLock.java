/*
 * Non-reentrant ownership flag guarded by the object's monitor. tryAcquire() claims it only when
 * it is free, and release() clears it and wakes one waiter.
 */
package com.cloud.constellation.task;

public class ThreadLock {

    private Thread owner;

    public void release() {

        synchronized (this) {

            // 释放所有权
            owner = null;

            synchronized (this) {

                notify();
            }
        }
    }

    public synchronized boolean tryAcquire() {

        if (owner != null) {

            return false;

        } else {

            owner = Thread.currentThread();

            return true;
        }
    }

    /**
     * Returns false at once if the caller already owns the lock. Otherwise it waits for one wakeup
     * and tries once, so it can still return false if another thread got there first.
     */
    public boolean acquire() {

        synchronized (this) {

            if (owner == null) {

                return tryAcquire();

            } else if (owner == Thread.currentThread()) {

                return false;

            } else {

                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return tryAcquire();
            }
        }
    }
}
