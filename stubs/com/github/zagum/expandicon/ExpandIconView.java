package com.github.zagum.expandicon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ExpandIconView library: a view that draws an arrow pointing down (MORE) or up
 * (LESS), turning from one to the other when the state is set with animation.
 */
public class ExpandIconView extends View {
    public static final int MORE = 0;
    public static final int LESS = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** 0 draws the MORE arrow, 1 the LESS arrow; values between are the turn. */
    private float fraction;
    private ValueAnimator animator;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setState(int state, boolean animate) {
        if (state != MORE && state != LESS) {
            throw new IllegalArgumentException("Unknown state, must be one of MORE or LESS: " + state);
        }
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(fraction, state);
            animator.setDuration(150);
            animator.addUpdateListener(a -> {
                fraction = (Float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fraction = state;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(width, height);
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        // The tip sits below the arms for MORE and above them for LESS.
        float tip = side / 4 * (1 - 2 * fraction);
        paint.setStrokeWidth(side / 10);
        path.reset();
        path.moveTo(centerX - side * 3 / 8, centerY - tip);
        path.lineTo(centerX, centerY + tip);
        path.lineTo(centerX + side * 3 / 8, centerY - tip);
        canvas.drawPath(path, paint);
    }
}
