/*
 * Runs as a timer task that staggers the scan animation: each run posts five runnables to the
 * scanning activity's handler, and static helpers each start one ObjectAnimator from the shared
 * list by index.
 */
package com.eldebex.view.activity;

import android.animation.ObjectAnimator;

import java.util.List;
import java.util.TimerTask;

/***
 * 扫描动画
 */
final class ScanAnimationTask extends TimerTask {

    final ScanningActivity activity;
    final List animators;

    ScanAnimationTask(ScanningActivity activity, List animators) {
        this.activity = activity;
        this.animators = animators;
    }

    @Override
    public void run() {
        // 每个动画间隔200ms依次启动
        activity.handler.postDelayed(new ScanAnimationRunnable1(animators), 0L);
        // Posting through the handler moves the work off the timer thread onto the handler's
        // thread; the last post lands 800 ms after run starts.
        activity.handler.postDelayed(new ScanAnimationRunnable2(animators), 200L);
        activity.handler.postDelayed(new ScanAnimationRunnable3(animators), 400L);
        activity.handler.postDelayed(new ScanAnimationRunnable4(animators), 600L);
        activity.handler.postDelayed(new ScanAnimationRunnable5(animators), 800L);
    }

    // The five runnables start one animator each.
    static void startFirstAnimator(List animators) {
        ((ObjectAnimator) animators.get(0)).start();
    }

    static void startSecondAnimator(List animators) {
        ((ObjectAnimator) animators.get(1)).start();
    }

    static void startThirdAnimator(List animators) {
        ((ObjectAnimator) animators.get(2)).start();
    }

    static void startFourthAnimator(List animators) {
        ((ObjectAnimator) animators.get(3)).start();
    }

    /**
     * The fifth helper reads index 4, so the list must hold at least five entries, each an
     * ObjectAnimator, or get or the cast throws.
     */
    static void startFifthAnimator(List animators) {
        ((ObjectAnimator) animators.get(4)).start();
    }
}
