/*
 * A settable Future that finishes once, through setResult(), setException(), doCancel() or a
 * timeout; every later attempt returns false. Listeners are grouped by outcome, plus a catch-all
 * complete list. At completion the matching lists are copied under the lock, cleared, and wrapped
 * in NotifyListeners, which TaskExecutor posts to the main thread: outcome listeners first,
 * complete listeners after. Blocking get() calls wait on the same lock and are woken by
 * notifyAll(). chain() and thenCompose() link tasks by registering complete listeners that forward
 * the outcome.
 */
package com.cloud.constellation.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Android统一任务。
 *
 * @see TaskExecutor
 */
public class Task2<T> implements Future<T> {

    public interface TaskListener<T> {

        void onComplete(Task2<T> task);
    }

    /**
     * Listeners are added under lock and only while the task is not done, so after completion
     * these lists are only cleared.
     */
    private List<TaskListener<T>> successListeners = new ArrayList<>();

    private List<TaskListener<T>> failureListeners = new ArrayList<>();

    private List<TaskListener<T>> cancelListeners = new ArrayList<>();

    private List<TaskListener<T>> completeListeners = new ArrayList<>();

    private final Object lock = new Object();

    private T result;

    private Exception exception;

    /**
     * volatile, so the unlocked fast-path isDone() checks see completion from other threads.
     * Result, exception or cancelled is written before done is set.
     */
    private volatile boolean done = false;

    private boolean cancelled = false;

    /**
     * Set when the first listener of any kind is added; the timeout counts from this moment, not
     * from setTimeout().
     */
    private long startTime = 0L;

    private long timeoutMillis = 0L;

    /**
     * One runnable per task, so cancelTimeout() can remove it from the main handler by identity.
     */
    private Runnable timeoutRunnable = new TimeoutTask(this);

    private void cancelTimeout() {

        TaskExecutor.getInstance().removeCallbacks(timeoutRunnable);
    }

    /**
     * 清空回调函数
     */
    private void clearListeners() {

        successListeners.clear();
        failureListeners.clear();
        cancelListeners.clear();
        completeListeners.clear();
    }

    /**
     * 预约定时器
     */
    private void scheduleTimeout() {

        // Nothing is scheduled until a listener has been added and a timeout has been set;
        // whichever comes second arms it. Example: the first listener arrives at t=1000 and
        // setTimeout(500) is called at t=1200. The diff is 200, so the timeout fires 300 ms later.
        // With setTimeout(100) the diff exceeds the timeout, and it runs at once on the worker
        // pool.
        if (startTime > 0 && timeoutMillis > 0) {

            // 时间差异
            long diff = System.currentTimeMillis() - startTime;

            // 未执行超时任务
            if (diff < timeoutMillis) {

                TaskExecutor.getInstance().postDelayed(timeoutRunnable, timeoutMillis - diff);

            } else {

                // 立即执行异常
                TaskExecutor.getInstance().execute(timeoutRunnable);
            }
        }
    }

    @Nullable
    public Exception getException() {

        return exception;
    }

    public boolean hasException() {

        return exception != null;
    }

    /**
     * 是否成功
     *
     * @return true代表成功
     */
    public boolean isSuccessful() {

        // Cancelled and failed tasks are also done, so all three checks are needed.
        if (isDone() && !isCancelled() && !hasException()) {

            return true;
        }

        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {

        return doCancel();
    }

    public T getResult() {

        return result;
    }

    public boolean doCancel() {

        // Checked once without the lock as a fast exit, and again inside it, since another thread
        // may finish the task in between.
        if (isDone()) {

            return false;
        }
        
        // 取消超时任务
        cancelTimeout();

        List<TaskListener<T>> cancelListeners;

        List<TaskListener<T>> completeListeners;

        synchronized (lock) {

            if (isDone()) {

                return false;
            }

            cancelled = true;
            done = true;

            cancelListeners = new ArrayList<>(this.cancelListeners);
            completeListeners = new ArrayList<>(this.completeListeners);

            lock.notifyAll();
        }

        // 清空回调
        clearListeners();

        // 取消回调
        notifyListeners(cancelListeners);

        // 完成回调
        notifyListeners(completeListeners);

        return true;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {

        // Fast path without the lock for a task that has already succeeded.
        if (isDone() && !isCancelled() && !hasException()) {

            return result;
        }

        synchronized (lock) {

            if (hasException()) {

                throw new ExecutionException(getException());

            } else if (isDone() && !isCancelled()) {

                return result;

            } else {

                // Loops in case wait() returns early; setResult(), setException() and doCancel()
                // all call notifyAll() after setting done.
                while (!isDone()) {

                    lock.wait();
                }
            }
        }

        if (isCancelled()) {

            throw new CancellationException();
        }

        if (hasException()) {

            throw new ExecutionException(getException());
        }

        return result;
    }

    @Override
    public boolean isCancelled() {

        return cancelled;
    }

    @Override
    public boolean isDone() {

        return done;
    }

    /**
     * 设置任务超时(默认禁用)
     * <p/>
     * 超时后调用onFailure回调，回调错误TimeoutException
     *
     * @param millis 超时时间，不大于0则无效
     */
    public boolean setTimeout(long millis) {

        // Only the first positive value is accepted. A second call, or a value of 0 or less,
        // returns false and leaves the timeout as it was.
        if (timeoutMillis == 0 && millis > 0) {

            timeoutMillis = millis;

            // 设置超时时间
            scheduleTimeout();

            return true;
        }

        return false;
    }


    /**
     * 添加完成监听，无论结果
     *
     * @param listener 监听
     * @return 当前任务
     */
    public Task2 addOnCompleteListener(@NonNull TaskListener<T> listener) {

        // Listeners added to a finished task are still called, but later through the main thread,
        // not inline.
        if (isDone()) {

            // 返回监听
            notifyListeners(Collections.singletonList(listener));

            return this;
        }

        if (startTime == 0) {

            startTime = System.currentTimeMillis();
            scheduleTimeout();
        }

        synchronized (lock) {

            // If the task finished between the first check and taking the lock, the listener is
            // notified directly instead of going into a list that has already been cleared.
            if (!isDone()) {

                completeListeners.add(listener);

                return this;
            }
        }

        notifyListeners(Collections.singletonList(listener));

        return this;
    }

    /**
     * 添加异常监听
     *
     * @param listener 监听
     */
    public Task2 addOnFailureListener(@NonNull TaskListener<T> listener) {

        // Only a recorded exception triggers an immediate call. If the task succeeded or was
        // cancelled, the listener is not added under the lock because the task is done, so it is
        // never called.
        if (hasException()) {

            // 返回监听
            notifyListeners(Collections.singletonList(listener));

            return this;
        }

        if (startTime == 0) {

            startTime = System.currentTimeMillis();

            // 预约定时器
            scheduleTimeout();
        }

        synchronized (lock) {

            if (!isDone()) {

                failureListeners.add(listener);

                return this;
            }
        }

        // 出现异常
        if (hasException()) {

            // 返回监听
            notifyListeners(Collections.singletonList(listener));
        }

        return this;
    }

    /**
     * 添加成功监听
     *
     * @param listener 监听
     * @return 当前实例
     */
    public Task2 addOnSuccessListener(@NonNull TaskListener<T> listener) {

        if (isDone()) {

            // A finished task that failed or was cancelled never calls a success listener.
            if (!isCancelled() && !hasException()) {

                // 当前监听
                notifyListeners(Collections.singletonList(listener));
            }

            return this;
        }

        if (startTime == 0) {

            startTime = System.currentTimeMillis();
            scheduleTimeout();
        }

        synchronized (lock) {

            if (!isDone()) {

                successListeners.add(listener);

                return this;
            }
        }

        if (!isCancelled() && !hasException()) {

            // 当前监听
            notifyListeners(Collections.singletonList(listener));
        }

        return this;
    }

    /**
     * 添加取消监听
     *
     * @param listener 监听
     * @return 当前实例
     */
    public Task2 addOnCancelListener(@NonNull TaskListener<T> listener) {

        // Cancel listeners fire only if the task was cancelled; other outcomes drop them.
        if (isCancelled()) {

            // 返回监听
            notifyListeners(Collections.singletonList(listener));

            return this;
        }

        if (startTime == 0) {

            startTime = System.currentTimeMillis();
            scheduleTimeout();
        }

        synchronized (lock) {

            if (!isDone()) {

                cancelListeners.add(listener);

                return this;
            }
        }

        if (isCancelled()) {

            // 返回监听
            notifyListeners(Collections.singletonList(listener));
        }

        return this;
    }

    /**
     * 返回等待(子)任务
     * <p/>
     * 当前任务完成后执行Mapper
     *
     * @param mapper 回调函数
     * @return 子任务
     */
    public <O, N> Task2<N> thenCompose(Task2<O> chained, @NonNull Mapper<Task2<N>, T> mapper) {

        // The returned task is passed as the fourth constructor argument, which
        // ThenComposeCallback stores in its chained field; the chained parameter here becomes its
        // target.
        Task2<N> task = new Task2<N>();

        // 监听当前任务
        addOnCompleteListener((TaskListener<T>) new ThenComposeCallback(this, chained, mapper, task));

        return task;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {

        if (isDone() && !isCancelled() && !hasException()) {

            return result;
        }

        synchronized (lock) {

            if (hasException()) {

                throw new ExecutionException(getException());

            } else if (isDone() && !isCancelled()) {

                return result;

            } else if (!isDone()) {

                // Waits once, for at most the given time, and throws TimeoutException if the task
                // is still not done afterwards. Example: get(2, SECONDS) waits up to 2000 ms.
                lock.wait(unit.toMillis(timeout));
            }
        }

        if (!isDone()) {

            throw new TimeoutException("Wait timeout");

        } else if (isCancelled()) {

            throw new CancellationException();

        } else if (hasException()) {

            throw new ExecutionException(getException());
        }

        return result;
    }

    /**
     * 设置异步任务返回结果
     *
     * @param result 执行结果
     * @return true代表结果回调
     */
    public boolean setResult(T result) {

        // The check repeats under the lock, so two racing completions produce exactly one winner.
        if (isDone()) {

            return false;
        }

        // 取消超时任务
        cancelTimeout();

        List<TaskListener<T>> successListeners;

        List<TaskListener<T>> completeListeners;

        synchronized (lock) {

            if (isDone()) {

                return false;
            }

            this.result = result;
            this.done = true;

            // Copies are taken inside the lock, so clearing the fields afterwards does not affect
            // the lists being notified.
            successListeners = new ArrayList<>(this.successListeners);
            completeListeners = new ArrayList<>(this.completeListeners);

            // 通知阻塞get()方法
            lock.notifyAll();
        }

        // 清空所有回调
        clearListeners();

        // Success listeners are posted before complete listeners, and both run later on the main
        // thread.
        notifyListeners(successListeners);
        // 回调完成
        notifyListeners(completeListeners);

        return true;
    }

    public boolean setException(Exception exception) {

        // A null exception is rejected, because hasException() treats null as no failure.
        if (isDone() || exception == null) {

            return false;
        }

        // 取消超时任务
        cancelTimeout();

        List<TaskListener<T>> failureListeners;

        List<TaskListener<T>> completeListeners;

        synchronized (lock) {

            if (isDone()) {

                return false;
            }

            this.exception = exception;
            this.done = true;

            failureListeners = new ArrayList<>(this.failureListeners);
            completeListeners = new ArrayList<>(this.completeListeners);

            lock.notifyAll();
        }

        clearListeners();

        // 异常回调
        notifyListeners(failureListeners);
        // 完成回调
        notifyListeners(completeListeners);

        return true;
    }

    public interface Mapper<R, T> {

        R apply(T source);
    }

    /**
     * Registers a ThenApplyCallback: when this task completes, chained gets the mapped result,
     * this task's exception, or a cancel.
     */
    public <O> void chain(Task2<O> chained, @NonNull Mapper<O, T> mapper) {

        addOnCompleteListener(new ThenApplyCallback(this, chained, mapper));
    }

    private void notifyListeners(List<TaskListener<T>> listeners) {

        // Posts one runnable to the main thread per call, even for an empty list.
        TaskExecutor.getInstance().post(new NotifyListeners(this, listeners));
    }
}
