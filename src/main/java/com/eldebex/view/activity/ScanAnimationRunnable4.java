package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the stored object, cast to a raw List, to ScanAnimationTask.startFourthAnimator when run.
 */
final class ScanAnimationRunnable4 implements Runnable {
    private final Object items;

    private final void dispatch() {
        ScanAnimationTask.startFourthAnimator((List) items);
    }

    public ScanAnimationRunnable4(Object obj) {
        this.items = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
