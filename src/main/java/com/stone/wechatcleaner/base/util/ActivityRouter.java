/*
 * Sends a promotion tap to its target. The value 1 opens the in-app web page, and every other
 * value opens the promoted package's store listing.
 */
package com.stone.wechatcleaner.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.stone.wechatcleaner.ad.AdWebActivity;

/**
 * Opens a promotion's target: 1 (full-page promotion) its web page, 2 (no-junk page) the market
 * listing of the promoted app.
 */
public class ActivityRouter {
    private static final String PROMOTED_PACKAGE = "com.tencent.mobileqq";

    public static void open(Activity activity, int target) {
        // Any target other than 1, including unknown ones, takes the store branch.
        if (target == 1) {
            activity.startActivity(new Intent(activity, AdWebActivity.class));
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + PROMOTED_PACKAGE)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + PROMOTED_PACKAGE)));
            }
        }
    }
}
