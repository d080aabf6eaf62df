/*
 * Checks that UserSession restores the saved account, token and sound setting over later in-memory
 * changes, and that int entries return their default until set and the latest value afterwards.
 */
package com.cloud.constellation.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void savedSessionComesBackFromTheStore() {
        UserSession session = UserSession.getInstance();
        session.setLoginAccount("ann@example.com");
        session.getLoginUser().setToken("token-1");
        session.getLoginUser().getSettings().setSoundOpen(false);
        // Only the values present at this save are expected back after loadSession.
        session.saveSession();

        session.setLoginAccount("bob@example.com");
        session.getLoginUser().setToken("token-2");
        session.getLoginUser().getSettings().setSoundOpen(true);
        // Loading overwrites the account, token and setting changed since the save.
        session.loadSession();

        assertEquals("ann@example.com", session.getLoginAccount());
        assertEquals("token-1", session.getLoginUser().getToken());
        assertFalse(session.getLoginUser().getSettings().isSoundOpen());
        assertTrue(session.hasLoggedIn());
    }

    @Test
    public void intEntriesKeepTheLastValue() {
        UserSession session = UserSession.getInstance();
        // A key never written returns the given default, -1.
        assertEquals(-1, session.getInt("neverStored", -1));
        session.putInt("userHoroscopesId", 4);
        session.putInt("userHoroscopesId", 7);
        // The second put replaces the first, so 7 comes back and 4 does not.
        assertEquals(7, session.getInt("userHoroscopesId", -1));
    }
}
