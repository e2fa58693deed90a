package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onCancelClick. The object must be a ScanningActivity, or the click throws.
 */
final class ScanningCancelClickListener implements View.OnClickListener {
    private final Object activity;

    private final void dispatch(View view) {
        ((ScanningActivity) activity).onCancelClick(view);
    }

    public ScanningCancelClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
