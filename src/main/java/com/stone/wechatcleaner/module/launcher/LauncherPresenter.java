package com.stone.wechatcleaner.module.launcher;

import com.stone.wechatcleaner.base.util.PrefsUtil;

/**
 * Start-up once the permissions are granted: from then on the app has started normally.
 */
public class LauncherPresenter {
    private final LauncherContract.View view;

    public LauncherPresenter(LauncherContract.View view) {
        this.view = view;
    }

    public void start() {
        PrefsUtil.put("normal_start", 0, true);
    }
}
