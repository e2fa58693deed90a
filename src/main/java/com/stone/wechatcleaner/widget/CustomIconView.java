/*
 * Draws a normal bitmap and, over it, a chosen bitmap whose opacity, foreAlpha, fades in when the
 * status leaves 0 and drops to 0 when it returns to 0. setCheckStatus filters status changes and
 * calls animateForeground, which animates foreAlpha through its setter; each setter call redraws.
 */
package com.stone.wechatcleaner.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

public class CustomIconView extends View {
    public CustomIconView(Context context) {
        this(context, null);
    }

    public CustomIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int animType;
    private Bitmap normalBitmap;
    private Bitmap chosenBitmap;
    private int checkStatus;

    /**
     * Opacity of the chosen bitmap, 0..1. With animType 1 the normal bitmap gets the opposite
     * value, so the two cross-fade.
     */
    private float foreAlpha;

    public void animateForeground() {
        // Returning to 0 hides the chosen bitmap at once; moving to any other status fades it in
        // from 0 over 100 ms.
        if (checkStatus == 0) {
            setForeAlpha(0);
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "foreAlpha", 0, 1);
            animator.setDuration(100);
            animator.start();
        }
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (normalBitmap != null) {
            if (animType == 1) {
                // For example, foreAlpha 0.25 draws the normal bitmap at alpha 191 and the chosen
                // one at 63.
                paint.setAlpha((int) ((1 - foreAlpha) * 255));
            }
            // Both bitmaps are drawn unscaled at the top-left corner.
            canvas.drawBitmap(normalBitmap, 0, 0, paint);
            if (animType == 1) {
                // Resetting the paint makes the chosen bitmap's draw start from a fresh paint, not
                // from the faded alpha.
                paint.reset();
            }
        }
        if (chosenBitmap != null) {
            paint.setAlpha((int) (foreAlpha * 255));
            canvas.drawBitmap(chosenBitmap, 0, 0, paint);
            paint.reset();
        }
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setBitmapChosen(int id) {
        chosenBitmap = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    public void setBitmapNormal(int id) {
        normalBitmap = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    public void setCheckStatus(int checkStatus) {
        //状态由0变为其他值时
        if (this.checkStatus == 0) {
            if (checkStatus != 0) {
                this.checkStatus = checkStatus;
                animateForeground();
            }
        } else {
            if (checkStatus == 0) {
                //2->0,3->0,2个都播放动画
                this.checkStatus = checkStatus;
                animateForeground();
            }
        }
    }

    @Keep
    public void setForeAlpha(float foreAlpha) {
        this.foreAlpha = foreAlpha;
        invalidate();
    }
}
