package com.report.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends the cached reports once a network comes up. The batch sleeps between its folders, so it
 * runs on a thread of its own.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug(" action=" + intent.getAction());
        if (NetworkUtils.isNetworkAvailable(context)) {
            new Thread(() -> ReportCacheManager.getInstance().postIfNetworkOk(true)).start();
        }
    }
}
