/*
 * Lazily caches the Android ID and the app's version code and name in static fields, reading them
 * through ReportManager.appContext. A failed lookup leaves the field null, so the next call tries
 * again; getSdkVersion needs no context and no cache.
 */
package com.report.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    private static String androidId;
    private static String versionCode;
    private static String versionName;

    public static String getAndroidId() {
        if (androidId == null) {
            try {
                androidId = Settings.System.getString(ReportManager.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            return androidId;
        } else {
            return androidId;
        }
    }

    public static String getVersionCode() {
        if (versionCode == null) {
            loadVersionInfo();
            return versionCode;
        }
        return versionCode;
    }

    private static synchronized void loadVersionInfo() {
        // Rechecks versionCode under the class lock so concurrent first calls load it once; the
        // version code is kept as its decimal string, e.g. 42 becomes "42".
        if (versionCode == null) {
            Context context = ReportManager.appContext;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = Integer.toString(info.versionCode);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
