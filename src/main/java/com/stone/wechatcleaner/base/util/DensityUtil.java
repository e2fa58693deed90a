/*
 * Converts dp and sp to pixels and reads the status bar height from the platform's own dimension
 * resource.
 */
package com.stone.wechatcleaner.base.util;

import android.content.Context;

import com.eldebex.base.application.App;
import com.eldebex.base.util.UiUtil;

public class DensityUtil {

    public static int dp2px(float dp) {
        return UiUtil.dpToPx(dp);
    }

    public static int sp2px(float sp) {
        // The 0.5 rounds to nearest: 13sp at scaledDensity 1.5 gives 19.5 + 0.5, which the cast
        // turns into 20.
        return (int) (sp * App.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
