package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics service, which is not rebuilt: it keeps the events it is given in
 * memory and logs them.
 */
public class MobclickAgent {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
        Log.i("MobclickAgent", eventId);
    }
}
