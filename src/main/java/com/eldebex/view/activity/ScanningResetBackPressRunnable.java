/*
 * Runnable bound to one ScanningActivity at construction; every run resets that activity's
 * back-press count, so one instance can be posted repeatedly.
 */
package com.eldebex.view.activity;

/**
 * Calls resetBackPressCount on whichever thread executes this runnable.
 */
final class ScanningResetBackPressRunnable implements Runnable {
    private final ScanningActivity activity;

    private final void dispatch() {
        activity.resetBackPressCount();
    }

    public ScanningResetBackPressRunnable(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
