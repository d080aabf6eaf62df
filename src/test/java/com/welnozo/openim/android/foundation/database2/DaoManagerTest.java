/*
 * Exercises the database2 DaoManager, which maps fields by annotation. A runner for NoteDao saves,
 * reads, deletes and finds Note rows both synchronously and asynchronously, and a DAO class
 * without a no-argument constructor must fail. Note's id is the primary key, and draft is marked
 * as ignored. A sync run returns a TaskResult that holds the value or the error. An async task
 * reports through onResult, which the test expects on the main thread, so the test pumps the main
 * looper while it waits.
 */
package com.welnozo.openim.android.foundation.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.welnozo.openim.android.foundation.database2.annotation.IgnoreColumn;
import com.welnozo.openim.android.foundation.database2.annotation.PrimaryKey;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    static class Note {
        @PrimaryKey
        long id;
        String text;
        boolean done;
        @IgnoreColumn
        String draft;
    }

    static class NoteDao extends BaseDao<Note, Long> {
        @Override
        public boolean isChanged() {
            return false;
        }

        @Override
        protected void onDowngrade(int newVersion, int oldVersion, SQLiteDatabase db) {
        }

        @Override
        protected void onUpgrade(int newVersion, int oldVersion, SQLiteDatabase db) {
        }

        @Override
        protected int getVersion() {
            return 1;
        }

        @Override
        protected Class<Note> getEntityClass() {
            return Note.class;
        }

        @Override
        protected String getDbName() {
            return "notes.db";
        }

        @Override
        protected String getDbPath() {
            return null;
        }

        @Override
        protected String getTableName() {
            return "note";
        }
    }

    static Note note(long id, String text, boolean done) {
        Note note = new Note();
        note.id = id;
        note.text = text;
        note.done = done;
        // draft is set on every note so that reading back null shows the ignored column was never
        // stored.
        note.draft = "not stored";
        return note;
    }

    @Test
    public void saveFindUpdateDeleteSyncAndAsync() throws Exception {
        DaoManager.DaoRunner<NoteDao> runner = DaoManager.createRunner(NoteDao.class);
        DaoManager.TaskResult<List<Note>> saved = runner.runSync(null, new DaoManager.BlockingDaoTask<NoteDao, Object, List<Note>>() {
            @Override
            public List<Note> execute(Object param, NoteDao dao) {
                dao.save(note(1, "first", false));
                // A second save with id 1 must replace the row rather than add one. findAll
                // returns 2 notes, and the first holds this save's values.
                dao.save(note(1, "changed", true));
                dao.save(note(2, "second", false));
                return dao.findAll();
            }
        });
        assertNull(saved.getError());
        assertEquals(2, saved.getValue().size());
        Note one = saved.getValue().get(0);
        assertEquals("changed", one.text);
        assertTrue(one.done);
        assertNull(one.draft);

        // Slot 0 receives the found note and slot 1 the thread onResult ran on.
        final Object[] found = new Object[2];
        runner.runAsync(2L, new DaoManager.DaoTask<NoteDao, Long, Note>() {
            @Override
            public Note execute(Long id, NoteDao dao) {
                // Deleting id 1 inside the async task lets the later sync lookup of id 1 confirm
                // the delete.
                dao.deleteById(1L);
                return dao.findById(id);
            }

            @Override
            public void onResult(Long id, Note note, Throwable error) {
                found[0] = note;
                found[1] = Thread.currentThread();
            }
        });
        // Polls for up to 300 rounds of 10 ms, about 3 seconds. Each round runs the main-looper
        // tasks, so a result posted there can arrive.
        for (int i = 0; i < 300 && found[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("second", ((Note) found[0]).text);
        assertEquals(Looper.getMainLooper().getThread(), found[1]);
        // The row with id 1 was deleted in the async task, so findById must now yield null.
        DaoManager.TaskResult<Note> gone = runner.runSync(1L, new DaoManager.BlockingDaoTask<NoteDao, Long, Note>() {
            @Override
            public Note execute(Long id, NoteDao dao) {
                return dao.findById(id);
            }
        });
        assertNull(gone.getValue());
    }

    /**
     * Its only constructor takes a String. The test below expects a runner for this class to fail
     * with IllegalStateException.
     */
    static class NamedNoteDao extends NoteDao {
        NamedNoteDao(String name) {
        }
    }

    @Test
    public void aDaoThatCannotBeBuiltFailsAtTheCaller() {
        // The exception must come out of runAsync itself, on the calling thread, and not through
        // onResult.
        assertThrows(IllegalStateException.class, () -> DaoManager.createRunner(NamedNoteDao.class).runAsync(null,
                new DaoManager.DaoTask<NamedNoteDao, Object, Object>() {
                    @Override
                    public Object execute(Object param, NamedNoteDao dao) {
                        return null;
                    }

                    @Override
                    public void onResult(Object param, Object result, Throwable error) {
                    }
                }));
    }
}
