/*
 * On each animation frame, writes the animator's current value into the header's layout height and
 * reapplies the params, which makes StickyHeaderAnimator's header grow or shrink smoothly.
 */
package com.eldebex.base.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StickyHeaderAnimator owner;
    final ViewGroup.LayoutParams params;
    final View view;

    HeightUpdateListener(StickyHeaderAnimator owner, ViewGroup.LayoutParams params, View view) {
        this.owner = owner;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value is a Float because the animator is built with ValueAnimator.ofFloat; it is
        // truncated toward zero to whole pixels.
        params.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
        view.setLayoutParams(params);
        view.requestLayout();
    }
}
