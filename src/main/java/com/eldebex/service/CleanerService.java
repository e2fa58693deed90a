package com.eldebex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service; the scan screen starts it.
 */
public class CleanerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
