/*
 * Runnable bound to one ScanningActivity at construction; each run asks that activity to finish
 * with its result, keeping no state of its own.
 */
package com.eldebex.view.activity;

/**
 * Calls finishWithResult on whichever thread executes this runnable.
 */
final class ScanningFinishRunnable implements Runnable {
    private final ScanningActivity activity;

    private final void dispatch() {
        activity.finishWithResult();
    }

    public ScanningFinishRunnable(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
