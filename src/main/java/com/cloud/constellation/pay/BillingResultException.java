/*
 * Unchecked exception pairing a billing response code with the library's debug message, which
 * becomes the exception message.
 */
package com.cloud.constellation.pay;

/**
 * 接口错误的异常类型
 *
 */
public class BillingResultException extends RuntimeException {

    private int mCode;

    public BillingResultException(int responseCode, String response) {
        super(response);
        mCode = responseCode;
    }

    public int getResponseCode() {
        return mCode;
    }
}
