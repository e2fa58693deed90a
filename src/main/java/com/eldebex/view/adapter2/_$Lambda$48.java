package com.eldebex.view.adapter2;

import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.FileItem;
import com.eldebex.view.adapter.ListItemListener;

/**
 * Routes a row's item check to onChildChecked with the captured index and DateEntry.
 */
final class _$Lambda$48 implements ListItemListener {
    private final StickyListAdapter arg$1;
    private final DateEntry arg$2;
    private final int arg$3;

    private final void invoke(FileItem arg0) {
        // The captured int is passed first, ahead of the entry and the checked item.
        this.arg$1.onChildChecked(this.arg$3, this.arg$2, arg0);
    }

    public _$Lambda$48(int i, StickyListAdapter stickyListAdapter, DateEntry dateEntry) {
        this.arg$3 = i;
        this.arg$1 = stickyListAdapter;
        this.arg$2 = dateEntry;
    }

    @Override
    public final void onItemChecked(FileItem arg0) {
        invoke(arg0);
    }
}
