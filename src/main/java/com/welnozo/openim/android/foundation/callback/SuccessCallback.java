/*
 * Generic result callback: onSuccess receives the value, and onFailure receives an error code and
 * its cause.
 */
package com.welnozo.openim.android.foundation.callback;

public interface SuccessCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, Throwable error);
}
