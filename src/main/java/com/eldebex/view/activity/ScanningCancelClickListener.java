/*
 * View click listener bound to one ScanningActivity at construction; each click passes the clicked
 * view on through a private dispatch step and keeps no state.
 */
package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onCancelClick.
 */
final class ScanningCancelClickListener implements View.OnClickListener {
    private final ScanningActivity activity;

    private final void dispatch(View view) {
        activity.onCancelClick(view);
    }

    public ScanningCancelClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
