/*
 * Checks that DaoManager runs the async and sync tasks given for one DAO class in the order they
 * were submitted. LogDao is a BaseDao over "log.db" whose hooks do nothing. Two async tasks are
 * queued and then one sync task. The shared log must read 1, 2, 3 as soon as the sync call
 * returns, and that call hands back its value directly.
 */
package com.welnozo.openim.android.foundation.database;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    static class LogDao extends BaseDao<Object, Long> {
        @Override
        protected String getPath() {
            return null;
        }

        @Override
        protected String getDbName() {
            return "log.db";
        }

        @Override
        protected int getVersion() {
            return 1;
        }

        @Override
        protected void onDowngrade(int newVer, int oldVersion, OpenHelper db) {
        }

        @Override
        protected void onCreate(OpenHelper db) {
        }

        @Override
        protected String getTableName() {
            return "log";
        }

        @Override
        protected AbstractDaoSession getSession() {
            // The session wraps openHelper's writable database and registers no DAOs.
            return new AbstractDaoSession(openHelper.getWritableDb()) {
            };
        }

        @Override
        public boolean isChanged() {
            return false;
        }

        @Override
        protected void onUpgrade(int newVersion, int oldVersion, OpenHelper db) {
        }
    }

    @Test
    public void tasksRunInOrderOnTheDaoQueue() {
        // The list is synchronized because the tasks append from whatever thread DaoManager runs
        // them on, while the test reads it on its own thread.
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        for (int i = 1; i <= 2; i++) {
            DaoManager.executeAsync(LogDao.class, i, new DaoManager.AsyncDaoTask<LogDao, Integer, Integer>() {
                @Override
                public Integer execute(Integer param, LogDao dao) {
                    try {
                        // Task 1 sleeps 50 ms and task 2 only 25 ms, so if the two ran in
                        // parallel, 2 would be logged first. The log order 1, 2 shows that they
                        // share one queue.
                        Thread.sleep(50 / param);
                    } catch (InterruptedException ignore) {
                    }
                    order.add(param);
                    return param;
                }

                @Override
                public void onComplete(Integer param, Integer result, Throwable error) {
                }
            });
        }
        // The order is asserted straight after this call without waiting, so executeSync must not
        // return before both async tasks have run. Its value is 3 * 10 = 30.
        DaoManager.SyncDaoTask.TaskResult<Integer> result = DaoManager.executeSync(LogDao.class, 3,
                new DaoManager.SyncDaoTask<LogDao, Integer, Integer>() {
                    @Override
                    public Integer execute(Integer param, LogDao dao) {
                        order.add(param);
                        return param * 10;
                    }
                });
        assertEquals(Arrays.asList(1, 2, 3), order);
        assertEquals(Integer.valueOf(30), result.getValue());
    }
}
