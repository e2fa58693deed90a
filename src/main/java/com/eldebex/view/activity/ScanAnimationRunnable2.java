package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the stored object, cast to a raw List, to ScanAnimationTask.startSecondAnimator when run.
 */
final class ScanAnimationRunnable2 implements Runnable {
    private final Object items;

    private final void dispatch() {
        ScanAnimationTask.startSecondAnimator((List) items);
    }

    public ScanAnimationRunnable2(Object obj) {
        this.items = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
