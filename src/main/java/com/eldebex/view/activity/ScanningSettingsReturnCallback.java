package com.eldebex.view.activity;

import com.eldebex.base.util.SettingsReturnCallback;

/**
 * Returning from settings calls markWaitingPermissionReturn. The object must implement
 * ScanningPermissionCallback, or the callback throws.
 */
final class ScanningSettingsReturnCallback implements SettingsReturnCallback {
    private final Object activity;

    private final void dispatch() {
        ((ScanningPermissionCallback) activity).markWaitingPermissionReturn();
    }

    public ScanningSettingsReturnCallback(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onReturnFromSettings() {
        dispatch();
    }
}
