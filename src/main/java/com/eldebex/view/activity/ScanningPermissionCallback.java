/*
 * Handles the result of the scan screen's permission check. If the permission is granted, the scan
 * starts. If it is denied, a permission dialog opens. Cancelling that dialog finishes the screen,
 * and its settings button flags the activity so it can act when the user comes back.
 */
package com.eldebex.view.activity;

import android.content.DialogInterface;

import com.eldebex.base.util.PermissionCallback;
import com.eldebex.base.util.PermissionUtil;

/***
 * 权限控制回调
 */
final class ScanningPermissionCallback implements PermissionCallback {

    /**
     * The screen that each callback starts, finishes or flags.
     */
    final ScanningActivity activity;

    ScanningPermissionCallback(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied() {
        PermissionUtil.showPermissionDialog(activity.context);
        // Dismissing the dialog closes the scanning screen.
        PermissionUtil.setCancelCallback(this::onDialogDismissed);
        // Going to settings keeps the activity open and sets waitingPermissionReturn.
        PermissionUtil.setSettingsCallback(this::markWaitingPermissionReturn);
    }

    @Override
    public void onPermissionGranted() {
        activity.startScan();
    }

    /**
     * The unused parameter lets this method serve as the cancel callback's method reference.
     */
    void onDialogDismissed(@SuppressWarnings("unused") DialogInterface dialog) {
        activity.finish();
    }

    void markWaitingPermissionReturn() {
        activity.waitingPermissionReturn = true;
    }
}
