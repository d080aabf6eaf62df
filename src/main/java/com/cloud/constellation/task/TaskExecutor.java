/*
 * Shared executor with two sides: a thread pool for background work and a Handler on the main
 * looper for posting back. Task2 and BackgroundTask use it for every thread hop. A BackgroundTask
 * passes through execute() and then post(), so removeTask() has to clear both places.
 */
package com.cloud.constellation.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static volatile TaskExecutor instance;

    protected ThreadPoolExecutor executor;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    // 默认核心线程3个，最大10个，空闲保持5秒
    protected TaskExecutor() {

        this(3, 10, 5 * 1000);
    }

    public static TaskExecutor getInstance() {

        if (instance == null) {

            synchronized (TaskExecutor.class) {

                if (instance == null) {

                    instance = new TaskExecutor();
                }
            }
        }

        return instance;
    }

    public int getCorePoolSize() {

        return executor.getCorePoolSize();
    }

    public void setMaximumPoolSize(int size) {

        executor.setMaximumPoolSize(size);
    }

    public int getMaximumPoolSize() {

        return executor.getMaximumPoolSize();
    }

    protected ThreadPoolExecutor getExecutor() {

        return executor;
    }

    public TaskExecutor(int coreSize, int maximumSize, int keepAliveTime) {

        // Keep-alive is clamped to at least 100 ms: 50 becomes 100, while the default 5000 passes
        // through.
        if (keepAliveTime < 100) {

            keepAliveTime = 100;
        }

        executor = ThreadPoolFactory.create(coreSize, maximumSize, keepAliveTime, TimeUnit.MILLISECONDS);
    }

    public void setCorePoolSize(int size) {

        executor.setCorePoolSize(size);
    }

    public long getKeepAliveTime() {

        return executor.getKeepAliveTime(TimeUnit.MILLISECONDS);
    }

    /**
     * Affects only main-thread posts; work already handed to the pool is untouched.
     */
    public synchronized void removeCallbacks(Runnable runnable) {

        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Removes a queued task from the pool. A BackgroundTask may already have posted itself to the
     * main thread for onPostExecute, so that pending run is removed too.
     */
    public synchronized void removeTask(Runnable task) {

        // 移除线程
        executor.remove(task);

        // 移除后台任务
        if (task instanceof BackgroundTask) {

            removeCallbacks(task);
        }
    }

    public void setKeepAliveTime(long time) {

        executor.setKeepAliveTime(time, TimeUnit.MILLISECONDS);
    }

    public synchronized void execute(Runnable runnable) {

        executor.execute(runnable);
    }

    public synchronized void post(Runnable runnable) {

        mainHandler.post(runnable);
    }

    public synchronized void postDelayed(Runnable runnable, long delayMillis) {

        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {

        executor.awaitTermination(timeout, unit);
    }

    /**
     * 提交参数作为执行结果
     *
     * @param param 参数
     * @param task  任务
     * @param <Param>  参数
     * @param <Result> 结果
     */
    public synchronized <Param, Result> void executeBackground(Param param, BackgroundTask<Param, Result> task) {

        // param must be set before submission, because run() on the worker reads it for
        // doInBackground.
        task.param = param;

        executor.execute(task);
    }
}
