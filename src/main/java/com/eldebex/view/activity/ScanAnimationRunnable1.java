/*
 * Runnable that stores the list reference it is given, not a copy, so changes to that list before
 * run are what the first animator step receives.
 */
package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the animators to ScanAnimationTask.startFirstAnimator when run.
 */
final class ScanAnimationRunnable1 implements Runnable {
    private final List items;

    private final void dispatch() {
        ScanAnimationTask.startFirstAnimator(items);
    }

    public ScanAnimationRunnable1(List items) {
        this.items = items;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
