/*
 * Receives ShareSDK platform results for the home screen: only onComplete acts, dismissing the
 * activity's shareDialog, while a cancelled or failed share leaves the dialog showing because both
 * handlers are empty.
 */
package com.eldebex.view.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/***
 * 分享监听
 */
final class HomeShareListener implements PlatformActionListener {

    final HomeActivity activity;

    HomeShareListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform paramPlatform, int paramInt,
                           HashMap<String, Object> paramHashMap) {
        activity.shareDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }
}
