package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat, handing on to the framework's View.
 */
public final class ViewCompat {

    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }
}
