package com.cloud.constellation.task;

import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

/**
 * run() is entered twice: first on a worker thread to compute, then on the main thread to deliver.
 */
public abstract class BackgroundTask<Param, Result> extends CallbackTask implements Runnable {

    @Nullable
    Param param;

    @Nullable
    Result result;

    /**
     * 执行后台操作
     */
    @WorkerThread
    @Nullable
    protected abstract Result doInBackground(@Nullable Param param);

    /**
     * 主线程执行
     *
     * @param result 后台结果
     */
    @MainThread
    protected abstract void onPostExecute(@Nullable Result result);

    /**
     * 执行任务
     *
     * @return false
     */
    @Override
    public boolean start() {

        // The worker pool runs the background pass, which then posts the delivery to the main
        // thread.
        TaskExecutor.getInstance().execute(this);
        return false;
    }

    /**
     * 后台线程执行后切回主线程回调
     */
    @Override
    public final void run() {

        // The worker pass stores the result and reposts this task to the main looper; the
        // main-thread pass calls onPostExecute and notifies the keyed listener.
        if (Looper.myLooper() != Looper.getMainLooper()) {

            result = doInBackground(param);
            TaskExecutor.getInstance().post(this);

        } else {

            onPostExecute(result);

            // 通知监听
            notifyListener();
        }
    }
}
