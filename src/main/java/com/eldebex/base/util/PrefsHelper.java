/*
 * Saves and loads string settings in a single private SharedPreferences file, which is opened once
 * when the class initialises. get returns null for a missing key, and put writes asynchronously
 * through apply().
 */
package com.eldebex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldebex.base.application.App;

/**
 * A helper around Shared Preferences for saving and loading settings
 */
public class PrefsHelper {
    /**
     * This runs on first use of the class, so App's context must already exist by then.
     */
    private static SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences("wechat_cleaner", Context.MODE_PRIVATE);

    public PrefsHelper()
    {
    }

    public static String get(String prefsName)
    {
        return sharedPreferences.getString(prefsName, null);
    }


    public static void put(String prefsName, String prefsValue)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(prefsName, prefsValue);
        editor.apply();
    }
}
