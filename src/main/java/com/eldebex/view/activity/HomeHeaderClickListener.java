package com.eldebex.view.activity;

import android.view.View;

/**
 * Passes header clicks to HomeActivity.onHeaderClick with all arguments unchanged and in the same
 * order. The object must be a HomeActivity, checked at click time.
 */
final class HomeHeaderClickListener implements se.emilsjolander.stickylistheaders.i {
    private final Object activity;

    private final void dispatch(se.emilsjolander.stickylistheaders.h listView, View view, int position, long headerId, boolean sticky) {
        ((HomeActivity) activity).onHeaderClick(listView, view, position, headerId, sticky);
    }

    public HomeHeaderClickListener(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void a(se.emilsjolander.stickylistheaders.h listView, View view, int position, long headerId, boolean sticky) {
        dispatch(listView, view, position, headerId, sticky);
    }
}
