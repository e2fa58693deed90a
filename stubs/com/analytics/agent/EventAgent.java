package com.analytics.agent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the analytics agent: hands on to MobclickAgent.
 */
public class EventAgent {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
