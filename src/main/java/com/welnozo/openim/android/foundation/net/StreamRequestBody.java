/*
 * OkHttp request body that streams one InputStream into a multipart part with the given content
 * type. contentLength keeps RequestBody's default. writeTo copies the whole stream to the sink and
 * then closes it, so the stream is used up by the first write.
 */
package com.welnozo.openim.android.foundation.net;

import com.welnozo.openim.android.foundation.util.CloseUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;

class StreamRequestBody extends RequestBody {

    final RequestParams params;
    final InputStream stream;
    final String contentType;

    StreamRequestBody(RequestParams params, String contentType, InputStream stream) {
        super();
        this.params = params;
        this.contentType = contentType;
        this.stream = stream;
    }

    @Override
    public long contentLength() throws IOException {
        try {
            // available() counts only what can be read without blocking, not what the stream
            // holds, so the length stays unknown.
            return super.contentLength();
        } catch (Exception e) {
            return super.contentLength();
        }
    }

    @Override
    public MediaType contentType() {
        // Parsed on each call from the stored string, which StreamPart has already defaulted to
        // application/octet-stream when empty.
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(this.stream);
            sink.writeAll(source);
        } finally {
            // Runs in finally, so the stream is closed even when writeAll throws.
            CloseUtils.closeQuietly(source);
        }
    }

}
