/*
 * Runnable that cancels the request's underlying call on whichever thread runs it.
 */
package com.welnozo.openim.android.foundation.net;

/**
 * 取消请求的任务
 */
class CancelTask implements Runnable {
    final HttpRequest request;

    CancelTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.call.cancel();
    }
}
