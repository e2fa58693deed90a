/*
 * Click listener that holds an activity, a VersionResult and an AlertDialog as plain Objects and
 * casts all three on each click for onUpdateConfirm, so a wrong type surfaces only when clicked.
 */
package com.eldebex.view.activity;

import android.view.View;

import com.eldebex.api.model.VersionResult;

final class UpdateConfirmClickListener implements View.OnClickListener {
    private final Object activity;
    private final Object result;
    private final Object dialog;

    private final void dispatch(View view) {
        ((ScanningActivity) activity).onUpdateConfirm((VersionResult) result, (android.support.v7.app.AlertDialog) dialog, view);
    }

    public UpdateConfirmClickListener(Object obj, Object obj2, Object obj3) {
        this.activity = obj;
        this.result = obj2;
        this.dialog = obj3;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
