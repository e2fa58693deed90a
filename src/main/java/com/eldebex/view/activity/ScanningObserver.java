package com.eldebex.view.activity;

import android.widget.Toast;

import com.eldebex.model.bean.CleanItem;

final class ScanningObserver extends io.reactivex.e.a_2<CleanItem> {

    final ScanningActivity activity;

    ScanningObserver(ScanningActivity activity) {
        this.activity = activity;
    }

    /**
     * The error message is shown as a short toast.
     */
    @Override
    public void b(Throwable e) {
        Toast.makeText(activity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a() {
        activity.finishScan();
    }

    /**
     * Individual CleanItem values are ignored; only a and b react.
     */
    @Override
    public void c(CleanItem value) {

    }
}
