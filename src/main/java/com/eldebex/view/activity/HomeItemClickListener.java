/*
 * List item click listener bound to one HomeActivity at construction; each click goes through a
 * private dispatch step, so the listener adds no state or filtering of its own.
 */
package com.eldebex.view.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes all four click arguments unchanged to HomeActivity.onItemClick.
 */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    private final HomeActivity activity;

    private final void dispatch(AdapterView adapterView, View view, int position, long id) {
        activity.onItemClick(adapterView, view, position, id);
    }

    public HomeItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        dispatch(adapterView, view, position, id);
    }
}
