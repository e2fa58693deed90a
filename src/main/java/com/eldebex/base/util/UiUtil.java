/*
 * Small UI helpers. They tint the status bar on Lollipop and later, show a single-button dialog
 * that also closes the activity, convert dp to pixels, and run a Runnable on the thread whose id
 * App.getTid() returns.
 */
package com.eldebex.base.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldebex.R;
import com.eldebex.base.application.App;

public class UiUtil {
    public static void setStatusBarColor(Activity activityTarget, int themeColor) {
        // On older versions nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activityTarget.getWindow();
            // The translucent status flag must be cleared and system-bar background drawing
            // enabled, or setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activityTarget.getResources().getColor(themeColor));
            // The first child of the content frame is the activity's own layout root; fitting
            // system windows keeps it clear of the coloured bar.
            ViewGroup contentView = ViewGroup.class.cast(activityTarget.findViewById(android.R.id.content));
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, true);
            }
        }
    }

    /**
     * @param message String to be shown in dialog
     */
    public static void showConfirmDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.confirm), (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog can't be cancelled, so confirming is the only way out, and it
                    // closes the activity too.
                    activity.finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * @param dpValue A value from DIP unit to be converted to PX
     * @return Value converted to PX
     */
    public static int dpToPx(float dpValue) {
        final float scale = App.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On a matching thread id the runnable runs synchronously before this returns; on any
        // other thread it is queued on App.mainHandler and runs later.
        if (android.os.Process.myTid() == App.getTid()) { // fast path, main thread
            runnable.run();
        } else {
            App.mainHandler.post(runnable);
        }
    }
}
