package com.eldebex.base.util;

/**
 * Callback to be called when user returns from app Settings
 */
public interface SettingsReturnCallback {
    /**
     * Called right after app settings are opened, not on actual return.
     */
    void onReturnFromSettings();
}
