package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onCleanClick. The object must be a ShowGridActivity, or the click throws
 * ClassCastException.
 */
final class ShowGridCleanClickListener implements View.OnClickListener {
    private final Object activity;

    private final void dispatch(View view) {
        ((ShowGridActivity) activity).onCleanClick(view);
    }

    public ShowGridCleanClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
