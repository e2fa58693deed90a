package com.stone.wechatcleaner.lib.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.eldebex.R;
import com.eldebex.base.application.App;
import com.stone.wechatcleaner.base.util.PrefsUtil;

/**
 * The rate dialog: a good rating goes to the market listing, the other choice to the feedback
 * screen. Once the user has chosen, the result page does not offer it again.
 */
public class RateManager {
    private static boolean rated;

    /**
     * Reads whether the user has already answered the dialog.
     */
    public static void prepare() {
        rated = PrefsUtil.getBoolean("rated", 200);
    }

    public static boolean canShow() {
        return !rated;
    }

    /**
     * @param from where the dialog is asked from: 1, 2 the result page's rules, 3 the home menu
     */
    public static void show(Activity activity, int from) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_good, (dialog, which) -> {
                    markRated();
                    openMarket();
                })
                .setNegativeButton(R.string.rate_feedback, (dialog, which) -> {
                    markRated();
                    activity.startActivity(new Intent(activity, RateActivity.class));
                })
                .create()
                .show();
    }

    private static void markRated() {
        rated = true;
        PrefsUtil.put("rated", 200, true);
    }

    public static void openMarket() {
        Context context = App.getContext();
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }
}
