/*
 * Runnable that stores the list reference it is given, not a copy, so changes to that list before
 * run are what the third animator step receives.
 */
package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the animators to ScanAnimationTask.startThirdAnimator when run.
 */
final class ScanAnimationRunnable3 implements Runnable {
    private final List items;

    private final void dispatch() {
        ScanAnimationTask.startThirdAnimator(items);
    }

    public ScanAnimationRunnable3(List items) {
        this.items = items;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
