/*
 * Parses the body as a JSON object, or failing that as a JSON array, and returns whichever
 * succeeded as the result data without checking any status field. When neither parses, the data
 * stays null and an MSHttpException with ERRCODE_RESULT_ENCODE_ERROR quotes the body.
 */
package com.cloud.constellation.http;

import com.welnozo.openim.android.foundation.net.MSHttpException;
import com.welnozo.openim.android.foundation.net.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json responad|not BussinessCode
 */
public class JsonObjectOrArrayResponseHandler extends ResponseHandler {

    @Override
    protected ResponseData parseResponse(byte[] body) {
        final ResponseData data = new ResponseData();
        JSONObject object = null;
        JSONArray array = null;
        String string = new String(body);
        try {
            // Any exception here, not only a JSONException, moves on to the array attempt.
            object = new JSONObject(string);
        } catch (Exception ignore) {
            try {
                array = new JSONArray(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (object == null && array == null) {
            data.exception = new MSHttpException(BusinessRequestException.ERRCODE_RESULT_ENCODE_ERROR, String.format("\"%s\" is not a json", string));
            return data;
        }

        if (object != null) {
            data.data = object;
        } else {
            data.data = array;
        }
        return data;
    }
}
