/*
 * View click listener bound to one HomeActivity at construction; each click hands the clicked view
 * to the WeChat-share handler, keeping no state between clicks.
 */
package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onShareWechatClick.
 */
final class HomeShareWechatClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    private final void dispatch(View view) {
        activity.onShareWechatClick(view);
    }

    public HomeShareWechatClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
