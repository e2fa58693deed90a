package com.eldebex.view.activity;

import java.util.List;

/**
 * Hands the stored object, cast to a raw List, to ScanAnimationTask.access$2000 when run.
 */
final class ScanAnimationRunnable4 implements Runnable {
    private final Object items;

    private final void dispatch() {
        ScanAnimationTask.access$2000((List) items);
    }

    public ScanAnimationRunnable4(Object obj) {
        this.items = obj;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
