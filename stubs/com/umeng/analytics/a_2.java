package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics agent under its obfuscated name: hands on to MobclickAgent.
 */
public class a_2 {

    /** openActivityDurationTrack */
    public static void a(boolean enabled) {
        MobclickAgent.a(enabled);
    }

    /** onPageStart */
    public static void b(String page) {
        MobclickAgent.onPageStart(page);
    }

    /** onPageEnd */
    public static void c(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /** onPause */
    public static void d(Context context) {
        MobclickAgent.onPause(context);
    }

    /** onResume */
    public static void e(Context context) {
        MobclickAgent.onResume(context);
    }

    /** onEvent */
    public static void f(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
