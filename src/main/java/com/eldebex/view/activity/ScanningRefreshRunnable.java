/*
 * Runnable bound to one ScanningActivity at construction; every run triggers the activity's scan
 * refresh, so one instance can be posted repeatedly.
 */
package com.eldebex.view.activity;

/**
 * Calls onScanRefresh on whichever thread executes this runnable.
 */
final class ScanningRefreshRunnable implements Runnable {
    private final ScanningActivity activity;

    private final void dispatch() {
        activity.onScanRefresh();
    }

    public ScanningRefreshRunnable(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
