/*
 * View click listener bound to one ShowGridActivity at construction; each click hands the clicked
 * view to the select-all handler and keeps no state between clicks.
 */
package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onSelectAllClick.
 */
final class ShowGridSelectAllClickListener implements View.OnClickListener {
    private final ShowGridActivity activity;

    private final void dispatch(View view) {
        activity.onSelectAllClick(view);
    }

    public ShowGridSelectAllClickListener(ShowGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
