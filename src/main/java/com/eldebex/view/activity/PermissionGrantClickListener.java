/*
 * Click listener that holds a ScanningActivity and an AlertDialog as plain Objects and casts both
 * on each click, so mismatched types fail only when clicked.
 */
package com.eldebex.view.activity;

import android.view.View;

final class PermissionGrantClickListener implements View.OnClickListener {
    private final Object activity;
    private final Object dialog;

    private final void dispatch(View view) {
        ((ScanningActivity) activity).onPermissionGrant((android.support.v7.app.AlertDialog) dialog, view);
    }

    public PermissionGrantClickListener(Object obj, Object obj2) {
        this.activity = obj;
        this.dialog = obj2;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
