/*
 * View click listener bound to one ShowGridActivity at construction; each click passes the clicked
 * view through a private dispatch step and keeps no state.
 */
package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onCleanClick.
 */
final class ShowGridCleanClickListener implements View.OnClickListener {
    private final ShowGridActivity activity;

    private final void dispatch(View view) {
        activity.onCleanClick(view);
    }

    public ShowGridCleanClickListener(ShowGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
