/*
 * Draws a filled circle in the primary color centered at the bottom middle of the screen;
 * startRipple animates its radius and opacity. The radius goes through setRadius, which
 * invalidates so onDraw repaints, while the opacity uses the view's own alpha.
 */
package com.stone.wechatcleaner.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.eldebex.R;

public class RippleView extends View {
    private final Paint paint;
    private int radius;
    private final Point center;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenW = 0, screenH = 0;
        if (wm != null) {
            final Display defaultDisplay = wm.getDefaultDisplay();
            screenW = defaultDisplay.getWidth();
            screenH = defaultDisplay.getHeight();
        }
        center = new Point();
        center.x = screenW / 2;
        // The center uses display coordinates, so it lines up with the bottom of the screen only
        // if the view fills the screen from its top-left corner. With no window service it falls
        // back to 0,0.
        center.y = screenH;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void startRipple() {
        // Over 500 ms the radius grows from 0 to half the screen width plus 100px (640px on a
        // 1080px-wide display) while the view's alpha drops from 0.4 to 0. Both animators start
        // together.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "radius", 0, center.x + 100);
        animator.setDuration(500);
        animator.setAutoCancel(true);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", .4f, 0f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setAutoCancel(true);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, alphaAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Keep
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
