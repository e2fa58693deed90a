package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

/**
 * Stand-in for RxAndroid's AndroidSchedulers: work posted to the main looper.
 */
public final class AndroidSchedulers {

    public static Scheduler mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return new Scheduler() {
            @Override
            public void scheduleDirect(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }
}
