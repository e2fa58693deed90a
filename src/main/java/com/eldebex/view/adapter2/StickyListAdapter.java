/*
 * Shows one flat list of files, split into days under sticky headers, with a checkbox on every
 * header and every row. The day of a row is found from headerPositions, which holds the offset
 * where each day starts. That day index is both the header id and the index into groups. Checking
 * a header sets every file of its day, and checking a file recomputes its day's state. Either way
 * the adapter then posts whether every day is checked and refreshes the list.
 */
package com.eldebex.view.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.model.constants.EventType;
import com.eldebex.view.adapter.HeaderHolder;
import com.eldebex.view.adapter.ListItemHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/***
 * 按日期分组的文件列表适配器
 */
public class StickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Day i spans items from headerPositions[i] up to headerPositions[i+1].
     */
    private final List<Integer> headerPositions;
    private final List<DateEntry> groups;
    private final List<FileItem> items;

    public StickyListAdapter(List<Integer> headerPositions, List<DateEntry> groups, List<FileItem> items) {
        this.headerPositions = headerPositions;
        this.groups = groups;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FileItem item = items.get(position);
        // A new listener is bound on every call with the day index found here, because a recycled
        // row may now belong to another day.
        final int headerId = (int) getHeaderId(position);
        final ListItemHolder holder;
        // A new row gets a fresh holder, and a recycled row already carries its holder in the
        // view's tag.
        if (convertView == null) {
            holder = new ListItemHolder();
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        holder.setListener(new StickyItemCheckListener(headerId, this, groups.get(headerId)));
        holder.setData(item);
        return holder.getView();
    }

    /**
     * The index of the day the position falls in, which is also its index in groups.
     */
    @Override
    public long getHeaderId(int position) {
        int headerId = 0;
        // The loop starts at 1 because day 0 is the default, and the last day whose start is at or
        // before the position wins. With starts [0, 3, 7], position 5 gives 1, position 8 gives 2,
        // and positions 0 to 2 give 0.
        for (int i = 1; i < groups.size(); i++) {
            if (headerPositions.get(i) <= position) {
                headerId = i;
            }
        }
        return headerId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final int headerId = (int) getHeaderId(position);
        final HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.setListener(new StickyHeaderCheckListener(headerId, this, groups.get(headerId)));
        holder.setData(groups.get(headerId));
        return holder.getView();
    }

    void setSectionChecked(DateEntry group, int headerId, boolean checked) {
        group.checked = checked;
        // An event is sent only for files whose state actually changes.
        for (FileItem child : sectionItems(headerId)) {
            if (child.checked != checked) {
                child.checked = checked;
                // Each changed file is posted on its own, with the file as the event data.
                EventBus.getDefault().post(new EventMessage(child, EventType.SECOND_HEADER_CHECKBOX));
            }
        }
        updateHeaderState();
        this.notifyDataSetChanged();
    }

    /**
     * The row already posted its own size change; only the day's and the select-all state follow.
     */
    void onChildChecked(int headerId, DateEntry group, FileItem clicked) {
        // A day counts as checked only if all of its files are, so an empty day ends up checked.
        boolean checked = true;
        for (FileItem child : sectionItems(headerId)) {
            if (!child.checked) {
                checked = false;
            }
        }
        group.checked = checked;
        updateHeaderState();
        this.notifyDataSetChanged();
    }

    private List<FileItem> sectionItems(int headerId) {
        // The last day runs to the end of items, and min keeps the end inside items. With starts
        // [0, 3, 7] and 9 items, day 1 is 3..7 and day 2 is 7..9. subList is a view, so setting
        // checked on its files changes the files in items.
        int end = headerId + 1 < headerPositions.size() ? headerPositions.get(headerId + 1) : items.size();
        return items.subList(headerPositions.get(headerId), Math.min(end, items.size()));
    }

    private void updateHeaderState() {
        boolean checked = true;
        for (DateEntry group : groups) {
            if (!group.checked) {
                checked = false;
            }
        }
        // The event data is a Boolean that is true only when every day is checked.
        EventBus.getDefault().post(new EventMessage(checked, EventType.HEADER_CHECKBOX_CHECK_STATUS));
    }
}
