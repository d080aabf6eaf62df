/*
 * Carries an error code as a string together with a message. The int constructor turns codes such
 * as ERRCODE_RESULT_ENCODE_ERROR into text, for example "-202".
 */
package com.cloud.constellation.http;

import com.welnozo.openim.android.foundation.net.MSHttpException;

/**
 * http请求返回异常
 */
public class BusinessRequestException extends MSHttpException {
    public static final int ERRCODE_BUSINESS_FAILURE = -201;
    public static final int ERRCODE_RESULT_ENCODE_ERROR = -202;

    public BusinessRequestException(String code, String message) {
        super(code, message);
    }

    public BusinessRequestException(int code, String message) {
        super(String.valueOf(code), message);
    }
}
