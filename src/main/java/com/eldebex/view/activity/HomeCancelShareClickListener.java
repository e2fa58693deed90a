/*
 * Click listener tied to one HomeActivity at construction; each click passes the clicked view
 * through a private dispatch step, and no state is kept between clicks.
 */
package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onCancelShareClick.
 */
final class HomeCancelShareClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    private final void dispatch(View view) {
        activity.onCancelShareClick(view);
    }

    public HomeCancelShareClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
