package com.eldebex.view.activity;

/**
 * Calls finishWithResult on whichever thread executes this runnable. The object must be a
 * ScanningActivity.
 */
final class ScanningFinishRunnable implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((ScanningActivity) activity).finishWithResult();
    }

    public ScanningFinishRunnable(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
