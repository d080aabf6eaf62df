/*
 * Base OkHttp callback for one HttpRequest. setRequest must run before the call completes, as
 * start ensures, because every outcome is reported through that request. A successful status reads
 * the whole body with progress updates and passes the bytes to the subclass's parseResponse. The
 * result counts as success or failure depending on whether it carries an exception. Error
 * statuses, read errors and transport errors become failures, a canceled call becomes a cancel,
 * and each path ends with notifyFinish.
 */
package com.welnozo.openim.android.foundation.net;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ResponseHandler implements Callback {
    public static final int BUFFER_SIZE = 2048;
    /**
     * Stays 0 until onResponse runs; then it holds the HTTP code, including for error statuses.
     */
    protected int statusCode = 0;
    protected HttpRequest request;

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.statusCode = response.code();
        if (response.isSuccessful()) {
            try {
                byte[] body = readBody(response.body());
                ResponseData data = parseResponse(body);
                if (data.exception == null) {
                    request.onSuccess(data);
                } else {
                    request.onFailure(data);
                }
            } catch (MSHttpException httpException) {
                request.onFailure(new ResponseData(httpException));
            } catch (IOException e) {
                request.onFailure(new ResponseData(new MSHttpException(e)));
            }
        } else {
            request.onFailure(new ResponseData(new MSHttpException(response.code(), response.message())));
        }
        // The response is closed after parsing, before notifyFinish, which posts only when the
        // request has already set finished, as onSuccess does.
        Util.closeQuietly(response);
        request.notifyFinish();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp reports a canceled call through onFailure, and that case is turned into a cancel
        // instead of an error.
        if (call != null && call.isCanceled()) {
            request.cancel();
            request.notifyFinish();
            return;
        }
        request.onFailure(new ResponseData(new MSHttpException(e)));
        request.notifyFinish();
    }

    @WorkerThread
    protected byte[] readBody(ResponseBody body) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int buffer = BUFFER_SIZE;
        int len = 0, progress = 0;
        // 下载的总长度
        int total = (int) body.contentLength();
        BufferedSource source = body.source();
        byte[] bytes = new byte[buffer];
        while ((len = source.read(bytes)) != -1) {
            bos.write(bytes, 0, len);
            progress += len;
            request.notifyProgress(progress, total);
        }
        byte[] data = bos.toByteArray();
        Util.closeQuietly(bos);
        return data;
    }

    @WorkerThread
    protected abstract ResponseData parseResponse(byte[] data);

    public static class ResponseData {
        @Nullable
        public Object data;
        @Nullable
        public String contentType;
        @Nullable
        public String encoding;
        @Nullable
        public MSHttpException exception;
        @Nullable
        public String statusCode;
        @Nullable
        public String info;

        public ResponseData() {
        }

        public ResponseData(MSHttpException exception) {
            this.exception = exception;
        }

    }
}
