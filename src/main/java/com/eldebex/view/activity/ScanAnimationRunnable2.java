/*
 * Runnable that stores the list reference it is given, not a copy, so changes to that list before
 * run are what the second animator step receives.
 */
package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the animators to ScanAnimationTask.startSecondAnimator when run.
 */
final class ScanAnimationRunnable2 implements Runnable {
    private final List items;

    private final void dispatch() {
        ScanAnimationTask.startSecondAnimator(items);
    }

    public ScanAnimationRunnable2(List items) {
        this.items = items;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
