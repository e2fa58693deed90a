/*
 * Declares the empty view type that LauncherPresenter holds.
 */
package com.stone.wechatcleaner.module.launcher;

public interface LauncherContract {

    interface View {
    }
}
