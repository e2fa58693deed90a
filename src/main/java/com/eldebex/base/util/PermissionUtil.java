package com.eldebex.base.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.eldebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows runtime permission checks to be done on Android M, it's compatible with previous
 * Android SDKs
 */
public class PermissionUtil {
    /**
     * All state is static, so only one request is tracked at a time; a new request replaces the
     * previous callback and code.
     */
    private static PermissionCallback permissionCallback;
    /**
     * -1 means no system request has been issued yet.
     */
    private static int requestCode = -1;
    private static SettingsReturnCallback settingsCallback;
    static DialogCancelCallback cancelCallback;

    /**
     *
     * Call this forwarding from your <code>Activity.onRequestPermissionsResult().</code>
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results arriving before any request was issued are ignored.
        if (PermissionUtil.requestCode == -1) {
            return;
        }

        if (requestCode == PermissionUtil.requestCode) {
            // An interrupted request comes back with empty arrays, which grants nothing.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                if (permissionCallback != null)
                    permissionCallback.onPermissionGranted();
            } else {
                if (permissionCallback != null)
                    permissionCallback.onPermissionDenied();
            }
        }
    }

    /**
     *
     * @return       true if Android M and up
     */
    public static boolean needsRuntimePermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     *
     * Checks whether the storage and phone state permissions are granted.
     *
     * @param context Android context
     * @return true if both permissions are granted
     */
    public static boolean hasRequiredPermissions(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     *
     * Shows popup to remind user with permission dialog configured
     * that user should allow this permission in app settings.
     *
     * @param context Android context
     */
    public static void showPermissionDialog(final Context context) {
        // The Cancel button calls cancel(), which fires the cancel listener below, so
        // cancelCallback runs for it too; the other button opens the app details screen.
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_desc)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.go_to_setting, (dialog, which) -> openAppSettings(context))
                .setCancelable(false)
                .setOnCancelListener((dialogInterface) -> {
                    if (cancelCallback != null) {
                        cancelCallback.onDialogCancelled(dialogInterface);
                    }
                })
                .show();
    }

    /**
     * Sets the callback that is called when the dialog is canceled
     *
     * @param cancelCallback The cancel callback to be set
     */
    public static void setCancelCallback(DialogCancelCallback cancelCallback) {
        // Once set, the callback cannot be cleared through this setter.
        if (cancelCallback != null) // null values are ignored
            PermissionUtil.cancelCallback = cancelCallback;
    }

    /**
     * Sets the callback that is called after the app settings are opened
     *
     * @param settingsReturnCallback The settings return callback to be set
     */
    public static void setSettingsCallback(SettingsReturnCallback settingsReturnCallback) {
        if (settingsReturnCallback != null) // null values are ignored
            settingsCallback = settingsReturnCallback;
    }

    /**
     * Requests the given permissions from an Activity.
     * On older Android SDKs, the callback reports the permissions as granted.
     *
     * @param activity           the calling Activity
     * @param runRequestCode     Any application generated request code to identify the permission request
     * @param allPermissions     all the permissions to request
     * @param permissionCallback callback that is called when all permissions are granted or denied
     */
    public static void requestPermissions(Activity activity, int runRequestCode,
                                         String[] allPermissions, PermissionCallback permissionCallback) {

        // Only Activities come through here; below Android M the callback reports granted at once
        // with no system prompt.
        requestPermissionsInternal(activity, runRequestCode, allPermissions,
                permissionCallback);
    }

    /**
     * Checks whether caller object is of valid type
     */
    private static void checkCaller(Object activityOrFragment) {
        // Accepts an Activity, a support Fragment or a platform Fragment; anything else throws
        // before any static state changes.
        if (activityOrFragment == null)
            throw new NullPointerException("Activity or Fragment should not be null");

        boolean isActivity = activityOrFragment instanceof Activity;
        boolean isSupportFragment = activityOrFragment instanceof android.support.v4.app.Fragment;
        boolean isAppCompatFragment = activityOrFragment instanceof Fragment;

        if (!(isActivity || isSupportFragment || isAppCompatFragment)) {
            throw new IllegalArgumentException(
                    "Caller must be an Activity or a Fragment");
        }
    }

    /**
     * Returns true if the app has been granted all the given permissions. If this
     * method returns false, use
     * {@link #requestPermissions(Activity, int, String[], PermissionCallback)}
     * to ask the user for the permissions.
     *
     * @param context     a Context to use for permission check
     * @param permissions the list of permissions
     * @return True if all permissions are granted, false if still need to request
     */
    private static boolean hasAllPermissions(Context context, String... permissions) {
        // Below Android M permissions are granted at install, so everything counts as granted.
        if (!needsRuntimePermission()) {
            return true;
        }
        for (String permission : permissions) {
            boolean isGranted =
                    ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED;
            if (!isGranted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the {@link Context} from an Activity or Fragment.
     *
     * @param caller an Activity or Fragment
     * @return context
     */
    private static Context getContext(Object caller) {
        if (caller instanceof Fragment) {
            // Returns null for a Fragment not attached to an Activity.
            return ((Fragment) caller).getActivity();
        } else if (caller instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) caller).getActivity();
        } else {
            return (Activity) caller;
        }
    }

    /**
     * Gets only denied permissions
     * @param context a Context to use for permission check
     * @param permissions the list of permissions
     * @return          the list of permissions which is/are denied
     */
    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Only denied permissions are asked for again; granted ones are left out of the
            // request.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    /**
     * Requests the permissions
     *
     * @param caller       an Activity or Fragment
     * @param requestCode  the request code
     * @param allPermissions  the list of permissions
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissionsInternal(Object caller, int requestCode,
                                                  String[] allPermissions, PermissionCallback permissionCallback) {
        checkCaller(caller);

        // Stored before the check so the already-granted path reports through the same callback.
        PermissionUtil.permissionCallback = permissionCallback;

        if (hasAllPermissions(getContext(caller), allPermissions)) {
            if (PermissionUtil.permissionCallback != null) {
                PermissionUtil.permissionCallback.onPermissionGranted();
            }
            return;
        }

        // Reached only on Android M and up, because hasAllPermissions returns true earlier below
        // M, so the API 23 requestPermissions calls run only where they exist.
        List<String> toBeRequestPermissions = getDeniedPermissions(getContext(caller), allPermissions);
        if (toBeRequestPermissions.size() > 0) {
            // Set before asking so onRequestPermissionsResult can match the reply to this request.
            PermissionUtil.requestCode = requestCode;
            if (caller instanceof Activity) {
                ((Activity) caller).requestPermissions(
                        toBeRequestPermissions.toArray(new String[toBeRequestPermissions.size()]),
                        requestCode);
            } else if (caller instanceof Fragment) {
                ((Fragment) caller).requestPermissions(
                        toBeRequestPermissions.toArray(new String[toBeRequestPermissions.size()]),
                        requestCode);
            } else if (caller instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) caller).requestPermissions(
                        toBeRequestPermissions.toArray(new String[toBeRequestPermissions.size()]),
                        requestCode);
            } else { // should never reach here
                PermissionUtil.requestCode = -1;
            }
        }

    }

    /**
     * Opens app setting view
     *
     * @param context the context
     */
    static void openAppSettings(Context context) {
        // Opens this app's system details page, addressed by its package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);

        // Runs right after the screen is launched, not when the user comes back, since
        // startActivity returns immediately.
        if (settingsCallback != null)
            settingsCallback.onReturnFromSettings();
    }

    /**
     * Checks whether all the grant results are {@link
     * PackageManager#PERMISSION_GRANTED}
     *
     * @param grantResults the grant results
     * @return true if all the results are {@link
     * PackageManager#PERMISSION_GRANTED}, otherwise false
     */
    private static boolean allGranted(int[] grantResults) {
        // A single non-granted result makes the whole request count as denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
