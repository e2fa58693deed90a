/*
 * Draws an animated install button entirely on a canvas: a background image, a circle with an
 * arrow clipped inside it, a label, four star images and a light strip over the top. Bitmaps are
 * decoded and two repeating property animators started in onAttachedToWindow, and
 * onDetachedFromWindow undoes both, so drawing relies on the view being attached. The animators
 * drive arrowTop and maskLeft through the public setters, each of which invalidates. onDraw then
 * reads those two fields to place the arrow and the light strip on every frame.
 */
package com.stone.wechatcleaner.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.eldebex.R;
import com.stone.wechatcleaner.AttrResources;
import com.stone.wechatcleaner.base.util.DensityUtil;

public class InstallButton extends View {
    private final Paint paint;
    private Bitmap backgroundBitmap;
    private Bitmap lightBitmap;
    private Bitmap circleBitmap;
    private Bitmap arrowBitmap;

    private ObjectAnimator maskAnimator;
    private ObjectAnimator arrowAnimator;

    /**
     * Horizontal pixel position of the light strip. It starts at the animator's first value, so
     * frames drawn before the animation begins match it.
     */
    private int maskLeft = -200;
    /**
     * Absolute y of the arrow in view coordinates, not relative to the circle; it is set to the
     * animation's start value on attach.
     */
    private int arrowTop;

    private Bitmap star1Bitmap;
    private Bitmap star2Bitmap;
    private Bitmap star3Bitmap;
    private Bitmap star4Bitmap;
    private final Rect textBounds;
    private final int textColor;
    private final String text;

    public InstallButton(Context context) {
        this(context, null);
    }



    public InstallButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstallButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AttrResources.Styleable.InstallButton, defStyleAttr, 0);
        // Styleable index 1 is the text colour, defaulting to black; index 0 is the label text,
        // empty when not given.
        textColor = typedArray.getColor(1,
                Color.BLACK);
        text = typedArray.hasValue(0) ? typedArray.getString(0) : "";
        typedArray.recycle();

        textBounds = new Rect();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final Resources resources = getResources();
        backgroundBitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_background);
        lightBitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_light);

        circleBitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_circle);
        arrowBitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_arrow);

        star1Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_star_1);
        star2Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_star_2);
        star3Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_star_3);
        star4Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.install_button_star_4);

        // The start value is also written to arrowTop in the same expression, so frames drawn
        // during the one-second start delay already show the arrow at its first position instead
        // of at y 0. The animator finds setArrowTop by its name, which is why that setter carries
        // @Keep.
        arrowAnimator = ObjectAnimator.ofInt(this, "arrowTop",
                arrowTop = (int) (-arrowBitmap.getHeight() + DensityUtil.dp2px(24f)
                        + circleBitmap.getHeight() * .75f), DensityUtil.dp2px(11f));
        arrowAnimator.setDuration(5000);
        arrowAnimator.setStartDelay(1000);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.start();

        // The light strip sweeps from x -200 to 542 every three seconds and restarts from -200 on
        // each repeat. These are raw pixels, not density-scaled.
        maskAnimator = ObjectAnimator.ofInt(this, "maskLeft", -200, 542);
        maskAnimator.setRepeatCount(ValueAnimator.INFINITE);
        maskAnimator.setDuration(3000);
        maskAnimator.setStartDelay(1000);
        maskAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are freed here and decoded again on the next attach, so onDraw must only run
        // while the view is attached.
        backgroundBitmap.recycle();
        lightBitmap.recycle();

        circleBitmap.recycle();
        arrowBitmap.recycle();

        star1Bitmap.recycle();
        star2Bitmap.recycle();
        star3Bitmap.recycle();
        star4Bitmap.recycle();

        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        if (maskAnimator != null) {
            maskAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int viewH = getHeight();
        final int bgH = backgroundBitmap.getHeight();
        final int bgW = backgroundBitmap.getWidth();
        // The background is drawn at x 0 and centered vertically. bgTop is also the origin for the
        // star offsets below.
        final int bgTop = (viewH - bgH) / 2;
        canvas.drawBitmap(backgroundBitmap, 0, bgTop, paint);

        final int circleLeft = DensityUtil.dp2px(10);
        final int circleTop = (viewH - circleBitmap.getHeight()) / 2;
        canvas.drawBitmap(circleBitmap, circleLeft, circleTop, paint);

        final int arrowLeft = circleLeft + (circleBitmap.getWidth() - arrowBitmap.getWidth()) / 2;
        canvas.save();
        // The clip is the circle's box trimmed by 2dp on the right and 1dp at the bottom, so the
        // part of the arrow outside the circle stays hidden while it slides. Save and restore keep
        // this clip from cutting the text and stars drawn afterwards.
        canvas.clipRect(circleLeft, circleTop,
                circleLeft + circleBitmap.getWidth() - DensityUtil.dp2px(2f),
                circleTop + circleBitmap.getHeight() - DensityUtil.dp2px(1f));
        canvas.drawBitmap(arrowBitmap, arrowLeft, arrowTop, paint);
        canvas.restore();

        paint.setTextSize(DensityUtil.sp2px(14f));
        paint.setFakeBoldText(true);
        paint.setShadowLayer(3f, 3f, 3f, 0xFFFFFFFF);
        paint.setColor(textColor);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        final int textx = circleLeft + circleBitmap.getWidth() + DensityUtil.dp2px(5);
        // Subtracting the middle of the glyph bounds centers the text's ink vertically. With a
        // 100px view and bounds top -30 and bottom 2, texty is 50 - (-14) = 64.
        final int texty = viewH / 2 - (textBounds.top + textBounds.bottom) / 2;
        canvas.drawText(text, 0, text.length(), textx, texty, paint);

        // Star offsets are fixed pixels from the background's left or right edge and its top, so
        // they don't scale with density.
        canvas.drawBitmap(star1Bitmap, 10, bgTop + 18, paint);
        canvas.drawBitmap(star2Bitmap, bgW - 60, bgTop + 9, paint);
        canvas.drawBitmap(star3Bitmap, bgW - 35, bgTop + 18, paint);
        canvas.drawBitmap(star4Bitmap, bgW - 30, bgTop + 50, paint);

        // The light strip is drawn last so that it passes over everything else.
        canvas.drawBitmap(lightBitmap, maskLeft, 0, paint);
    }

    /**
     * arrowAnimator calls this on each frame, and invalidate makes onDraw pick up the new value.
     */
    @Keep
    public void setArrowTop(int arrowTop) {
        this.arrowTop = arrowTop;
        invalidate();
    }

    @Keep
    public void setMaskLeft(int maskLeft) {
        this.maskLeft = maskLeft;
        invalidate();
    }
}
