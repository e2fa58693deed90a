package com.eldebex.view.activity;

import android.view.View;

/**
 * Passes header clicks to ShowGridActivity.onHeaderClick with all arguments unchanged and in the
 * same order. The object must be a ShowGridActivity, checked at click time.
 */
final class ShowGridHeaderClickListener implements se.emilsjolander.stickylistheaders.i {
    private final Object activity;

    private final void dispatch(se.emilsjolander.stickylistheaders.h listView, View view, int position, long headerId, boolean sticky) {
        ((ShowGridActivity) activity).onHeaderClick(listView, view, position, headerId, sticky);
    }

    public ShowGridHeaderClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void a(se.emilsjolander.stickylistheaders.h listView, View view, int position, long headerId, boolean sticky) {
        dispatch(listView, view, position, headerId, sticky);
    }
}
