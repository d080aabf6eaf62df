/*
 * Keeps one DAO instance and one TaskQueue per DAO class name, and runs database work as tasks on
 * that queue. Callers get a DaoRunner from createRunner. runAsync queues a DaoTask whose onResult
 * is delivered by posting the task to TaskExecutor, and runSync queues a BlockingDaoTask and
 * blocks until the task signals it is done. Each task wraps its work between the DAO's
 * waitUntilReady and notifyChange. When isChanged() is true, a task calls executeOnChangedDb and
 * records an error instead of calling execute.
 */
package com.welnozo.openim.android.foundation.database2;

import com.cloud.constellation.task.TaskExecutor;
import com.welnozo.openim.android.foundation.task.BaseTask;
import com.welnozo.openim.android.foundation.task.TaskQueue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

public class DaoManager {
  /*Dao instances*/
  private static ConcurrentHashMap<String, BaseDao> daoInstances = new ConcurrentHashMap<>(10);
  /*Dao task queues*/
  private static ConcurrentHashMap<String, TaskQueue> taskQueues = new ConcurrentHashMap<>(10);

  public interface DaoOperation<DAO extends BaseDao, Param, Result> {
    Result execute(Param param, DAO dao);

    /**
     * Its return value is still stored, but the task always records an error alongside it.
     */
    Result executeOnChangedDb(Param param, DAO dao);

    void onResult(Param param, Result result, Throwable error);
  }

  /**
   * Its result reaches the caller only through the TaskResult that runSync returns, because
   * onResult is final and empty.
   */
  public static abstract class BlockingDaoTask<DAO extends BaseDao, Param, Result> extends BaseTask implements DaoOperation<DAO, Param, Result> {
    private DAO dao;
    private Param param;
    private TaskResult<Result> result;
    /**
     * Read by runSync under the task's lock, so a completion that happens before the caller waits
     * is still seen.
     */
    private boolean done = false;

    /**
     * Exceptions from execute or executeOnChangedDb become the result's error, so notifyChange in
     * execute() is still reached.
     */
    private TaskResult<Result> run() {
      TaskResult<Result> taskResult = new TaskResult<>();
      try {
        if (dao.isChanged()) {
          taskResult.value = executeOnChangedDb(param, dao);
          taskResult.error = new Throwable("DaoTask Error, DB is Changed!! ");
          return taskResult;
        }
        taskResult.value = this.execute(param, dao);
      } catch (Exception e) {
        taskResult.error = e;
      }
      return taskResult;
    }

    @Override
    public boolean execute() {
      dao.waitUntilReady();
      // The result is stored and done is set before notifyAll, so a waiter sees both once it wakes
      // or checks the flag.
      result = run();
      dao.notifyChange();
      done = true;
      synchronized (this) {
        this.notifyAll();
      }
      finish();
      return false;
    }

    @Override
    public Result executeOnChangedDb(Param obj, DAO dao) {
      return null;
    }
    @Override
    public final void onResult(Param param, Result result, Throwable error) {

    }
  }

  /**
   * Runs on the DAO's queue, then posts itself to TaskExecutor so that run() calls onResult with
   * the stored result and error.
   */
  public static abstract class DaoTask<DAO extends BaseDao, Param, Result> extends BaseTask implements DaoOperation<DAO, Param, Result>, Runnable {
    private DAO dao;
    private Param param;
    private Result result;
    private Throwable error;

    @Override
    public Result executeOnChangedDb(Param o, DAO dao) {
      return null;
    }

    @Override
    public boolean execute() {
      try {
        dao.waitUntilReady();
        if (dao.isChanged()) {
          result = this.executeOnChangedDb(param, dao);
          error = new Throwable("DaoTask Error, DB is Changed!! ");
        } else {
          result = this.execute(param, dao);
        }
      } catch (Exception e) {
        error = e;
      }
      // Reached on success and failure alike, because every Exception is caught above.
      dao.notifyChange();
      finish();
      TaskExecutor.getInstance().post(this);
      return false;
    }

    @Override
    public void run() {
      onResult(param, result, error);
    }
  }

  public static <DAO extends BaseDao> DaoRunner<DAO> createRunner(Class<DAO> daoClass) {
    DaoRunner<DAO> runner = new DaoRunner<>();
    runner.daoClass = daoClass;
    return runner;
  }

  public static class DaoRunner<DAO extends BaseDao> {
    private Class<DAO> daoClass;

    /**
     * Synchronized so that two first callers for one class cannot create two queues.
     */
    private static synchronized TaskQueue getTaskQueue(Class<? extends BaseDao> daoClass) {
      TaskQueue taskQueue = taskQueues.get(daoClass.getName());
      if (taskQueue == null) {
        taskQueue = TaskQueue.create();
        taskQueues.put(daoClass.getName(), taskQueue);
      }
      return taskQueue;
    }

    /**
     * Builds a new DAO when none exists or isChanged() reports true. The class needs a no-arg
     * constructor. If reflection fails, an IllegalStateException tells the caller.
     */
    private static synchronized <T extends BaseDao> T getDao(Class<? extends BaseDao> daoClass) {
      BaseDao dao = daoInstances.get(daoClass.getName());
      // Example: a first request, or one after isChanged() turns true, builds a new instance.
      // Otherwise the cached one is reused.
      boolean isNeedOpen = (dao == null || dao.isChanged());
      if (isNeedOpen) {
        try {
          Constructor<? extends BaseDao> constructor = daoClass.getDeclaredConstructor();
          constructor.setAccessible(true);
          dao = constructor.newInstance();
          daoInstances.put(daoClass.getName(), dao);
          // Runs once for each new instance, before any task gets the DAO.
          dao.checkSchemaVersion();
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
      return (T) dao;
    }

    public <Param, Result> void runAsync(Param param, DaoTask<DAO, Param, Result> task) {
      // The DAO is chosen when the task is queued, not when it runs.
      task.dao = getDao(daoClass);
      task.param = param;
      getTaskQueue(daoClass).add(task);
    }

    /**
     * Blocks the caller until the task completes. Checking done under the task's lock ensures a
     * notifyAll sent before the wait is not missed. An interrupt returns a result whose error is the
     * InterruptedException, and keeps the thread's interrupt status.
     */
    public <Param, Result> TaskResult<Result> runSync(Param param, BlockingDaoTask<DAO, Param, Result> task) {
      task.param = param;
      task.dao = getDao(daoClass);
      getTaskQueue(daoClass).add(task);

      synchronized (task) {
        try {
          if (task.done) {
            return task.result;
          }
          task.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
          Thread.currentThread().interrupt();
          TaskResult<Result> interrupted = new TaskResult<>();
          interrupted.error = e;
          return interrupted;
        }
      }

      return task.result;
    }
  }

  /**
   * value and error are set only by the enclosing task classes. After a changed-database run both
   * can be set.
   */
  public static class TaskResult<T> {
    private T value;
    private Throwable error;

    public Throwable getError() {
      return error;
    }

    public T getValue() {
      return value;
    }
  }
}
