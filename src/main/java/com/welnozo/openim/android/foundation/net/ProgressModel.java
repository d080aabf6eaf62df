/*
 * Serializable value object holding one progress snapshot: bytes so far, total length, a float
 * progress value, a speed and a done flag. HttpRequest.handleMessage reads it for MSG_UPDATE and
 * passes the first four values on to the listener.
 */
package com.welnozo.openim.android.foundation.net;

import java.io.Serializable;

class ProgressModel implements Serializable {

    private long currentBytes;
    private long contentLength;
    private long networkSpeed;
    private float currentProgress;
    private boolean done;

    public ProgressModel(long currentBytes, long contentLength, float currentProgress, long speed, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.networkSpeed = speed;
        this.currentProgress = currentProgress;
        this.done = done;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public boolean isDone() {
        return done;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    /**
     * Takes a long and widens it to float, so only whole numbers can be set here; the constructor
     * accepts a fractional value.
     */
    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    @Override
    public String toString() {
        return "ProgressModel{" +
                "currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ",networkSpeed=" + networkSpeed +
                ", done=" + done +
                '}';
    }
}
