/*
 * Reads Android system properties through reflection on android.os.SystemProperties.get(String),
 * caching the class and method in static fields.
 */
package com.report.core;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * SystemProperties utils
 */

class SystemPropertiesHelper {
    private static Class<?> systemPropertiesClass = null;
    private static Method getMethod = null;

    private SystemPropertiesHelper() {
    }

    /**
     * Falls back to defaultValue when the property is empty or the call throws, including when
     * reflection failed and getMethod is null, and returns "none" if that default is empty too.
     */
    static String getProperty(String param, String defaultValue) {
        String result = null;
        loadReflection();
        try {
            result = (String) getMethod.invoke(systemPropertiesClass, param);
            if (TextUtils.isEmpty(result)) {
                result = defaultValue;
            }
        } catch (Exception e) {
            result = defaultValue;
            e.printStackTrace();
        }
        return TextUtils.isEmpty(result) ? "none" : result;
    }


    private static void loadReflection() {
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
