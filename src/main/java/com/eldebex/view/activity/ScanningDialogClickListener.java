/*
 * Click listener holding an AlertDialog as an Object; each click casts it and passes it with the
 * clicked view to ScanningActivity's static access$1100.
 */
package com.eldebex.view.activity;

import android.view.View;

final class ScanningDialogClickListener implements View.OnClickListener {
    private final Object dialog;

    private final void dispatch(View view) {
        ScanningActivity.access$1100((android.support.v7.app.AlertDialog) dialog, view);
    }

    public ScanningDialogClickListener(Object obj) {
        this.dialog = obj;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
