package com.eldebex.view.activity;

/**
 * Calls resetBackPressCount on whichever thread executes this runnable. The object must be a
 * ScanningActivity.
 */
final class ScanningResetBackPressRunnable implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((ScanningActivity) activity).resetBackPressCount();
    }

    public ScanningResetBackPressRunnable(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
