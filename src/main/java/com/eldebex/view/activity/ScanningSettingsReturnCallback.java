/*
 * Adapts SettingsReturnCallback to a ScanningPermissionCallback given at construction, so the
 * permission flow learns through this hook that the user has come back from the settings screen.
 */
package com.eldebex.view.activity;

import com.eldebex.base.util.SettingsReturnCallback;

/**
 * Returning from settings calls markWaitingPermissionReturn.
 */
final class ScanningSettingsReturnCallback implements SettingsReturnCallback {
    private final ScanningPermissionCallback activity;

    private final void dispatch() {
        activity.markWaitingPermissionReturn();
    }

    public ScanningSettingsReturnCallback(ScanningPermissionCallback activity) {
        this.activity = activity;
    }

    @Override
    public final void onReturnFromSettings() {
        dispatch();
    }
}
