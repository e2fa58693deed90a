/*
 * Sticky-header click listener that forwards all five header-click arguments, unchanged, to
 * onHeaderClick of the activity given at construction.
 */
package com.eldebex.view.activity;

import android.view.View;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

final class HomeHeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {
    /**
     * Held as Object and cast to HomeActivity on every click, so any other type fails with
     * ClassCastException only when a header is tapped.
     */
    private final Object activity;

    private final void dispatch(StickyListHeadersListView listView, View view, int position, long headerId, boolean sticky) {
        ((HomeActivity) activity).onHeaderClick(listView, view, position, headerId, sticky);
    }

    public HomeHeaderClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onHeaderClick(StickyListHeadersListView listView, View view, int position, long headerId, boolean sticky) {
        dispatch(listView, view, position, headerId, sticky);
    }
}
