package com.eldebex.view.activity;

/**
 * Calls resetBackPressCount on whichever thread executes this runnable. The object must be a
 * HomeActivity.
 */
final class HomeResetBackPressRunnable implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((HomeActivity) activity).resetBackPressCount();
    }

    public HomeResetBackPressRunnable(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
