/*
 * Adapts DialogCancelCallback to a ScanningPermissionCallback fixed at construction, passing the
 * same DialogInterface along. Because the field has the callback's type rather than an activity
 * type, any ScanningPermissionCallback can receive these cancels.
 */
package com.eldebex.view.activity;

import android.content.DialogInterface;

import com.eldebex.base.util.DialogCancelCallback;

/**
 * A cancel is forwarded as onDialogDismissed, so cancelling takes the dismissal path.
 */
final class ScanningDialogCancelCallback implements DialogCancelCallback {
    private final ScanningPermissionCallback activity;

    private final void dispatch(DialogInterface dialogInterface) {
        activity.onDialogDismissed(dialogInterface);
    }

    public ScanningDialogCancelCallback(ScanningPermissionCallback activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogCancelled(DialogInterface dialogInterface) {
        dispatch(dialogInterface);
    }
}
