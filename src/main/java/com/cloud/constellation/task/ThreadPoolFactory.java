/*
 * Builds ThreadPoolExecutor instances that hold waiting work in an unbounded LinkedBlockingQueue.
 */
package com.cloud.constellation.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolFactory {

    static ThreadPoolExecutor create(int coreSize, int maximumSize, long keepAliveTime, TimeUnit unit) {
        // The queue never fills, so the executor never adds threads beyond coreSize, and
        // maximumSize has no effect.
        return new ThreadPoolExecutor(coreSize, maximumSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>());
    }
}
