/*
 * Runnable that stores the list reference it is given, not a copy, so changes to that list before
 * run are what the fourth animator step receives.
 */
package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the animators to ScanAnimationTask.startFourthAnimator when run.
 */
final class ScanAnimationRunnable4 implements Runnable {
    private final List items;

    private final void dispatch() {
        ScanAnimationTask.startFourthAnimator(items);
    }

    public ScanAnimationRunnable4(List items) {
        this.items = items;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
