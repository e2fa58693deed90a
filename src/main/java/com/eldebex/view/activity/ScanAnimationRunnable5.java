/*
 * Runnable that stores the list reference it is given, not a copy, so changes to that list before
 * run are what the fifth animator step receives.
 */
package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the animators to ScanAnimationTask.startFifthAnimator when run.
 */
final class ScanAnimationRunnable5 implements Runnable {
    private final List items;

    private final void dispatch() {
        ScanAnimationTask.startFifthAnimator(items);
    }

    public ScanAnimationRunnable5(List items) {
        this.items = items;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
