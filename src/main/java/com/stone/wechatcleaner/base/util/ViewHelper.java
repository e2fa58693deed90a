/*
 * Small view animations: 300 ms fades in and out, and an endless scale pulse on an image button.
 */
package com.stone.wechatcleaner.base.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

public class ViewHelper {

    public static void fadeOut(View view) {
        // The fade starts from the view's current alpha and still takes the full 300 ms to reach
        // the target.
        view.animate().alpha(0f).setDuration(300).start();
    }

    public static void fadeIn(View view) {
        view.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Pulses the install button to draw the eye, for as long as it is shown.
     */
    public static void animateButton(ImageView button) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(button,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f));
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE grows the button from 1.0 to 1.1 in 600 ms, then shrinks it back
        // in 600 ms, cycle after cycle.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }
}
