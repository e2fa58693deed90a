/*
 * Binds one file row's check callback to a StickyListAdapter, fixing the row's header id and
 * section DateEntry so each onItemChecked reaches onChildChecked with the checked FileItem.
 */
package com.eldebex.view.adapter2;

import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.FileItem;
import com.eldebex.view.adapter.ListItemListener;

final class StickyItemCheckListener implements ListItemListener {
    private final StickyListAdapter adapter;
    private final DateEntry group;
    private final int headerId;

    private final void dispatch(FileItem item) {
        // The id comes first here, unlike the setSectionChecked call in the header listener.
        this.adapter.onChildChecked(this.headerId, this.group, item);
    }

    public StickyItemCheckListener(int headerId, StickyListAdapter adapter, DateEntry group) {
        this.headerId = headerId;
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onItemChecked(FileItem item) {
        dispatch(item);
    }
}
