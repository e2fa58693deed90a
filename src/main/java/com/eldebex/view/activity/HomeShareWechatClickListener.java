package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onShareWechatClick. The object must be a HomeActivity, or the click throws.
 */
final class HomeShareWechatClickListener implements View.OnClickListener {
    private final Object activity;

    private final void dispatch(View view) {
        ((HomeActivity) activity).onShareWechatClick(view);
    }

    public HomeShareWechatClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
