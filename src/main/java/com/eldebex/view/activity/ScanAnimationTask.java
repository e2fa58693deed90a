package com.eldebex.view.activity;

import android.animation.ObjectAnimator;

import java.util.List;
import java.util.TimerTask;

/***
 * 扫描动画
 */
final class ScanAnimationTask extends TimerTask {

    final ScanningActivity activity;
    /**
     * Must hold at least five ObjectAnimator instances; items beyond the fifth are never started.
     */
    final List animators;

    ScanAnimationTask(ScanningActivity activity, List animators) {
        this.activity = activity;
        this.animators = animators;
    }

    @Override
    public void run() {
        // 每个动画间隔200ms依次启动
        activity.handler.postDelayed(() -> ((ObjectAnimator) animators.get(0)).start(), 0L);
        activity.handler.postDelayed(() -> ((ObjectAnimator) animators.get(1)).start(), 200L);
        activity.handler.postDelayed(() -> ((ObjectAnimator) animators.get(2)).start(), 400L);
        activity.handler.postDelayed(() -> ((ObjectAnimator) animators.get(3)).start(), 600L);
        activity.handler.postDelayed(() -> ((ObjectAnimator) animators.get(4)).start(), 800L);
    }
}
