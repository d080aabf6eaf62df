/*
 * Runs the next queued task from billing.pendingTasks, at most one per call, then clears the
 * manager's running-task marker.
 */
package com.cloud.constellation.pay;

class PendingTaskRunner implements Runnable {
    final BillingManager billing;

    PendingTaskRunner(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        Runnable task = billing.pendingTasks.poll();
        if (task != null) {
            task.run();
            billing.setRunningTask(null);
        }
    }
}
