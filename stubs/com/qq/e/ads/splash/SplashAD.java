package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's splash ad, a service that is not rebuilt: on the main looper it shows a
 * blank ad in the container (onADPresent), ticks the time left every second from 3000 ms
 * (onADTick), and dismisses it when the time is up or the skip view is clicked (onADDismissed).
 * A click on the ad reports onADClicked. Nothing is called once the activity is finishing.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
        handler.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            View ad = new View(activity);
            ad.setBackgroundColor(Color.WHITE);
            ad.setOnClickListener(view -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipView != null) {
                skipView.setOnClickListener(view -> dismiss());
            }
            listener.onADPresent();
            tick(SHOW_MILLIS);
        });
    }

    private void tick(long millisLeft) {
        if (dismissed || activity.isFinishing()) {
            return;
        }
        if (millisLeft <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(millisLeft);
        handler.postDelayed(() -> tick(millisLeft - 1000), 1000);
    }

    private void dismiss() {
        if (!dismissed && !activity.isFinishing()) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
