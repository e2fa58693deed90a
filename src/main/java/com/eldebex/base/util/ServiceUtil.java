/*
 * Reports whether a service is running by matching its fully qualified class name against the
 * services the ActivityManager lists.
 */
package com.eldebex.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.eldebex.base.application.App;

import java.util.List;

/**
 * Simple helpers for service states
 */
public class ServiceUtil {
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 100 running services are checked, so a service beyond that count reports
        // false.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            if (TextUtils.equals(runningServiceInfo.service.getClassName(), serviceClass.getName()))
                return true;
        }
        return false;
    }
}
