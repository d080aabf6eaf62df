package com.welnozo.openim.android.foundation.net;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

/**
 * 网络请求回调
 */
public interface RequestCallback {

    /**
     * All callbacks are marked to run on the main thread. Implementations may touch UI but must
     * not block.
     */
    @MainThread
    void onStart(HttpRequest request);

    @MainThread
    void onProgress(HttpRequest request, long progress, long max);

    /**
     * 进度回调
     *
     * @param request      请求器
     * @param curSize      当前大小
     * @param totalSize    总大小
     * @param progress     进度
     * @param networkSpeed 速度
     */
    @MainThread
    void onProgressInfo(HttpRequest request, long curSize, long totalSize, float progress, long networkSpeed);

    /**
     * userTag may be null.
     */
    @MainThread
    void onError(HttpRequest request, MSHttpException e, @Nullable Object userTag);

    @MainThread
    void onSuccess(HttpRequest request, Object data);

    @MainThread
    void onFinish(HttpRequest request);

    @MainThread
    void onCancel(HttpRequest request);
}
