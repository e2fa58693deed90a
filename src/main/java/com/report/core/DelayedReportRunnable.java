/*
 * Runnable that calls postIfNetworkOk(true) on the manager held by its AlarmReceiver owner.
 */
package com.report.core;

class DelayedReportRunnable implements Runnable {
    final AlarmReceiver owner;

    DelayedReportRunnable(AlarmReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.postIfNetworkOk(true);
    }
}
