/*
 * Draws a circular scan dial: a ring of fixed tick marks, two thin rings, a sweeping scan arc, and
 * a gradient-filled centre disc with a large size text and a small suffix below it, plus progress
 * ticks and an inner arc that grow with progress. startScan drives two animators through the
 * reflective setters: a scan arc loop that restarts itself from its end listener, and a 20 second
 * progress loop. finishScan swaps that listener so the current pass ends the loop, then completes
 * the arc and progress in 500 ms and calls OnAllAnimEndListener. startOrangeAnim and startRedAnim
 * cross-fade the disc colors, and each setter call invalidates so every frame redraws.
 */
package com.stone.wechatcleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.stone.wechatcleaner.AttrResources;
import com.stone.wechatcleaner.base.util.DensityUtil;

/**
 * @describe 带渐变动画的圆形扫描控件
 */

public class CircleScanView extends View {
    /**
     * Implemented by callers to learn when finishScan's closing animation has ended; it fires at
     * most once per setOnAllAnimEndListener call.
     */
    @Keep
    public interface OnAllAnimEndListener {
        void onAllAnimEnd();
    }

    /**
     * Ends of the scan arc, each in 0..100 of a full turn; onDraw turns them into angles.
     */
    private float arcEnd;
    private float arcStart;

    /**
     * Color of the fixed dial ticks and the ring, both drawn dimmed.
     */
    private final int baseColor;
    private String sizeText;
    private String suffixText;
    /**
     * mainColor and upColor are the bottom and top colors of the disc gradient; mainColor also
     * paints the scan arc, progress ticks and inner arc.
     */
    private int mainColor;
    private int upColor;
    /**
     * Rebuilt whenever the colors animate, because a shader keeps the colors it was created with.
     */
    private LinearGradient gradient;
    /**
     * One-shot guards for the two color changes; the shown code only ever sets them to true, so
     * each change runs at most once per view.
     */
    private boolean orangeStarted;
    private boolean redStarted;
    private AnimatorSet loopAnimator;
    private ObjectAnimator progressAnimator;
    private OnAllAnimEndListener listener;
    /**
     * Scan progress in 0..100, shown as progress ticks and the inner arc.
     */
    private float progress;
    /**
     * Length in ms of each half of the scan arc loop; 1000 unless the layout sets it.
     */
    private final int duration;

    public CircleScanView(Context context) {
        this(context, null);
    }

    public CircleScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int defaultUpColor = Color.parseColor("#00f96b");
        int defaultBaseColor = Color.parseColor("#04050a");
        // Attributes are read by index into the styleable array: 0 base color, 1 duration, 2 main
        // color, 3 size text, 4 suffix text, 5 up color.
        TypedArray array = context.obtainStyledAttributes(attrs, AttrResources.Styleable.CircleScanView);
        baseColor = array.getColor(0, defaultBaseColor);
        mainColor = array.getColor(2, Color.parseColor("#00a246"));
        upColor = array.getColor(5, defaultUpColor);
        duration = array.getInteger(1, 1000);
        // Texts that the layout leaves out, or a view made in code, start empty.
        sizeText = array.hasValue(3) ? array.getText(3).toString() : "";
        suffixText = array.hasValue(4) ? array.getText(4).toString() : "";
        array.recycle();
        // Must run after mainColor and upColor are set, because the first disc gradient is built
        // from them.
        initPaints();
    }

    private void animateColors(int mainTargetColor, int upTargetColor) {
        // Animates through setMainColor and setUpColor by property name, starting from the current
        // colors, so a later change begins wherever an earlier one left off. ArgbEvaluator blends
        // each channel instead of interpolating the raw int values.
        ObjectAnimator mainAnimator = ObjectAnimator.ofObject(this, "mainColor",
                new ArgbEvaluator(), mainColor, mainTargetColor);
        mainAnimator.setDuration(300);
        mainAnimator.setAutoCancel(true);
        ObjectAnimator upAnimator = ObjectAnimator.ofObject(this, "upColor",
                new ArgbEvaluator(), upColor, upTargetColor);
        upAnimator.setDuration(300);
        upAnimator.setAutoCancel(true);
        // Only the main animator rebuilds the gradient. Both run together for 300 ms, and each
        // rebuild reads both fields as they stand. The gradient spans a fixed 233 dp height from
        // the top of the view, not the view's measured height.
        mainAnimator.addUpdateListener(animation -> gradient = new LinearGradient(DensityUtil.dp2px(233) / 2, 0,
                DensityUtil.dp2px(233) / 2, DensityUtil.dp2px(233), upColor, mainColor, Shader.TileMode.CLAMP));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mainAnimator, upAnimator);
        animatorSet.start();
    }

    private Paint dialTickPaint;
    private Paint ringPaint;
    private Paint glowPaint;
    private RadialGradient glowGradient;
    private Paint progressArcPaint;
    private RectF outerArcBounds;
    private Paint fillPaint;
    private Paint textPaint;
    private Rect textBounds;
    private Paint progressTickPaint;
    private Paint innerArcPaint;
    private RectF innerArcBounds;

    private void initPaints() {
        // Paints and bounds are created once and reconfigured in each onDraw, so drawing does not
        // allocate them.
        dialTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //高光点
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //点半径
        float dotRadius = DensityUtil.dp2px(4);
        //点上的渐变效果
        glowGradient = new RadialGradient(DensityUtil.dp2px(233) / 2, DensityUtil.dp2px(233) / 2,
                dotRadius, Color.parseColor("#4CFFFFFF"), 0, Shader.TileMode.REPEAT);

        progressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerArcBounds = new RectF();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Uses the same fixed 233 dp geometry as the rebuild in animateColors: upColor at y 0,
        // mainColor at 233 dp, clamped beyond.
        gradient = new LinearGradient(DensityUtil.dp2px(233) / 2, 0, DensityUtil.dp2px(233) / 2, DensityUtil.dp2px(233), upColor, mainColor, Shader.TileMode.CLAMP);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();

        progressTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerArcBounds = new RectF();
    }

    public void startOrangeAnim() {
        if (!orangeStarted) {
            animateColors(Color.parseColor("#ff6600"), Color.parseColor("#ffda44"));
            orangeStarted = true;
        }
    }

    public void startRedAnim() {
        if (!redStarted) {
            animateColors(Color.parseColor("#e50000"), Color.parseColor("#ff6589"));
            redStarted = true;
        }
    }

    /**
     * The set runs arcStart from 0 to 100, then arcEnd, each for `duration` ms.
     * Looping comes from the end listener restarting the set.
     */
    public void startScan() {
        ObjectAnimator endAnimator = ObjectAnimator.ofFloat(this, "arcEnd", 0, 100);
        endAnimator.setDuration(duration);
        endAnimator.setRepeatMode(ObjectAnimator.RESTART);
        endAnimator.setAutoCancel(true);
        ObjectAnimator startAnimator = ObjectAnimator.ofFloat(this, "arcStart", 0, 100);
        startAnimator.setDuration(duration);
        startAnimator.setRepeatMode(ObjectAnimator.RESTART);
        startAnimator.setAutoCancel(true);
        loopAnimator = new AnimatorSet();
        loopAnimator.playSequentially(startAnimator, endAnimator);
        // This listener is the only thing that loops the set; finishScan replaces it, and that is
        // how the loop is stopped at the end of a pass.
        loopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Both ends are reset to 0 so the next pass starts with no arc; the set is
                // restarted from inside its own end callback.
                setArcEnd(0);
                setArcStart(0);
                loopAnimator.start();
            }
        });
        loopAnimator.start();
        // Runs independently of the arc loop, going 0 to 100 over 20 s and restarting from 0 until
        // finishScan cancels it.
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0, 100);
        progressAnimator.setDuration(20 * 1000);
        progressAnimator.setRepeatMode(ObjectAnimator.RESTART);
        progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        progressAnimator.setAutoCancel(true);
        progressAnimator.start();
    }

    public void finishScan() {
        // Does nothing if startScan was never called. The change waits for the current arc pass to
        // end, so finishing can take up to 2 × duration ms.
        if (loopAnimator != null) {
            // Removing the restart listener first means the set will not loop again.
            loopAnimator.removeAllListeners();
            loopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setArcEnd(0);
                    setArcStart(0);
                    // Refers to the field, the 20 s loop; the local of the same name below is the
                    // short closing animator.
                    progressAnimator.cancel();
                    // With arcStart at 0, this grows the scan arc clockwise from the top to
                    // a full circle.
                    ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(CircleScanView.this, "arcEnd", 0, 100);
                    rotateAnimator.setDuration(500);
                    rotateAnimator.setAutoCancel(true);
                    // Starts from the value the cancelled loop left, so the ticks and inner arc
                    // fill the rest of the circle in 500 ms; for example, at 40 it runs 40 to 100.
                    ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(CircleScanView.this, "progress", progress, 100);
                    progressAnimator.setDuration(500);
                    progressAnimator.setAutoCancel(true);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(rotateAnimator, progressAnimator);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            //回调动画结束
                            if (listener != null) {
                                listener.onAllAnimEnd();
                                // Cleared so the callback fires only once for each registration.
                                listener = null;
                            }
                        }
                    });
                    animatorSet.start();
                }
            });
        }
    }

    /**
     * Off screen the scan loops are paused, so a closed screen's view is not kept drawing; they go
     * on when the view is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // progressAnimator is set together with loopAnimator in startScan, so checking one covers
        // both.
        if (loopAnimator != null) {
            loopAnimator.resume();
            progressAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loopAnimator != null) {
            loopAnimator.pause();
            progressAnimator.pause();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        //中心点
        int centerX = width / 2;
        int centerY = height / 2;

        // Tick length: each tick runs from y 0 at the top edge down to 11 dp.
        int outSide = DensityUtil.dp2px(11);

        //外围小刻度
        dialTickPaint.setStrokeWidth(DensityUtil.dp2px(1));
        dialTickPaint.setColor(baseColor);
        // setColor also replaces the alpha from the color, so the alpha is set after it; 76 of 255
        // dims the ticks.
        dialTickPaint.setAlpha(76);
        // 72 steps of 5 degrees make 360, so ticks land at 5, 10 … 360 degrees and the canvas ends
        // at its starting angle, which the drawing that follows relies on.
        for (int i = 0; i < 72; i++) {
            canvas.rotate(5, centerX, centerY);
            canvas.drawLine(centerX, outSide, centerX, 0, dialTickPaint);
        }

        //外围圆刻度
        ringPaint.setStrokeWidth(DensityUtil.dp2px(2));
        ringPaint.setColor(baseColor);
        ringPaint.setAlpha(76);
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, DensityUtil.dp2px(98), ringPaint);

        //高光点
        glowPaint.setStrokeWidth(DensityUtil.dp2px(4));
        // The radial shader is centred at (233/2 dp, 233/2 dp) with a 4 dp radius and REPEAT,
        // giving concentric 4 dp bands around that point rather than around the view's centre.
        glowPaint.setShader(glowGradient);
        glowPaint.setAlpha(89);
        glowPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, DensityUtil.dp2px(102), glowPaint);

        // Maps 0..100 to degrees. Drawing from -90+startAngle with sweep sweep-startAngle first
        // grows the arc clockwise from the top while arcStart rises. For example, 50 gives 180,
        // covering the right half. The arc then shrinks from its start while arcEnd rises.
        float sweep = arcEnd / 100 * 360;
        float startAngle = arcStart / 100 * 360;

        //扫描圆弧
        progressArcPaint.setStrokeWidth(DensityUtil.dp2px(12));
        progressArcPaint.setColor(mainColor);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setAlpha(89);
        // A 158 dp square centred on the view, so the scan arc has a 79 dp radius.
        int circleSize = DensityUtil.dp2px(158);
        int circleOffset = circleSize / 2;
        outerArcBounds.left = centerX - circleOffset;
        outerArcBounds.top = centerY - circleOffset;
        outerArcBounds.right = centerX + circleOffset;
        outerArcBounds.bottom = centerY + circleOffset;
        canvas.drawArc(outerArcBounds, -90 + startAngle, sweep - startAngle, false, progressArcPaint);

        //中心圆
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(gradient);
        // A 76 dp radius disc filled with the gradient built from upColor and mainColor.
        canvas.drawCircle(centerX, centerY, DensityUtil.dp2px(152) / 2, fillPaint);

        //文字
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(70));
        textPaint.setColor(Color.WHITE);
        textPaint.getTextBounds(sizeText, 0, sizeText.length(), textBounds);
        // (top + bottom) / 2 is the glyphs' vertical middle measured from the baseline, so
        // subtracting it centres the text on centerY. For example, top -50 and bottom 0 give -25,
        // so the baseline is drawn 25 px below the centre.
        int baseLine = (textBounds.top + textBounds.bottom) / 2;
        // Taken before textBounds is reused for the suffix: half the height of the size text.
        int offsetY = textBounds.height() / 2;
        canvas.drawText(sizeText, centerX, centerY - baseLine, textPaint);
        textPaint.setTextSize(DensityUtil.sp2px(14));
        textPaint.getTextBounds(suffixText, 0, suffixText.length(), textBounds);
        baseLine = (textBounds.top + textBounds.bottom) / 2;
        // Places the suffix's vertical middle 20 dp below the bottom of the size text.
        canvas.drawText(suffixText, centerX, centerY + offsetY + DensityUtil.dp2px(20) - baseLine, textPaint);

        //扫描刻度
        sweep = (progress / 100) * 360;
        progressTickPaint.setStrokeWidth(DensityUtil.dp2px(1));
        progressTickPaint.setColor(mainColor);
        canvas.save();
        // Draws floor(sweep / 5) + 1 ticks clockwise from the top. For example, progress 50 gives
        // sweep 180 and 37 ticks at 0, 5 … 180 degrees. save and restore undo the rotation before
        // the inner arc is drawn.
        for (int i = 0; i <= (int) (sweep / 5); i++) {
            canvas.drawLine(centerX, outSide, centerX, 0, progressTickPaint);
            canvas.rotate(5, centerX, centerY);
        }
        canvas.restore();

        //扫描圆弧线
        innerArcPaint.setStrokeWidth(DensityUtil.dp2px(2));
        innerArcPaint.setColor(mainColor);
        innerArcPaint.setStyle(Paint.Style.STROKE);
        // Bounds extend 100 dp each way from the centre, so the inner arc has a 100 dp radius and
        // starts at the top.
        int arcSize = DensityUtil.dp2px(100);
        innerArcBounds.left = centerX - arcSize;
        innerArcBounds.top = centerY - arcSize;
        innerArcBounds.right = centerX + arcSize;
        innerArcBounds.bottom = centerY + arcSize;
        canvas.drawArc(innerArcBounds, -90, sweep, false, innerArcPaint);
    }

    @Keep
    public void setArcEnd(float arcEnd) {
        this.arcEnd = arcEnd;
        invalidate();
    }

    @Keep
    public void setArcStart(float arcStart) {
        this.arcStart = arcStart;
        invalidate();
    }

    @Keep
    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        invalidate();
    }

    @Keep
    public void setOnAllAnimEndListener(OnAllAnimEndListener listener) {
        this.listener = listener;
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Must not be null, because onDraw calls length() on both texts.
     */
    public void setSize(String size) {
        this.sizeText = size;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffixText = suffix;
        invalidate();
    }

    @Keep
    public void setUpColor(int upColor) {
        this.upColor = upColor;
        invalidate();
    }
}
