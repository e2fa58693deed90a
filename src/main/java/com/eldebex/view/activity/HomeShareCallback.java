/*
 * Listens for ShareSDK share results for the home activity: a successful share dismisses the
 * activity's shareDialog, while cancel and error do nothing, so the dialog stays open in those
 * cases.
 */
package com.eldebex.view.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class HomeShareCallback implements PlatformActionListener {

    final HomeActivity activity;

    HomeShareCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {
        activity.shareDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }
}
