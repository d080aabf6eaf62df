/*
 * Turns a response body into ResponseData by optionally Base64-decoding it, parsing it as a JSON
 * object, and reading its status, info and data fields. A status of "1" is success. Any other
 * status yields a BusinessRequestException that carries that status and info. A body that is not a
 * JSON object, or that has no status, yields an MSHttpException with ERRCODE_RESULT_ENCODE_ERROR.
 */
package com.cloud.constellation.http;

import android.support.annotation.WorkerThread;
import android.util.Base64;

import com.welnozo.openim.android.foundation.net.MSHttpException;
import com.welnozo.openim.android.foundation.net.ResponseHandler;

import org.json.JSONObject;

/**
 * JSON type of response handler.
 */
public class BusinessJsonResponseHandler extends ResponseHandler {

    /**
     * 日志输出标志
     */
    private static final String TAG = "BusinessJsonResponseHandler";

    /**
     * When true, parseResponse Base64-decodes the body before parsing it as JSON.
     */
    private boolean base64;

    /**
     * 构造函数
     */
    public BusinessJsonResponseHandler(boolean base64) {
        this.base64 = base64;
    }


    @WorkerThread
    @Override
    public final ResponseData parseResponse(byte[] body) {
        final ResponseData result = new ResponseData();
        String json;

        //base64处理
        if (base64) {
            json = null;
            try {
                // Any decode failure is swallowed and leaves json null, which the check below
                // reports.
                json = new String(Base64.decode(body, Base64.DEFAULT));
            } catch (Exception ignore) {

            }

            if (json == null) {
                result.exception = new MSHttpException(BusinessRequestException.ERRCODE_RESULT_ENCODE_ERROR, String.format("\"%s\" is not a json", json));
            }
        } else {
            json = new String(body);
        }

        //json处理
        JSONObject object = null;
        try {
            // Any parse failure is swallowed and leaves object null, so the next check returns an
            // encode error without reading any fields.
            object = new JSONObject(json);
        } catch (Exception ignore) {

        }

        if (object == null) {
            result.exception = new MSHttpException(BusinessRequestException.ERRCODE_RESULT_ENCODE_ERROR, String.format("\"%s\" is not a json", json));
            return result;
        }

        //读取status和info
        result.statusCode = object.optString("status", "");
        result.info = object.optString("info", "");
        // Only a status that reads exactly "1" counts as success; for example "0", or an absent
        // status read as "", fails.
        boolean success = "1".equals(result.statusCode);

        //读取data
        try {
            // A missing data field or a JSON null leaves result.data unset. Status and info are
            // already filled even when an exception is set below.
            if (!object.isNull("data")) {
                result.data = object.get("data");
            }
        } catch (Exception ignore) {

        }

        //格式及其他错误
        if (!object.has("status")) {
            // A missing status gives a format error rather than a business error, because
            // optString has already turned it into an empty string.
            result.exception = new MSHttpException(BusinessRequestException.ERRCODE_RESULT_ENCODE_ERROR, "format error");
        } else if (!success) {
            result.exception = new BusinessRequestException(result.statusCode, result.info);
        }

        return result;
    }
}
