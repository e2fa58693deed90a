package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the stored object, cast to a raw List, to ScanAnimationTask.startFifthAnimator when run.
 */
final class ScanAnimationRunnable5 implements Runnable {
    private final Object items;

    private final void dispatch() {
        ScanAnimationTask.startFifthAnimator((List) items);
    }

    public ScanAnimationRunnable5(Object obj) {
        this.items = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
