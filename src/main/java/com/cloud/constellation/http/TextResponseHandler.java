/*
 * Returns the body as a String decoded with the platform default charset, UTF-8 on Android, and
 * never sets an exception.
 */
package com.cloud.constellation.http;

import com.welnozo.openim.android.foundation.net.ResponseHandler;

/**
 * TEXT type of response handler.
 */
public class TextResponseHandler extends ResponseHandler {
    @Override protected ResponseData parseResponse(byte[] body) {
        final ResponseData data = new ResponseData();
        data.data = new String(body);
        return data;
    }
}
