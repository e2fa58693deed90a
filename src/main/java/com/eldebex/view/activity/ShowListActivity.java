/*
 * Shows the files of a CleanGroup taken from a sticky EventBus event under collapsible date
 * headers, and lets the user pick files and clean them. initViews takes the group and its lists;
 * initData reads cleanInfo, so it depends on initViews having run first. Check changes arrive two
 * ways: onSelectAllClick walks every entry and file itself, and single checkboxes post
 * EventMessages handled on the main thread. Both paths keep selectedSize in step through
 * adjustTotalSize and then refresh the clean button. Cleaning hands the group and a
 * ShowListObserver to CleanOperations.
 */
package com.eldebex.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.base.util.CleanOperations;
import com.eldebex.base.util.FileUtil;
import com.eldebex.base.util.FormatUtil;
import com.eldebex.base.util.StickyHeaderAnimator;
import com.eldebex.view.adapter2.StickyListAdapter;
import com.github.zagum.expandicon.ExpandIconView;
import com.report.core.ReportManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lists the files of one CleanGroup under date headers. cleanInfo.selectedSize must always equal
 * the summed size of the checked items, because the clean button shows it and is disabled when it
 * is zero.
 */
public class ShowListActivity extends BackActionActivity {

    private RelativeLayout rootLayout;
    private CheckBox selectAllBox;
    private AppCompatButton cleanButton;
    private TextView titleView;

    StickyListAdapter adapter;
    private ExpandableStickyListHeadersListView stickyListView;
    private CleanGroup cleanInfo;
    /**
     * These three fields are the CleanGroup's own pages, dateEntries and fileItems lists, and the
     * adapter gets the same objects, so flags changed here are what the rows draw.
     */
    private List<Integer> headerPositions;
    List<DateEntry> groups;
    List<FileItem> items;

    /**
     * Set to this activity in initViews; used for analytics calls and as the FileProvider context.
     */
    Context context;

    /**
     * Records analytics and a report by group type: voice sends cltype 3, received files send
     * cltype 4, and any other type records nothing. The whole group then goes to
     * CleanOperations.cleanGroup with an observer bound to this activity.
     */
    private void startClean() {
        if (cleanInfo.childrenType == ChildrenType.CHILDREN_TYPE_VOICE) {
            MobclickAgent.onEvent(context, "wx_009");
            ReportManager.report(true, "wx_cl_info", "cltype", String.valueOf(3));
        } else if (cleanInfo.childrenType == ChildrenType.CHILDREN_TYPE_REC_FILE) {
            MobclickAgent.onEvent(context, "wx_010");
            ReportManager.report(true, "wx_cl_info", "cltype", String.valueOf(4));
        }
        ShowListObserver observer = new ShowListObserver(this);
        CleanOperations.cleanGroup(cleanInfo, observer);
    }

    /**
     * The label always carries selectedSize. At exactly zero the button stops taking clicks, so
     * cleaning cannot start with nothing selected.
     */
    final void updateCleanButton() {
        cleanButton.setText(String.format(getString(R.string.clean_button_text), FormatUtil.formatSize(cleanInfo.selectedSize)));
        if (cleanInfo.selectedSize == 0) {
            cleanButton.setClickable(false);
            cleanButton.setBackgroundResource(R.drawable.common_button_background_disable);
        } else {
            cleanButton.setClickable(true);
            cleanButton.setBackgroundResource(R.drawable.selector_home_bottom_button_bg);
        }
    }

    /**
     * Expects the item's checked flag to be flipped already: a now-checked item adds its size, a
     * now-unchecked one subtracts it. Example: selectedSize 300 and a size-120 item just checked
     * gives 420; unchecking it gives 300 again. Calling it without a real flip would count the
     * item twice.
     */
    private void adjustTotalSize(FileItem fileItem) {
        if (fileItem.checked) {
            cleanInfo.selectedSize += fileItem.size;
        } else {
            cleanInfo.selectedSize -= fileItem.size;
        }
    }

    final void onCleanStart() {}

    @Override
    protected void initViews() {
        context = this;
        // getStickyEvent returns the most recently posted sticky CleanGroup, or null when the bus
        // holds none.
        cleanInfo = EventBus.getDefault().getStickyEvent(CleanGroup.class);
        // A screen made anew (turned, or its process restarted) finds the group already taken.
        if (cleanInfo == null) {
            finish();
            return;
        }
        headerPositions = cleanInfo.pages;
        groups = cleanInfo.dateEntries;
        items = cleanInfo.fileItems;
        // Removed only after the three list references are copied, so the fields keep the data
        // while later sticky lookups for CleanGroup find nothing.
        EventBus.getDefault().removeStickyEvent(CleanGroup.class);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_showlist);

        titleView = findViewById(R.id.tv_title);
        selectAllBox = findViewById(R.id.checkbox_title);
        stickyListView = findViewById(R.id.sticky_listview);
        rootLayout = findViewById(R.id.rl_root_back);
        cleanButton = findViewById(R.id.btn_bottom_clean);
        // Clicks go to onCleanButtonClick; updateCleanButton makes the button ignore them while
        // selectedSize is zero.
        cleanButton.setOnClickListener(this::onCleanButtonClick);
        // This sets the initial button state from the selectedSize the CleanGroup arrived with.
        updateCleanButton();

        titleView.setText(cleanInfo.title);

        selectAllBox.setChecked(cleanInfo.checked);
        selectAllBox.setOnClickListener(this::onSelectAllClick);

        // This activity is itself a View.OnClickListener through BackActionActivity, so
        // root-layout clicks reach the inherited onClick.
        rootLayout.setOnClickListener(this);

        // The adapter shares the activity's lists, so notifyDataSetChanged after a flag change is
        // enough to redraw the checkboxes.
        adapter = new StickyListAdapter(headerPositions, groups, items);
        stickyListView.setAdapter(adapter);
        stickyListView.setAnimExecutor(new StickyHeaderAnimator());
        stickyListView.setOnHeaderClickListener(this::onHeaderClick);
        stickyListView.setOnItemClickListener(this::onItemClick);
    }

    // action callbacks

    void onCleanButtonClick(View v) {
        startClean();
    }

    /**
     * Applies the select-all box's new state to the whole group. Date entries are set
     * unconditionally; a file is touched only when its flag differs, so adjustTotalSize sees each
     * real flip once. Example: sizes 50 (checked) and 70 (unchecked), selectedSize 50, box now
     * checked: only the 70 flips, giving 120. Unchecking then flips both, giving 0 and disabling
     * the button.
     */
    void onSelectAllClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so this is already the new
        // state.
        final boolean checked = selectAllBox.isChecked();
        cleanInfo.checked = checked;
        Iterator<DateEntry> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            DateEntry dateEntry = iterator.next();
            dateEntry.checked = checked;
        }
        for (FileItem fileItem : items) {
            if (fileItem.checked != checked) {
                fileItem.checked = checked;
                adjustTotalSize(fileItem);
            }
        }
        updateCleanButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * headerId is used directly as an index into groups, so header ids must match date-entry
     * positions. The list's own collapsed state decides the toggle, and the entry's expanded flag
     * is set to match it, so the arrow below follows the list.
     */
    void onHeaderClick(StickyListHeadersListView l, View header, int position, long headerId, boolean currentlySticky) {
        ExpandIconView indicator = header.findViewById(R.id.header_arrow);
        DateEntry group = groups.get((int) headerId);
        if (stickyListView.isHeaderCollapsed(headerId)) {
            stickyListView.expand(headerId);
            group.expanded = true;
        } else {
            stickyListView.collapse(headerId);
            group.expanded = false;
        }
        // State 1 shows the expanded arrow and 0 the collapsed one; true animates the change.
        indicator.setState(group.expanded ? 1 : 0, true);
    }

    /**
     * Opens the tapped file in another app with ACTION_VIEW. position is used directly as an index
     * into items, so list positions must follow the items order.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem fileEntry = items.get(position);
        File file = new File(fileEntry.path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String type = FileUtil.getMimeType(file);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context,
                    "com.stone.wechatcleaner.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.setDataAndType(fileUri, type);
        startActivity(intent);
    }

    /**
     * Checkbox changes posted by list rows and headers, delivered on the main thread so views can
     * be updated here. SECOND_HEADER_CHECKBOX and LIST_ITEM_CHECKBOX both carry a FileItem whose
     * current flag adjustTotalSize reads, so the sender must flip it before posting.
     * HEADER_CHECKBOX_CHECK_STATUS carries a Boolean that only syncs the select-all box and group
     * flag and leaves the total alone; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckBoxClick(EventMessage message) {
        if (message.type == EventType.SECOND_HEADER_CHECKBOX) {
            adjustTotalSize((FileItem) message.data);
            updateCleanButton();
        } else if (message.type == EventType.HEADER_CHECKBOX_CHECK_STATUS) {
            Boolean status = (Boolean) message.data;
            selectAllBox.setChecked(status);
            cleanInfo.checked = status;
        } else if (message.type == EventType.LIST_ITEM_CHECKBOX) {
            adjustTotalSize((FileItem) message.data);
            updateCleanButton();
        }
    }

    /**
     * Ends the named page begun in onResume for voice or received-file groups; other group types
     * record no page.
     */
    @Override
    public void onPause() {
        if (cleanInfo.childrenType == ChildrenType.CHILDREN_TYPE_VOICE) {
            MobclickAgent.onPageEnd("VioceDetailPage");
        } else if (cleanInfo.childrenType == ChildrenType.CHILDREN_TYPE_REC_FILE) {
            MobclickAgent.onPageEnd("FileDetailPage");
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // openActivityDurationTrack(false) turns off MobclickAgent's automatic per-activity
        // tracking, so only the named pages started below are timed.
        super.onResume();
        MobclickAgent.openActivityDurationTrack(false);
        if (cleanInfo.childrenType == ChildrenType.CHILDREN_TYPE_VOICE) {
            MobclickAgent.onPageStart("VioceDetailPage");
        } else if (cleanInfo.childrenType == ChildrenType.CHILDREN_TYPE_REC_FILE) {
            MobclickAgent.onPageStart("FileDetailPage");
        }
    }
}
