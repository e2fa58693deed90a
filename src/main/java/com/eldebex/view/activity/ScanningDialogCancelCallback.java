package com.eldebex.view.activity;

import android.content.DialogInterface;

import com.eldebex.base.util.DialogCancelCallback;

/**
 * A cancel is forwarded as onDialogDismissed, so cancelling takes the dismissal path. The object
 * must implement ScanningPermissionCallback, or the call throws ClassCastException.
 */
final class ScanningDialogCancelCallback implements DialogCancelCallback {
    private final Object activity;

    private final void dispatch(DialogInterface dialogInterface) {
        ((ScanningPermissionCallback) activity).onDialogDismissed(dialogInterface);
    }

    public ScanningDialogCancelCallback(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onDialogCancelled(DialogInterface dialogInterface) {
        dispatch(dialogInterface);
    }
}
