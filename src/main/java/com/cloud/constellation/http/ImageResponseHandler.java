/*
 * Returns the raw body bytes unchanged as the result data and never sets an exception.
 */
package com.cloud.constellation.http;

import com.welnozo.openim.android.foundation.net.ResponseHandler;

public class ImageResponseHandler extends ResponseHandler {
    @Override protected ResponseData parseResponse(byte[] body) {
        final ResponseData data = new ResponseData();
        data.data = body;
        return data;
    }
}
