package com.welnozo.openim.android.foundation.net;

import com.welnozo.openim.android.foundation.util.CloseUtils;

import g.I;
import g.U;

import h.x;

import java.io.IOException;
import java.io.InputStream;

/**
 * Multipart part backed by an InputStream, created by RequestParams.wrapStream.
 */
class StreamRequestBody extends U {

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
    public long a() throws IOException {
        try {
            return stream.available();
        } catch (Exception e) {
            return super.a();
        }
    }

    @Override
    public I b() {
        return I.b(contentType);
    }

    @Override
    public void a(h.h_2 sink) throws IOException {
        h.I source = null;
        try {
            source = x.a(this.stream);
            sink.a(source);
        } finally {
            CloseUtils.closeQuietly(source);
        }
    }

}
