/*
 * Shows one row per date group, each row a grid of that day's files, with every row acting as its
 * own sticky header. Rows find their files by parsing the group's date into a Long key for
 * childrenMap. Header ticks push state down to the day's files. File ticks roll up into the day's
 * flag and then into a whole-list flag posted over EventBus.
 */
package com.eldebex.view.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldebex.base.util.FormatUtil;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.view.adapter.GridChildrenHolder;
import com.eldebex.view.adapter.HeaderHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/***
 * 多列表数据适配器
 */
public class SectionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Map<Long, List<FileItem>> childrenMap;
    private List<DateEntry> groups;

    public SectionAdapter(List<DateEntry> groups, Map<Long, List<FileItem>> childrenMap) {
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // The date string is turned into the map key, so a date that parses to a key missing from
        // childrenMap yields null.
        long key = FormatUtil.parseDate(groups.get(position).date);
        return childrenMap.get(key);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final List<FileItem> files = (List<FileItem>) getItem(position);
        final DateEntry group = groups.get((int) getHeaderId(position));
        final GridChildrenHolder holder;
        if (convertView == null) {
            holder = new GridChildrenHolder();
        } else {
            holder = (GridChildrenHolder) convertView.getTag();
        }
        holder.setListener(clicked -> onChildChecked(files, group, clicked));
        holder.bindData(files);
        return holder.getView();
    }

    @Override
    public long getHeaderId(int position) {
        // Header id equals position, so each date row is its own section and groups.get(headerId)
        // is that row's group.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final int headerId = (int) getHeaderId(position);
        final DateEntry group = groups.get(headerId);
        final HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.setListener(checked -> setSectionChecked(group, position, checked));
        holder.setData(group);
        return holder.getView();
    }

    void setSectionChecked(DateEntry group, int position, boolean checked) {
        group.checked = checked;
        List<FileItem> children = ((List<FileItem>) getItem(position));
        for (FileItem child : children) {
            // Only files whose state actually changes post a SECOND_HEADER_CHECKBOX event, one per
            // file; files already in the target state stay silent.
            if (child.checked != checked) {
                child.checked = checked;
                EventBus.getDefault().post(new EventMessage(child, EventType.SECOND_HEADER_CHECKBOX));
            }
        }
        updateHeaderState();
        this.notifyDataSetChanged();
    }

    /**
     * The file's own flag is not set here; this only recomputes the day flag from the list and
     * then the overall flag.
     */
    void onChildChecked(List<FileItem> dayListChild, DateEntry group, FileItem clicked) {
        updateGroupState(dayListChild, group);
        updateHeaderState();
        this.notifyDataSetChanged();
    }

    private void updateGroupState(List<FileItem> children, DateEntry group) {
        boolean checked = false;
        int unCheckItem = 0;
        for (FileItem child : children) {
            if (!child.checked) {
                unCheckItem++;
            }
        }
        // A day counts as checked only when no file is unchecked, so an empty day list also yields
        // true.
        if (unCheckItem == 0) {
            checked = true;
        }
        group.checked = checked;
    }

    private void updateHeaderState() {
        int unCheckItem = 0;
        boolean checked = false;
        for (DateEntry group : groups) {
            if (!group.checked) {
                unCheckItem++;
            }
        }
        // Posts true only when every group is checked: with three groups and one unchecked, the
        // count is 1 and false is posted.
        if (unCheckItem == 0) {
            checked = true;
        }
        EventBus.getDefault().post(new EventMessage(checked, EventType.HEADER_CHECKBOX_CHECK_STATUS));
    }

}
