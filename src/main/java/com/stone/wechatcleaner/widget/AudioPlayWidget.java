/*
 * Fills the view with one background color and, while it is attached to a window, fades the whole
 * view's alpha from 1 to 0 and back again without end, so it pulses. A new animator is built on
 * each attach and cancelled on detach, so the pulse only runs while the view is attached.
 */
package com.stone.wechatcleaner.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.eldebex.R;

public class AudioPlayWidget extends View {

    public AudioPlayWidget(Context context) {
        this(context, null);
    }

    public AudioPlayWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final int backgroundColor = getResources().getColor(R.color.colorItemAudioBackground);
    private ObjectAnimator animator;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drives the view's own alpha property by name. With REVERSE and INFINITE, each 1000 ms
        // pass runs 1 to 0 and the next runs 0 to 1.
        animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setAutoCancel(true);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null)
            animator.cancel();
    }
}
