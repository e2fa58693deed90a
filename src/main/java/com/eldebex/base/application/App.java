package com.eldebex.base.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.report.core.ReportManager;

/**
 * The one Application of both parts: the eldebex part calls it as getAppContext(), the stone part
 * as getContext() and getInstance(). It starts the reporter before any report.
 */
public class App extends Application {
    public static Handler mainHandler;
    private static App instance;
    private static int tid;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tid = Process.myTid();
        mainHandler = new Handler(getMainLooper());
        ReportManager.getInstance(this).setProductLabel("wechatcleaner").setChannel("gp").setChinaUser(false).startup();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static int getTid() {
        return tid;
    }
}
