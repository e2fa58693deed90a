package com.eldebex.base.util;

import android.app.Activity;

/**
 * Activity helpers.
 */
public class ActivityUtil {

    /**
     * Whether the scan screen should jump to the result without waiting for the scan; nothing asks
     * for that, so the scan always runs to its end.
     */
    public static boolean shouldAutoFinish(Activity activity) {
        return false;
    }
}
