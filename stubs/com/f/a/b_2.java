package com.f.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the analytics agent: hands on to MobclickAgent.
 */
public class b_2 {

    /** onEvent */
    public static void b(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** reportError: the text is kept as an event of its own */
    public static void a(Context context, String text) {
        MobclickAgent.onEvent(context, "error:" + text);
    }
}
