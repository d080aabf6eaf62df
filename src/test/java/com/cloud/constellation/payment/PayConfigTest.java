/*
 * Checks that PayConfig.load picks up the remote product id from a JSON file named by the
 * "firestore.data" property. It must also save that id in UserSession under "payConfig", and keep
 * the current id when the remote one is empty.
 */
package com.cloud.constellation.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.constellation.Screens;
import com.cloud.constellation.session.UserSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayConfigTest {

    @After
    public void tearDown() {
        // The property is cleared so other tests do not read this test's file.
        System.clearProperty("firestore.data");
    }

    /**
     * Each call writes a new file and repoints the property, so a later load sees only the newest
     * id.
     */
    private static void remote(String productId) throws Exception {
        File data = File.createTempFile("firestore", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"com.cloud.constellation\":{\"payConfigs\":{\"productId\":\"" + productId + "\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", data.getPath());
    }

    @Test
    public void remoteProductIdReplacesTheBuiltInOneAndAnEmptyOneKeepsIt() throws Exception {
        PayConfig config = PayConfig.getInstance();
        remote("come.seefuture.month");
        config.load();
        // load completes later on the main looper, so the test polls for the new id.
        Screens.idleUntil(() -> "come.seefuture.month".equals(config.getProductId()));
        assertEquals("come.seefuture.month", UserSession.getInstance().getJson("payConfig").optString("productId"));

        remote("");
        config.load();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty remote id leaves the previously loaded id in place rather than clearing it.
        assertEquals("come.seefuture.month", config.getProductId());
    }
}
