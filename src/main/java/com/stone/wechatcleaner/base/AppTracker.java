package com.stone.wechatcleaner.base;

import com.stone.wechatcleaner.base.util.PrefsUtil;

/**
 * Counts the app's launches (event 1) in launch_count, which the home page reads.
 */
public class AppTracker {
    public static final int LAUNCH = 1;
    private static final AppTracker INSTANCE = new AppTracker();

    public static AppTracker getInstance() {
        return INSTANCE;
    }

    public void track(int event) {
        if (event == LAUNCH) {
            PrefsUtil.put("launch_count", 0, PrefsUtil.getInt("launch_count", 0) + 1);
        }
    }
}
