/*
 * Streams a response straight to a file whose path is the request name, then returns that File as
 * the result data. readBody writes the file and records any IOException in downloadError.
 * parseResponse reads that field later, so it reports a download error only if readBody has
 * already run on the same handler. Both casts require the handler to belong to a BusinessRequest.
 */
package com.cloud.constellation.http;

import com.welnozo.openim.android.foundation.net.MSHttpException;
import com.welnozo.openim.android.foundation.net.ResponseHandler;
import com.welnozo.openim.android.foundation.util.CloseUtils;

import okhttp3.ResponseBody;
import okio.BufferedSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读取文件
 */
public class FileResponseHandler extends ResponseHandler {

    /**
     * Never cleared, so it lasts as long as the handler; BusinessRequest.shouldRetry installs a
     * new handler, which starts with it null.
     */
    IOException downloadError;

    @Override
    protected ResponseHandler.ResponseData parseResponse(byte[] body) {
        ResponseData data = new ResponseData();
        data.data = new File(((BusinessRequest) this.request).getRequestName());
        if (downloadError != null) {
            data.exception = new MSHttpException(downloadError);
        }
        return data;
    }

    @Override
    protected byte[] readBody(ResponseBody response) throws IOException {
        String filename = ((BusinessRequest) this.request).getRequestName();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(filename));
            // OkHttp reports -1 when the length is unknown, and progress then carries a total of
            // -1.
            int total = (int) response.contentLength();
            int current = 0;
            BufferedSource source = response.source();
            byte[] buf = new byte[2048];
            int len;
            while ((len = source.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                this.request.notifyProgress(current, total);
            }

            CloseUtils.closeQuietly(out);
        } catch (IOException e) {
            downloadError = e;
            CloseUtils.closeQuietly(out);
        }
        // Returns null because the bytes are already on disk; the body is not kept in memory.
        return null;
    }
}
