package com.eldebex.view.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes all four click arguments unchanged to HomeActivity.onItemClick. The object must be a
 * HomeActivity, and the cast is checked only when a click arrives.
 */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    private final Object activity;

    private final void dispatch(AdapterView adapterView, View view, int position, long id) {
        ((HomeActivity) activity).onItemClick(adapterView, view, position, id);
    }

    public HomeItemClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        dispatch(adapterView, view, position, id);
    }
}
