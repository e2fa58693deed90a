package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the stored object, cast to a raw List, to ScanAnimationTask.startThirdAnimator when run.
 */
final class ScanAnimationRunnable3 implements Runnable {
    private final Object items;

    private final void dispatch() {
        ScanAnimationTask.startThirdAnimator((List) items);
    }

    public ScanAnimationRunnable3(Object obj) {
        this.items = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
