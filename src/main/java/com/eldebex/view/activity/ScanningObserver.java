/*
 * Subscribes to the scan stream for the scanning activity: values are ignored, completion calls
 * finishScan, and an error only shows a short toast with the throwable's message, so finishScan is
 * not reached on failure.
 */
package com.eldebex.view.activity;

import android.widget.Toast;

import io.reactivex.subscribers.DisposableSubscriber;

final class ScanningObserver extends DisposableSubscriber<Object> {

    final ScanningActivity activity;

    ScanningObserver(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        activity.finishScan();
    }

    /**
     * Individual values are ignored; only onComplete and onError react.
     */
    @Override
    public void onNext(Object value) {

    }
}
