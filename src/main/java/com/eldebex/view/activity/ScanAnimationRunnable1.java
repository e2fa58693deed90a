package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the stored object, cast to a raw List, to ScanAnimationTask.startFirstAnimator when run.
 */
final class ScanAnimationRunnable1 implements Runnable {
    private final Object items;

    private final void dispatch() {
        ScanAnimationTask.startFirstAnimator((List) items);
    }

    public ScanAnimationRunnable1(Object obj) {
        this.items = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
