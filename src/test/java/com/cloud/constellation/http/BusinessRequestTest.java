/*
 * Sends BusinessRequest calls to their real URLs while the JVM proxy properties route them to a
 * MockWebServer started for each test. run attaches a Recorder, starts the request and polls both
 * the flag and the main looper until onFinish arrives. Callbacks posted to the main thread can
 * therefore run, and the test can check which thread delivered them. The tests cover parsed plist
 * delivery and query encoding. They also cover multipart uploads from both a stream and a file,
 * and error codes for bad bodies, business statuses and HTTP failures.
 */
package com.cloud.constellation.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.constellation.Screens;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.welnozo.openim.android.foundation.net.EmptyRequestCallback;
import com.welnozo.openim.android.foundation.net.HttpClient;
import com.welnozo.openim.android.foundation.net.HttpRequest;
import com.welnozo.openim.android.foundation.net.MSHttpException;

import okhttp3.ConnectionPool;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests go to the real URLs; the JVM's proxy setting sends them to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessRequestTest {

    /**
     * The nested keys run horosigns, horogroups, horotypes, horoscopes. A plist request hands the
     * innermost horoscopes array to the listener, so element 0 holds "A good day.".
     */
    static final String PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
            + "<key>horosigns</key><array><dict><key>horogroups</key><array><dict><key>horotypes</key>"
            + "<array><dict><key>horoscopes</key><array><dict><key>text</key><string>A good day.</string>"
            + "</dict></array></dict></array></dict></array></dict></array></dict></plist>";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Setting the proxy sends every plain HTTP request, whatever its host, to the local
        // server. The properties are cleared in tearDown so later tests connect normally.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /**
     * Each callback stores its argument and the calling thread, and only onFinish sets the flag
     * that run waits for.
     */
    static class Recorder extends EmptyRequestCallback {
        Object data;
        MSHttpException error;
        Thread thread;
        boolean finished;

        @Override
        public void onSuccess(HttpRequest request, Object data) {
            this.data = data;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(HttpRequest request, MSHttpException e, Object userTag) {
            error = e;
            thread = Thread.currentThread();
        }

        @Override
        public void onFinish(HttpRequest request) {
            finished = true;
        }
    }

    static Recorder run(BusinessRequest request) throws InterruptedException {
        Recorder recorder = new Recorder();
        request.setListener(recorder);
        request.start();
        // 500 rounds of 10 ms allow about five seconds. Idling the main looper each round runs
        // callbacks posted to it, and the loop would never see finished without that.
        for (int i = 0; i < 500 && !recorder.finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", recorder.finished);
        return recorder;
    }

    @Test
    public void plistReachesListenerOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody(PLIST));
        Recorder recorder = run(HoroscopeRequestFactory.createDayPlistRequest(3));

        assertNull(recorder.error);
        // Delivery must happen on the main looper's thread, not on the network thread.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        NSDictionary first = (NSDictionary) ((NSArray) recorder.data).objectAtIndex(0);
        assertEquals("A good day.", first.get("text").toJavaObject());
        // The day request's path must contain "/gzplist/".
        assertTrue(server.takeRequest().getRequestLine().contains("/gzplist/"));
    }

    @Test
    public void paramsAndUploadsReachTheServerAsGiven() throws Exception {
        server.enqueue(new MockResponse().setBody(PLIST));
        run(new BusinessRequest.Builder().setPath("http://example.invalid/p.plist").setMethod(HttpRequest.METHOD_GET)
                .setParam("sign", "aries & co=1").build());
        RecordedRequest get = server.takeRequest();
        // Space, ampersand and equals arrive as %20, %26 and %3D. The trailing space ends the
        // request target, so no further parameters may follow.
        assertTrue(get.getRequestLine().contains("/p.plist?sign=aries%20%26%20co%3D1 "));
        // A parameter of a GET request goes into the query only, never into a header.
        assertNull(get.getHeader("sign"));

        File photo = File.createTempFile("photo", ".bin");
        photo.deleteOnExit();
        BusinessRequest upload = new BusinessRequest.Builder().setPath("http://example.invalid/up")
                .addFileStream("data", new ByteArrayInputStream(new byte[5000]) {
                    @Override
                    public synchronized int available() {
                        return 1;
                    }
                }, "data.bin").build();
        // A file added through getParams after build is sent too, under the name given here rather
        // than the temp file's name.
        upload.getParams().putFile("photo", photo, "avatar.png");
        server.enqueue(new MockResponse().setBody(PLIST));
        assertNull(run(upload).error);
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("filename=\"avatar.png\""));
        assertTrue(body.contains("filename=\"data.bin\""));
    }

    @Test
    public void errorsReachListenerWithTheirCodes() throws Exception {
        server.enqueue(new MockResponse().setBody("not a plist"));
        Recorder notPlist = run(HoroscopeRequestFactory.createWeekPlistRequest(1));
        // A body that is not a plist fails with the encode-error code, passed as a string.
        assertEquals(String.valueOf(BusinessRequestException.ERRCODE_RESULT_ENCODE_ERROR), notPlist.error.getErrorCode());

        // In business-JSON mode a non-success status becomes a BusinessRequestException carrying
        // that status, "7", as its code.
        server.enqueue(new MockResponse().setBody("{\"status\":\"7\",\"info\":\"denied\"}"));
        BusinessRequest json = new BusinessRequest.Builder().setPath("http://example.invalid/api")
                .setResponseType(BusinessRequest.TYPE_BUSINESS_JSON).build();
        Recorder business = run(json);
        assertTrue(business.error instanceof BusinessRequestException);
        assertEquals("7", business.error.getErrorCode());

        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        Recorder serverError = run(HoroscopeRequestFactory.createThreeDayPlistRequest(2));
        // An HTTP failure reports the status code itself as the error code.
        assertEquals("500", serverError.error.getErrorCode());

        // The failed answer is closed, so its connection goes back to the pool.
        ConnectionPool pool = HttpClient.getInstance().getClient().connectionPool();
        // Waiting until every pooled connection is idle shows that no failed response was left
        // holding one.
        Screens.idleUntil(() -> pool.idleConnectionCount() == pool.connectionCount());
    }
}
