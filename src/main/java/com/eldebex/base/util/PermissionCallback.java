package com.eldebex.base.util;

/**
 * Interface that is called when user responds to permission request
 */
public interface PermissionCallback {
    /**
     * Granted only when every requested permission is granted; otherwise denied.
     */
    void onPermissionGranted();
    void onPermissionDenied();
}
