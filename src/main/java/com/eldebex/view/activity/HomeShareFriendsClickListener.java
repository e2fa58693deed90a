/*
 * View click listener bound to one HomeActivity at construction; each click hands the clicked view
 * to the friends-share handler, with no state kept between clicks.
 */
package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onShareFriendsClick.
 */
final class HomeShareFriendsClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    private final void dispatch(View view) {
        activity.onShareFriendsClick(view);
    }

    public HomeShareFriendsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
