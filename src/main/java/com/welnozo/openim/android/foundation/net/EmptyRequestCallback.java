/*
 * No-op RequestCallback: each of the seven callbacks has an empty body, so a subclass overrides
 * only the events it needs, and an instance can serve wherever a listener is required but events
 * should be ignored.
 */
package com.welnozo.openim.android.foundation.net;

import android.support.annotation.Nullable;

/**
 * 请求回调空实现
 */
public class EmptyRequestCallback implements RequestCallback {
    @Override
    public void onStart(HttpRequest request) {

    }

    @Override
    public void onProgress(HttpRequest request, long progress, long max) {

    }

    @Override
    public void onProgressInfo(HttpRequest request, long curSize, long totalSize, float progress, long networkSpeed) {

    }

    @Override
    public void onError(HttpRequest request, MSHttpException exception, @Nullable Object userTag) {

    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {

    }

    @Override
    public void onFinish(HttpRequest request) {

    }

    @Override
    public void onCancel(HttpRequest request) {

    }
}
