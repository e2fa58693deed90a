package com.eldebex.view.activity;

import android.view.View;

/**
 * Forwards clicks to onSelectAllClick. The object must be a ShowGridActivity, or the click throws
 * ClassCastException.
 */
final class ShowGridSelectAllClickListener implements View.OnClickListener {
    private final Object activity;

    private final void dispatch(View view) {
        ((ShowGridActivity) activity).onSelectAllClick(view);
    }

    public ShowGridSelectAllClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
