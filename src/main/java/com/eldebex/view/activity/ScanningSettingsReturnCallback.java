package com.eldebex.view.activity;

import com.eldebex.base.util.SettingsReturnCallback;

/**
 * Returning from settings calls markScanFinished. The object must implement
 * ScanningDialogCallback, or the callback throws.
 */
final class ScanningSettingsReturnCallback implements SettingsReturnCallback {
    private final Object activity;

    private final void dispatch() {
        ((ScanningDialogCallback) activity).markScanFinished();
    }

    public ScanningSettingsReturnCallback(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onReturnFromSettings() {
        dispatch();
    }
}
