/*
 * Turns tracker progress callbacks into ProgressModel objects and hands each one to a single
 * request.
 */
package com.welnozo.openim.android.foundation.net;

/**
 * 将进度转发给请求器
 */
class ProgressForwarder implements ProgressTracker.Listener {

    final HttpRequest request;

    ProgressForwarder(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void onProgress(long progress, long length, long speed) {
        // For example, 512 of 2048 gives 0.25; the model counts as complete only when progress
        // equals length.
        ProgressModel progressModel = new ProgressModel(progress, length, 1.0f * progress / length, speed, progress == length);
        request.notifyProgressModel(progressModel);
    }
}
