/*
 * Runnable form of the foot's startLoad(), so a load can be scheduled anywhere a Runnable is
 * accepted.
 */
package com.welnozo.openim.android.foundation.widget;

/**
 * Starts the foot's delayed load.
 */
class DelayLoadTask implements Runnable {

    final PullRefreshLayoutFoot foot;

    DelayLoadTask(PullRefreshLayoutFoot foot) {
        this.foot = foot;
    }

    @Override
    public void run() {
        foot.startLoad();
    }
}
