/*
 * Decorates an OkHttp RequestBody. writeTo routes the wrapped body's bytes through a counting
 * ForwardingSink, which after every chunk reports the running total, the content length and the
 * average speed. The listener is read on each chunk, so leaving it null turns off reporting
 * without changing what is sent.
 */
package com.welnozo.openim.android.foundation.net;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far, and the speed, to its listener.
 */
public class ProgressTracker extends RequestBody {

    public interface Listener {

        /**
         * @param speed bytes per second since writing began
         */
        void onProgress(long progress, long length, long speed);
    }

    private final RequestBody body;

    private Listener listener;

    public ProgressTracker(RequestBody body) {
        this.body = body;
    }

    public void setProgressListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return body == null ? null : body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // A null body reports length 0. A wrapped body that does not know its length reports -1,
        // and the listener then receives -1 as its length.
        return body == null ? 0 : body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (body == null) {
            return;
        }
        final long length = contentLength();
        final long start = System.currentTimeMillis();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            // Running total of bytes passed through this sink during one writeTo call.
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // Clamped to at least 1 ms so a very fast first chunk does not divide by zero.
                    // For example, 50,000 bytes after 250 ms gives 200,000 bytes per second.
                    long millis = Math.max(1, System.currentTimeMillis() - start);
                    listener.onProgress(written, length, written * 1000 / millis);
                }
            }
        });
        body.writeTo(counting);
        // The Okio buffer holds bytes back until it is flushed; without this step the last chunk
        // would never reach the real sink or the listener.
        counting.flush();
    }
}
