/*
 * Parses the body as a JSON object first and then as a JSON array, catching only JSONException.
 * For example, "[1,2]" fails as an object and returns a JSONArray.
 */
package com.cloud.constellation.http;

import com.welnozo.openim.android.foundation.net.MSHttpException;
import com.welnozo.openim.android.foundation.net.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON type of response handler.
 */
public class JsonResponseHandler extends ResponseHandler {

    @Override
    protected ResponseData parseResponse(byte[] body) {
        final ResponseData data = new ResponseData();
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String string = new String(body);
        try {
            data.data = new JSONObject(string);
        } catch (JSONException e) {
            try {
                data.data = new JSONArray(string);
            } catch (JSONException e1) {
                data.data = null;
                data.exception = new MSHttpException(BusinessRequestException.ERRCODE_RESULT_ENCODE_ERROR, String.format("\"%s\" is not a json", string));
            }
        }
        return data;
    }
}
