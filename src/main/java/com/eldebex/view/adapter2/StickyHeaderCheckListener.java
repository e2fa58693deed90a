/*
 * Binds one section header's check callback to a StickyListAdapter, fixing the header id and
 * DateEntry so each onHeaderChecked reaches setSectionChecked with them.
 */
package com.eldebex.view.adapter2;

import com.eldebex.model.bean.DateEntry;
import com.eldebex.view.adapter.HeaderListener;

final class StickyHeaderCheckListener implements HeaderListener {
    private final StickyListAdapter adapter;
    private final DateEntry group;
    private final int headerId;

    private final void dispatch(boolean checked) {
        // The arguments go group, id, state here, while the constructor takes the id first.
        this.adapter.setSectionChecked(this.group, this.headerId, checked);
    }

    public StickyHeaderCheckListener(int headerId, StickyListAdapter adapter, DateEntry group) {
        this.headerId = headerId;
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onHeaderChecked(boolean checked) {
        dispatch(checked);
    }
}
