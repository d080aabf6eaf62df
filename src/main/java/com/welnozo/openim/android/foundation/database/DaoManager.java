/*
 * Runs DAO work through one task queue per DAO class, so operations on the same DAO class are
 * queued together. Both entry points fetch a cached, opened DAO through getDao, store it and the
 * parameter in the task, and add the task to that class's queue. A running task takes the DAO's
 * awaitReady gate, checks isChanged, calls execute or onDbChanged, then releases the gate with
 * signal. SyncDaoTask hands its TaskResult back to a caller blocked in executeSync, while
 * AsyncDaoTask posts itself to TaskExecutor so that onComplete receives the outcome.
 */
package com.welnozo.openim.android.foundation.database;

import android.support.annotation.NonNull;

import com.cloud.constellation.task.TaskExecutor;
import com.welnozo.openim.android.foundation.task.BaseTask;
import com.welnozo.openim.android.foundation.task.TaskQueue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

public class DaoManager{
    private static ConcurrentHashMap<String, BaseDao> daoCache = new ConcurrentHashMap<>(10);
    private static ConcurrentHashMap<String, TaskQueue> taskQueues = new ConcurrentHashMap<>(10);

    public static <DAO extends BaseDao, Param, Result> void executeAsync(@NonNull Class<DAO> daoClass,
                                                                         Param param,
                                                                         @NonNull AsyncDaoTask<DAO, Param, Result> task){
        task.dao = getDao(daoClass);
        task.param = param;
        getQueue(daoClass).add(task);
    }

    /**
     * Synchronized so that two threads asking for a new class's queue cannot each create and store
     * a separate queue.
     */
    private static synchronized TaskQueue getQueue(Class<? extends BaseDao> daoClass){
        String name = daoClass.getName();
        TaskQueue taskQueue = taskQueues.get(name);
        if(taskQueue == null){
            taskQueue = TaskQueue.create();
            taskQueues.put(name, taskQueue);
        }
        return taskQueue;
    }

    /**
     * Blocks the caller until the task has run on its queue. The done check under the task lock
     * covers a task that finished before wait was reached. An interrupt returns a result whose
     * error is the InterruptedException, and keeps the thread's interrupt status.
     */
    public static <DAO extends BaseDao, Param, Result> SyncDaoTask.TaskResult<Result> executeSync(@NonNull Class<DAO> daoClass,
                                                                         Param param,
                                                                         @NonNull SyncDaoTask<DAO, Param, Result> task){
        task.param = param;
        task.dao = getDao(daoClass);
        getQueue(daoClass).add(task);
        synchronized (task) {
            try {
                if(task.done){
                    return task.result;
                }
                task.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                SyncDaoTask.TaskResult<Result> interrupted = new SyncDaoTask.TaskResult<>();
                interrupted.error = e;
                return interrupted;
            }
        }
        return task.result;
    }


    /**
     * A new DAO is built when none is cached or the cached one reports a change. It needs a
     * no-argument constructor, which may be private. It is cached once openDao has run. On a
     * reflection error an IllegalStateException tells the caller.
     */
    private static <T extends BaseDao> T getDao(Class<? extends BaseDao> daoClass){
        BaseDao baseDao = daoCache.get(daoClass.getName());
        // Create and open a new DAO when none is cached or the database has changed
        boolean stale = baseDao == null || baseDao.isChanged();
        if(stale){
            try {
                Constructor<? extends BaseDao> constructor = daoClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                baseDao = constructor.newInstance();
                // openDao runs before caching, so a DAO whose version check throws is never cached
                // and the next call tries again.
                baseDao.openDao();
                daoCache.put(daoClass.getName(), baseDao);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InstantiationException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }
        return (T) baseDao;
    }

    /**
     * Callbacks a task implements: execute for normal work, onDbChanged when the DAO reports a
     * change before the work runs, and onComplete for the outcome.
     */
    public interface DaoOperation<DAO extends BaseDao, Param, Result> {
        Result execute(Param param, DAO baseDao);
        Result onDbChanged(Param param, DAO baseDao);
        void onComplete(Param param, Result result, Throwable error);
    }


    /**
     * Task for executeSync; its outcome is kept in result and read by the waiting caller instead
     * of being delivered through onComplete.
     */
    public static abstract class SyncDaoTask<DAO extends BaseDao, Param, Result> extends BaseTask
            implements DaoOperation<DAO, Param, Result> {

        private boolean done = false;
        private Param param;
        private DAO dao;
        private TaskResult<Result> result;

        /**
         * An Exception from the callbacks is stored as the error instead of being thrown. When the
         * DAO has changed, the value comes from onDbChanged and the error is set to a fixed
         * Throwable, so callers must check getError before trusting getValue.
         */
        private TaskResult<Result> run(){
            TaskResult<Result> taskResult = new TaskResult<>();
            try {
                if(dao.isChanged()){
                    taskResult.value = onDbChanged(param, dao);
                    taskResult.error = new Throwable("DaoTask Error, DB is Changed!! ");
                    return taskResult;
                }else{
                    taskResult.value = execute(param, dao);
                }
            }  catch (Exception e) {
                taskResult.error = e;
            }
            return taskResult;
        }

        /**
         * Final and empty, because synchronous outcomes go back through executeSync.
         */
        @Override
        public final void onComplete(Param param, Result value, Throwable error) {
        }

        @Override
        public Result onDbChanged(Param param, DAO baseDao) {
            return null;
        }

        @Override
        public boolean execute() {
            // signal runs after run even when the callbacks fail, since run catches Exception, and
            // this lets the next task waiting on the same DAO proceed.
            dao.awaitReady();
            result = run();
            dao.signal();
            // result is assigned before done is set and before the notifyAll that wakes
            // executeSync's caller.
            done = true;
            synchronized (this){
                notifyAll();
            }
            finish();
            return false;
        }

        /**
         * Holder for a sync outcome. error is non-null after a thrown Exception, a changed DB or
         * an interrupted wait, and value may still be set by onDbChanged.
         */
        public static class TaskResult<Result>{
            private Result value;
            private Throwable error;

            public Throwable getError() {
                return error;
            }

            public Result getValue() {
                return value;
            }
        }
    }

    /**
     * Task for executeAsync; the outcome is stored in fields and delivered later by run.
     */
    public static abstract class AsyncDaoTask<DAO extends BaseDao, Param, Result> extends BaseTask
            implements DaoOperation<DAO, Param, Result>, Runnable {

        private Param param;
        private DAO dao;
        private Result result;
        private Throwable error;


        @Override
        public boolean execute() {
            try {
                this.dao.awaitReady();
                // Checked after the gate is taken, so a change made while this task waited is
                // still seen.
                if(dao.isChanged()){
                    result = onDbChanged(param, dao);
                    error = new Throwable("DaoTask Error, DB is Changed!! ");
                }else{
                    result = execute(param, this.dao);
                }
            }  catch (Exception e) {
                error = e;
            }
            // Released before posting, so the next task on this DAO does not wait for onComplete.
            this.dao.signal();
            finish();
            // run then calls onComplete on whatever thread TaskExecutor uses for posted Runnables.
            TaskExecutor.getInstance().post(this);
            return false;
        }

        @Override
        public Result onDbChanged(Param param, DAO baseDao) {
            return null;
        }

        @Override
        public void run() {
            onComplete(param, result, error);
        }
    }
}
