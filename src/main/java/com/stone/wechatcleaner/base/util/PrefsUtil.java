/*
 * Reads and writes single values in one SharedPreferences file per group number, returning false,
 * 0 or an empty string when a key is absent.
 */
package com.stone.wechatcleaner.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldebex.base.application.App;

/**
 * Settings of the part. The int argument picks the preferences file of a group: 0 app state,
 * 1 card-ad config, 2 update info, 3 promotion config, 200 rate-dialog state.
 */
public class PrefsUtil {

    /**
     * Each group is its own private file, named from the number: group 200 opens "stone_200".
     */
    private static SharedPreferences prefs(int group) {
        return App.getContext().getSharedPreferences("stone_" + group, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, int group) {
        return prefs(group).getBoolean(key, false);
    }

    public static int getInt(String key, int group) {
        return prefs(group).getInt(key, 0);
    }

    public static long getLong(String key, int group) {
        return prefs(group).getLong(key, 0L);
    }

    public static String getString(String key, int group) {
        return prefs(group).getString(key, "");
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public static void put(String key, int group, boolean value) {
        prefs(group).edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int group, int value) {
        prefs(group).edit().putInt(key, value).apply();
    }

    public static void put(String key, int group, long value) {
        prefs(group).edit().putLong(key, value).apply();
    }

    public static void put(String key, int group, String value) {
        prefs(group).edit().putString(key, value).apply();
    }
}
