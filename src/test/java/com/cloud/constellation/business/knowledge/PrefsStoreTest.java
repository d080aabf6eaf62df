/*
 * Checks that PrefsStore hands back what it was given for ints, strings, booleans and whole
 * objects. A lookup of an object under an unknown key must give null rather than fail.
 */
package com.cloud.constellation.business.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void valuesAndObjectsSurviveARoundTrip() {
        // putInt reports success as a boolean, and the test requires true.
        assertTrue(PrefsStore.putInt("last_page", 4));
        PrefsStore.putString("name", "Leo");
        PrefsStore.putBoolean("sound", true);
        PrefsStore.putObject("levels", new ArrayList<>(Arrays.asList("one", "two")));

        assertEquals(4, PrefsStore.getInt("last_page"));
        assertEquals("Leo", PrefsStore.getString("name"));
        assertTrue(PrefsStore.getBoolean("sound"));
        // The list is read back as ArrayList.class, and its equality with a fresh list shows the
        // elements survived in order.
        assertEquals(Arrays.asList("one", "two"), PrefsStore.getObject("levels", ArrayList.class));
        // A key that was never written yields null for object lookups.
        assertNull(PrefsStore.getObject("missing", ArrayList.class));
    }
}
