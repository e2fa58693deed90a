/*
 * Draws a guide overlay centered horizontally on the screen: a rounded gray pill holding two-part
 * text, and below it a bar image with a dot and a hand. The dot and hand slide up while the dot
 * fades, then slide back. The constructor reads the two strings and decodes the three images.
 * onAttachedToWindow builds an animator set that restarts itself after each pass, and its
 * animators write motionY and dotAlpha through setters that invalidate, which onDraw then reads.
 * The vertical anchor comes from a constructor argument and the horizontal one from the default
 * display width, not from the view's own size.
 */
package com.stone.wechatcleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.eldebex.R;
import com.stone.wechatcleaner.AttrResources;
import com.stone.wechatcleaner.base.util.DensityUtil;

public class MaskSlideView extends View {
    private final Paint textPaint;
    private final Paint maskPaint;
    private final Paint guidePaint;
    private final Paint alphaPaint;
    private String textKey;
    private String textNormal;
    private final Rect textBounds;
    private final RectF maskRect;
    private final Bitmap handBitmap;
    private final Bitmap barBitmap;
    private final Bitmap dotBitmap;
    private final Point center;

    private AnimatorSet animatorSet;
    /**
     * Vertical offset applied to the dot and hand: 0 at rest, negative while they slide up.
     */
    private float motionY;
    /**
     * Opacity of the dot, from 0 to 1, scaled to 0–255 when drawn.
     */
    private float dotAlpha;



    /**
     * Created in code with the y coordinate that the top of the text aligns with; there is no
     * constructor taking only Context and AttributeSet.
     */
    public MaskSlideView(Context context, int centerY) {
        this(context, null, centerY);
    }

    public MaskSlideView(Context context, AttributeSet attrs, int centerY) {
        this(context, attrs, 0, centerY);
    }

    public MaskSlideView(Context context, AttributeSet attrs, int defStyleAttr, int centerY) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrResources.Styleable.MaskSlideView);
        // Index 0 is the key text drawn in the primary color and index 1 is the rest; either is
        // null if its attribute is absent.
        textKey = typedArray.getString(0);
        textNormal = typedArray.getString(1);
        typedArray.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mask_guide_dot);
        handBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mask_guide_hand);
        barBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mask_guide_bar);

        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // If the window service is unavailable, the width stays 0 and everything is centered on x
        // 0.
        int screenW = 0;
        if (wm != null) {
            final Display defaultDisplay = wm.getDefaultDisplay();
            screenW = defaultDisplay.getWidth();
        }

        textBounds = new Rect();
        maskRect = new RectF();

        center = new Point();
        center.x = screenW / 2;
        center.y = centerY;

        dotAlpha = 1f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both end values use integer division of the bar height before conversion to float, so a
        // 61px bar gives -30, not -30.5.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(this, "motionY", 0f, -barBitmap.getHeight() / 2);
        slideUp.setDuration(2000);

        ObjectAnimator dotFade = ObjectAnimator.ofFloat(this, "dotAlpha", 1f, 0f);
        dotFade.setDuration(2000);

        ObjectAnimator slideDown = ObjectAnimator.ofFloat(this, "motionY", -barBitmap.getHeight() / 2, 0f);
        slideDown.setDuration(1000);

        animatorSet = new AnimatorSet();
        // slideUp and dotFade run together, then slideDown follows slideUp. The dot rises and
        // fades over two seconds, then dot and hand return over one second.
        animatorSet.playTogether(slideUp, dotFade);
        animatorSet.play(slideUp).before(slideDown);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end of each pass the values are reset to their rest state and the set
                // starts again after a 500 ms pause; only the first pass starts without delay.
                setDotAlpha(1f);
                setMotionY(0f);
                animatorSet.setStartDelay(500);
                animatorSet.start();
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animatorSet != null) {
            // Removing the listener ends the restart loop. A pass that is already running is not
            // cancelled here and simply finishes.
            animatorSet.removeAllListeners();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text is measured on every draw, so a change from setTextKey or setTextNormal resizes the
        // pill at the next frame.
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_p2));
        final String text = textKey + textNormal;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        final int cx = center.x;
        // cy is the text's vertical center, half a text height below center.y, so the top of the
        // text sits at center.y.
        final int cy = center.y + textBounds.height() / 2;

        // The pill pads the text by 15dp on each side and by 10dp above and below. With 200×40px
        // text bounds and those paddings at 15 and 10px, it spans 230×60px with a corner radius of
        // 25px.
        maskRect.left = cx - textBounds.width() / 2 - DensityUtil.dp2px(15);
        maskRect.top = cy - textBounds.height() / 2 - DensityUtil.dp2px(10);
        maskRect.right = cx + textBounds.width() / 2 + DensityUtil.dp2px(15);
        maskRect.bottom = cy + textBounds.height() / 2 + DensityUtil.dp2px(10);
        final float rx = textBounds.height() / 2 + DensityUtil.dp2px(5);
        maskPaint.setColor(getResources().getColor(R.color.colorGrayBackground));
        maskPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(maskRect, rx, rx, maskPaint);

        // The key part is drawn first in the primary color, and the normal part starts where the
        // key's measured width ends; both share one baseline.
        final float keyWidth = textPaint.measureText(textKey, 0, textKey.length());
        final int textLeft = cx - textBounds.width() / 2;
        final int textBaseY = cy - (textBounds.top + textBounds.bottom) / 2;
        textPaint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawText(textKey, textLeft, textBaseY, textPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(textNormal, textLeft + keyWidth, textBaseY, textPaint);

        final int barLeft = cx - barBitmap.getWidth() / 2;
        // cy plus half the pill's height is the pill's bottom, so the bar starts 20dp below the
        // pill.
        final int barTop = (int) (cy + maskRect.height() / 2f + DensityUtil.dp2px(20));
        canvas.drawBitmap(barBitmap, barLeft, barTop, guidePaint);

        alphaPaint.setAlpha((int) (dotAlpha * 255));
        final int dotLeft = cx - dotBitmap.getWidth() / 2;
        // The dot is centered vertically on the bar. The hand's top is aligned with the dot's top,
        // and its left edge sits 10dp left of center.
        final int dotTop = barTop + barBitmap.getHeight() / 2 - dotBitmap.getHeight() / 2;

        canvas.save();
        // The translation moves the dot and hand together while the bar stays put. Only the dot
        // uses alphaPaint, so the hand never fades.
        canvas.translate(0, motionY);
        canvas.drawBitmap(dotBitmap, dotLeft, dotTop, alphaPaint);
        final int handLeft = cx - DensityUtil.dp2px(10);
        canvas.drawBitmap(handBitmap, handLeft, dotTop, guidePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is reported as a click and false is returned, so nothing is consumed.
        // Because the down event is refused, the rest of that gesture goes to views below, and the
        // click fires once per touch, on its down event.
        performClick();
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Keep
    public void setDotAlpha(float dotAlpha) {
        this.dotAlpha = dotAlpha;
        invalidate();
    }

    @Keep
    public void setMotionY(float motionY) {
        this.motionY = motionY;
        invalidate();
    }

    /**
     * There is no invalidate here; the new text appears on the next draw, which the running
     * animation triggers.
     */
    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }

    public void setTextNormal(String textNormal) {
        this.textNormal = textNormal;
    }
}
