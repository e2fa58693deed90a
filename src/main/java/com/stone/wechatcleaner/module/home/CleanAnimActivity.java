/*
 * Plays a looping cleaning animation while a counter runs the stored "selected_size" down to zero,
 * then opens ShareActivity and finishes. initData works out one duration and uses it for both the
 * countdown and an RxJava timer, so the counter reaches zero as the share page opens. onDestroy
 * disposes the timer and cancels both animations, so leaving early stops the pending share launch.
 */
package com.stone.wechatcleaner.module.home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.eldebex.R;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.module.share.ShareActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CleanAnimActivity extends BaseActivity {

    private LottieAnimationView lottieView;
    private TextView sizeText;
    private ValueAnimator countAnimator;
    private CompositeDisposable subscription;

    private void openShareActivity() {
        Intent intent = new Intent(CleanAnimActivity.this, ShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_clean_anim);
        lottieView = findViewById(R.id.lottie_clean_anim);
        sizeText = findViewById(R.id.tv_size_clean_anim);

        lottieView.setAnimation("data.json");
        lottieView.setImageAssetsFolder("images");
        lottieView.loop(true);
        lottieView.playAnimation();
    }

    @Override
    protected void initData() {
        // A stored value of 2 or less is replaced by 6. This keeps the upper bound at 6000 ms or
        // more, above the 3000 ms floor.
        int seconds = PrefsUtil.getInt("card_ad_clean_anim_threshold", 1);
        if (seconds <= 2) {
            seconds = 6;
        }
        long selectedSize = PrefsUtil.getLong("selected_size", 0);
        // unit: megabytes
        long megabytes = selectedSize / 1024 / 1024;
        // megabytes / 100 is integer division done before the float maths, so the time grows by
        // 0.8 s for each whole 100 MB. For example, 1000 MB gives 10 * 0.8 * 1000 = 8000 ms, and
        // 150 MB gives 1 * 0.8 * 1000 = 800 ms.
        long duration = (long) (megabytes / 100 * 0.8f * 1000);

        // The result is clamped to between 3000 ms and seconds * 1000. With a cap of 6 seconds,
        // 8000 ms becomes 6000 ms and 800 ms becomes 3000 ms.
        if (duration < 3000) {
            duration = 3000;
        } else if (duration > seconds * 1000) {
            duration = seconds * 1000;
        }

        // Counts down in bytes, and each frame formats the current value for the size text.
        countAnimator = ValueAnimator.ofFloat(selectedSize, 0);
        countAnimator.addUpdateListener(valueAnimator -> {
            float currentValue = (Float) valueAnimator.getAnimatedValue();
            sizeText.setText(FormatUtil.formatSize((long) currentValue));
        });
        countAnimator.setDuration(duration);
        countAnimator.start();

        subscription = new CompositeDisposable();
        // The timer emits once after the same duration as the countdown. observeOn delivers that
        // emission on the main thread before the share page is opened.
        Disposable disposable = Flowable.timer(duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> openShareActivity())
                .subscribe();

        // Kept in the composite so that onDestroy can dispose a timer that has not fired yet.
        subscription.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initView or initData has assigned
        // these fields.
        if (subscription != null) {
            subscription.dispose();
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        if (countAnimator != null) {
            countAnimator.cancel();
        }
    }
}
