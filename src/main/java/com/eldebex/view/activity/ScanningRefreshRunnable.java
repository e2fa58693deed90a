package com.eldebex.view.activity;

/**
 * Calls onScanRefresh on whichever thread executes this runnable. The object must be a
 * ScanningActivity.
 */
final class ScanningRefreshRunnable implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((ScanningActivity) activity).onScanRefresh();
    }

    public ScanningRefreshRunnable(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
