package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Lottie's LottieAnimationView, a renderer that is not rebuilt: setAnimation reads the
 * composition's size ("w", "h"), frame range ("ip", "op") and frame rate ("fr") from the asset and
 * fails loudly when it is missing or not valid; playAnimation runs over the frame range's
 * duration, repeating when loop(true), and draws the progress as a growing arc. Image assets are
 * not drawn, so the images folder is only kept.
 */
public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int compositionWidth;
    private int compositionHeight;
    private float progress;
    private String imageAssetsFolder;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            JSONObject composition = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            compositionWidth = composition.getInt("w");
            compositionHeight = composition.getInt("h");
            double inFrame = composition.getDouble("ip");
            double outFrame = composition.getDouble("op");
            double frameRate = composition.getDouble("fr");
            if (outFrame <= inFrame || frameRate <= 0) {
                throw new JSONException("no frames to play: ip " + inFrame + ", op " + outFrame + ", fr " + frameRate);
            }
            animator.setDuration(Math.round((outFrame - inFrame) / frameRate * 1000));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unable to parse composition " + assetName, e);
        }
        requestLayout();
    }

    public void setImageAssetsFolder(String imageAssetsFolder) {
        this.imageAssetsFolder = imageAssetsFolder;
    }

    public void loop(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void playAnimation() {
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(compositionWidth * density), widthMeasureSpec),
                resolveSize(Math.round(compositionHeight * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        arcBounds.set(left, top, left + side, top + side);
        // At progress 0.25 the arc spans 90 degrees clockwise from the top; Lottie instead renders
        // the composition's layers for the current frame.
        canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
    }
}
