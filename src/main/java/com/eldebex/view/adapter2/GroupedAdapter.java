/*
 * Feeds a sticky-header list of clean items split into two sections and keeps check state
 * consistent in both directions. The first two children sit under groups[0] and every later child
 * under groups[1]. Ticking a header pushes its state down to that section's children, while
 * ticking a child recounts its section to set the header. Every change posts a recalculate-size
 * event and refreshes the list.
 */
package com.eldebex.view.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.view.adapter.ChildrenHolder;
import com.eldebex.view.adapter.HeaderHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/***
 * 多列表数据适配器
 */
public class GroupedAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * children holds the rows; groups must hold at least two entries because header ids 0 and 1
     * index into it.
     */
    private List<CleanItem> children;
    private final List<DateEntry> groups;

    public GroupedAdapter(List<DateEntry> groups, List<CleanItem> children) {
        this.children = children;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CleanItem child = children.get(position);
        final ChildrenHolder holder;
        // A recycled view is expected to carry its ChildrenHolder as its tag; the listener is
        // rebound on every call so it captures this row's child and position.
        if (convertView == null) {
            holder = new ChildrenHolder();
        } else {
            holder = (ChildrenHolder) convertView.getTag();
        }
        holder.setListener(checked -> this.setChildChecked(child, position, checked));
        holder.setData(child);
        return holder.getView();
    }

    @Override
    public long getHeaderId(int position) {
        // The split is fixed: positions 0 and 1 map to header 0, and any position from 2 up maps
        // to header 1, so position 5 gives 1.
        if (position < 2) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header id doubles as the index into groups.
        final int headerId = (int) getHeaderId(position);
        final DateEntry group = groups.get(headerId);
        final HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.setListener(checked -> setGroupChecked(group, headerId, checked));
        holder.setData(group);
        return holder.getView();
    }

    /***
     * @param group 需要更新的group
     */
    void setGroupChecked(DateEntry group, int headerId, boolean checked) {
        group.checked = checked;
        // Header 0 only flips the flag on children 0 and 1, so it needs at least two children, and
        // it leaves selectedSize and nested entries alone.
        if (headerId == 0) {
            for (int i = 0; i < 2; i++) {
                final CleanItem child = children.get(i);
                if (child.checked != checked) {
                    child.checked = checked;
                }
            }
        } else {
            if (headerId == 1) {
                // Header 1 covers every child from index 2 on; each gets the nested cascade and
                // selectedSize set to totalSize when checked or 0 when not.
                for (int i = 2; i < children.size(); i++) {
                    final CleanItem child = children.get(i);
                    child.checked = checked;
                    setChildrenChecked(child, checked);
                    if (checked) {
                        child.selectedSize = child.totalSize;
                    } else {
                        child.selectedSize = 0;
                    }
                }
            }
        }
        // This is posted after all flags are written, so any handler reading the children sees the
        // final state.
        EventBus.getDefault().post(new EventMessage(checked, EventType.RE_CALCULATE_SIZE_HOME_BUTTON));
        this.notifyDataSetChanged();
    }

    /**
     * Cascades a row's state into its nested data, choosing the cast by childrenType: image and
     * video rows are CleanSessions, voice and recorded-file rows are CleanGroups, and any other
     * type has nothing nested to update.
     */
    private void setChildrenChecked(CleanItem child, boolean checked) {
        if (child.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE
                || child.childrenType == ChildrenType.CHILDREN_TYPE_VIDEO) {
            final CleanSession session = (CleanSession) child;
            for (DateEntry dateEntry : session.dateEntries) {
                if (dateEntry.checked != checked) {
                    dateEntry.checked = checked;
                }
            }
            // groupedFiles may be null and is skipped. dateEntries and fileItems are iterated without a
            // check.
            if (session.groupedFiles != null) {
                for (List<FileItem> fileItems : session.groupedFiles.values()) {
                    for (FileItem file : fileItems) {
                        if (file.checked != checked) {
                            file.checked = checked;
                        }
                    }
                }
            }
        } else {
            if (child.childrenType == ChildrenType.CHILDREN_TYPE_VOICE
                    || child.childrenType == ChildrenType.CHILDREN_TYPE_REC_FILE) {
                final CleanGroup cleanGroup = (CleanGroup) child;
                for (DateEntry dateEntry : cleanGroup.dateEntries) {
                    if (dateEntry.checked != checked) {
                        dateEntry.checked = checked;
                    }
                }
                for (FileItem file : cleanGroup.fileItems) {
                    if (file.checked != checked) {
                        file.checked = checked;
                    }
                }
            }
        }
    }

    void setChildChecked(CleanItem child, int position, boolean checked) {
        child.checked = checked;
        // Only rows from index 2 carry nested data and a selectedSize; the first two rows just
        // toggle their own flag.
        if (position >= 2) {
            setChildrenChecked(child, checked);
            if (checked) {
                child.selectedSize = child.totalSize;
            } else {
                child.selectedSize = 0;
            }
        }
        EventBus.getDefault().post(new EventMessage(checked, EventType.RE_CALCULATE_SIZE_HOME_BUTTON));
        int groupId = (int) getHeaderId(position);
        // The header is recomputed by counting unchecked rows in the clicked row's section: with
        // five children and row 3 unchecked, section 1 scans rows 2 to 4, finds at least one, and
        // leaves groups[1] unchecked.
        int unCheckItem = 0;
        final DateEntry group = groups.get(groupId);
        if (groupId == 0) {
            for (int i = 0; i < 2; i++) {
                if (!children.get(i).checked) {
                    unCheckItem++;
                }
            }
        } else {
            if (groupId == 1) {
                for (int i = 2; i < children.size(); i++) {
                    if (!children.get(i).checked) {
                        unCheckItem++;
                    }
                }
            }
        }
        group.checked = unCheckItem == 0;
        this.notifyDataSetChanged();
    }
}
