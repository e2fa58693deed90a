package com.eldebex.view.adapter2;

import com.eldebex.model.bean.DateEntry;
import com.eldebex.view.adapter.HeaderListener;

/**
 * Routes a header checkbox to setSectionChecked for the captured entry and index.
 */
final class _$Lambda$51 implements HeaderListener {
    private final StickyListAdapter arg$1;
    private final DateEntry arg$2;
    private final int arg$3;

    private final void invoke(boolean arg0) {
        // The order here is entry, then index, then the new state.
        this.arg$1.setSectionChecked(this.arg$2, this.arg$3, arg0);
    }

    public _$Lambda$51(int i, StickyListAdapter stickyListAdapter, DateEntry dateEntry) {
        this.arg$3 = i;
        this.arg$1 = stickyListAdapter;
        this.arg$2 = dateEntry;
    }

    @Override
    public final void onHeaderChecked(boolean arg0) {
        invoke(arg0);
    }
}
