/*
 * Runnable bound to one HomeActivity at construction; every run calls the activity again, so the
 * same instance can be scheduled more than once.
 */
package com.eldebex.view.activity;

/**
 * Calls resetBackPressCount on whichever thread executes this runnable.
 */
final class HomeResetBackPressRunnable implements Runnable {
    private final HomeActivity activity;

    private final void dispatch() {
        activity.resetBackPressCount();
    }

    public HomeResetBackPressRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
