/*
 * Draws a horizontal bar whose filled width follows progress from 0 to 100, looping as an
 * indeterminate indicator until finish() is called. The looping animator starts in the
 * constructor, pauses on detach and resumes on attach. It writes progress through setProgress,
 * which invalidates so that onDraw redraws the fill.
 */
package com.stone.wechatcleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eldebex.R;

public class ProgressView extends View {
    private final Paint paint;

    private ObjectAnimator animator;

    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        initAnimator();
    }

    private void initAnimator() {
        animator = ObjectAnimator.ofInt(this, "progress", 0, 100);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        // Auto-cancel stops this animator if another animator on the same target and property
        // starts.
        animator.setAutoCancel(true);
        animator.start();
    }

    /**
     * Off screen the loop is paused, so a closed screen's view is not kept drawing; it goes on
     * when the view is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.pause();
    }

    public void finish() {
        if (animator != null) {
            animator.cancel();

            ObjectAnimator anim = ObjectAnimator.ofInt(this, "progress", progress, 100);
            anim.setInterpolator(new LinearInterpolator());
            // The remaining distance plays at the loop's speed of 100 steps per second. From
            // progress 40 that is 60 * 1000 / 100 = 600 ms; at 100 it is 0.
            long duration = (100 - progress) * 1000 / 100;
            anim.setDuration(duration);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Once the bar is full, the whole view fades to transparent through the view's
                    // default animation.
                    animate().alpha(0).start();
                }
            });
            anim.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int H = getHeight();
        final int W = getWidth();
        paint.setColor(getResources().getColor(R.color.colorHomeProgress));
        // Fill width is the progress fraction of the view width: progress 25 on a 400px view fills
        // 100px.
        canvas.drawRect(0, 0, progress / 100f * W, H, paint);
    }

    @Keep
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
