/*
 * Receives alarm broadcasts and, for action "ALARM_ACTION", hands a DelayedReportRunnable to the
 * main thread, giving it this receiver and its ReportCacheManager.
 */
package com.report.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class AlarmReceiver extends BroadcastReceiver
{
    final ReportCacheManager manager;

    AlarmReceiver(ReportCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String broadcastAction = intent.getAction();
        Logger.logDebug(" action=" + broadcastAction);
        if ("ALARM_ACTION".equals(broadcastAction))
        {
            // The runnable runs later on the main thread, not inside this call; other actions are
            // only logged.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new DelayedReportRunnable(this));
        }
    }
}
