package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics service, which is not rebuilt: it keeps the events it is given and
 * the pages now open in memory and logs them. With activity duration tracking on (the default),
 * onResume/onPause open and close a page named after the activity.
 */
public class MobclickAgent {
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static final List<String> pages = new CopyOnWriteArrayList<>();
    private static volatile boolean activityDurationTrack = true;

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
        Log.i("MobclickAgent", eventId);
    }

    /** The text is kept as an event of its own. */
    public static void reportError(Context context, String text) {
        onEvent(context, "error:" + text);
    }

    public static void onPageStart(String page) {
        pages.add(page);
        Log.i("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        pages.remove(page);
        Log.i("MobclickAgent", "page end " + page);
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
        Log.i("MobclickAgent", "activity duration track " + enabled);
    }

    public static void onResume(Context context) {
        if (activityDurationTrack) {
            onPageStart(context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            onPageEnd(context.getClass().getSimpleName());
        }
    }
}
