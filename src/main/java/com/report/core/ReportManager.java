/*
 * Public setup and reporting entry point. The singleton keeps label, channel and region both in
 * fields and in PrefsStore; startup() registers a NetworkChangeReceiver for connectivity and Wi-Fi
 * hotspot changes; report() checks that setup, encodes the key-value arguments and enqueues a
 * ReportEntry for the background chain.
 */
package com.report.core;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * Setup order: set label, channel and region through ReportConfig, then call startup(). Only
 * after that does report() stop throwing.
 */
public class ReportManager implements ReportConfig {
    /**
     * Turns on all Logger output when true.
     */
    public static boolean debug = false;
    /**
     * Application context shared across the package, set by every constructor call and read by
     * PrefsHolder, DeviceInfo and the chain stages, so a ReportManager must exist before them.
     */
    static Context appContext;
    private static ReportManager instance;
    private static NetworkChangeReceiver receiver;
    private String productLabel;
    private String channel;
    private Boolean chinaUser;
    private boolean initialized;

    public ReportManager(Context context) {
        ReportManager.appContext = context.getApplicationContext();
    }

    /**
     * Lazy creation without synchronization: only the first call's context is used, and later
     * contexts are ignored.
     */
    public static ReportConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    public static void report(boolean immediately, String tableName, String... args) {
        checkInitialized();
        Logger.logDebug("tableName=" + tableName);
        if (!TextUtils.isEmpty(tableName)) {
            reportInternal(immediately, ReportEntry.TYPE_BATCH, tableName, args);
        }
    }

    private static void checkInitialized() {
        if (instance == null || !instance.initialized) {
            throw new RuntimeException("reportsdk should initialized by call startup() before report");
        }
        // chinaUser is a Boolean, so null means never set; the channel may be empty but not null,
        // while the label must be non-empty.
        if (TextUtils.isEmpty(instance.productLabel) || instance.channel == null || instance.chinaUser == null) {
            throw new RuntimeException("setProductLabel | setChinaUser | setChannel should be called before initialize reportsdk");
        }
    }

    /**
     * Public and skips checkInitialized. Keys and values alternate and are joined as key:value
     * pairs separated by commas: ("a","1","b",null) gives "a:1,b:null"; no arguments give an empty
     * string.
     */
    public static void reportInternal(boolean immediate, int type, String tableName, String[] params) {
        int len = params.length;
        if ((len % 2) == 1) {
            throw new IllegalArgumentException("args should be even");
        }
        Logger.logDebug(" forceReport=" + immediate + " tableName=" + tableName);
        StringBuilder stringBuilder = new StringBuilder("");
        int i = 0;
        while (i < len) {
            if ((i % 2) != 0) {
                stringBuilder.append(":").append(params[i]);
            } else {
                if (params[i] == null) {
                    throw new NullPointerException("key should not be null");
                }
                stringBuilder.append(i == 0 ? "" : ",").append(params[i]);
            }
            i++;
        }
        Logger.logDebug(" reportstr=" + stringBuilder.toString());

        ReportEntry entry = new ReportEntry();
        // The caller's type argument becomes the priority, not the type.
        entry.setType(immediate ? ReportEntry.TYPE_FORCED : ReportEntry.TYPE_SINGLE);
        entry.setPriority(type);
        entry.setTableName(tableName);
        entry.setData(stringBuilder.toString());
        entry.setCached(false);
        ReportCenter.getInstance().enqueue(entry);
    }

    @Override
    public ReportConfig setProductLabel(String productLabel) {
        this.productLabel = productLabel;
        PrefsStore.getInstance().setProductLabel(productLabel);
        return this;
    }

    @Override
    public ReportConfig setChannel(String channel) {
        this.channel = channel;
        PrefsStore.getInstance().setChannel(channel);
        return this;
    }

    @Override
    public ReportConfig setChinaUser(boolean chinaUser) {
        this.chinaUser = chinaUser;
        PrefsStore.getInstance().setChinaUser(chinaUser);
        return this;
    }

    /**
     * Each call registers a new receiver and overwrites the static reference; initialized is set
     * only after registration succeeds.
     */
    @Override
    public void startup() {
        Logger.logPosition();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        receiver = new NetworkChangeReceiver();
        appContext.registerReceiver(receiver, filter);
        initialized = true;
    }


}
