/*
 * Lists image or video files under date headers and lets the user select and clean them. initViews
 * takes the sticky CleanSession posted for this screen, keeps its dateEntries and groupedFiles,
 * and removes it from the bus. initData relies on those fields to build the SectionAdapter and the
 * clean button. Selection changes come from the select-all box or as EventBus messages, and each
 * one adjusts cleanSession.selectedSize, which sets the button text and whether it is enabled.
 * Cleaning hands the session to CleanOperations with a ShowGridCleanObserver.
 */
package com.eldebex.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.base.util.CleanOperations;
import com.eldebex.base.util.FormatUtil;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.view.adapter2.SectionAdapter;
import com.github.zagum.expandicon.ExpandIconView;
import com.report.core.ReportManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 图片列表界面，显示检测到的图片和视频垃圾并进行操作
 */
public class ShowGridActivity extends BackActionActivity {

    private CheckBox checkAllBox;
    private AppCompatButton cleanButton;
    /**
     * These are the session's own collections rather than copies made here, so checked flags
     * changed through them are visible on cleanSession when it is cleaned.
     */
    List<DateEntry> headerList;
    Map<Long, List<FileItem>> childrenMap;
    Context context;
    SectionAdapter gridAdapter;
    /**
     * selectedSize is the running total of checked file sizes, kept in step by updateTotalSize on
     * every single change.
     */
    private CleanSession cleanSession;

    private ExpandableStickyListHeadersListView stickyListView;

    /**
     * 点击垃圾清理按钮事件绑定
     */
    void onCleanClick(View v) {
        startCleanup();
    }

    /**
     * 开始垃圾清理
     */
    private void startCleanup() {
        //统计数据
        if (cleanSession.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
            // Images report cltype 1 and videos cltype 2; other types send no analytics but are
            // still cleaned.
            MobclickAgent.onEvent(context, "wx_007");
            ReportManager.report(true, "wx_cl_info", "cltype", String.valueOf(1));
        } else if (cleanSession.childrenType == ChildrenType.CHILDREN_TYPE_VIDEO) {
            MobclickAgent.onEvent(context, "wx_008");
            ReportManager.report(true, "wx_cl_info", "cltype", String.valueOf(2));
        }
        //删除文件
        ShowGridCleanObserver observer = new ShowGridCleanObserver(this);
        // The whole session is passed on, and which items are deleted is decided inside
        // CleanOperations.
        CleanOperations.cleanSession(cleanSession, observer);
    }

    /**
     * 一键全选或全不选事件绑定
     */
    void onSelectAllClick(View v) {
        boolean checked = checkAllBox.isChecked();
        cleanSession.checked = checked;
        //1.更新头的选择状态
        for (DateEntry header : headerList) {
            header.checked = checked;
        }
        //2.更新所有子项的选择状态
        for (Map.Entry<Long, List<FileItem>> entry : childrenMap.entrySet()) {
            for (FileItem fileItem : entry.getValue()) {
                // Only items whose state really changes adjust the total, so nothing is counted
                // twice; three 1 MB files with one already checked add 2 MB when all are selected.
                if (fileItem.checked != checked) {
                    fileItem.checked = checked;
                    updateTotalSize(fileItem);
                }
            }
        }
        updateCleanButton();
        //重新渲染
        gridAdapter.notifyDataSetChanged();
    }


    /**
     * 根据垃圾大小更新底部按钮的文字说明
     */
    final void updateCleanButton() {
        cleanButton.setText(String.format(getString(R.string.clean_button_text), FormatUtil.formatSize(cleanSession.selectedSize)));
        // At zero bytes the button is made unclickable and drawn disabled, and any positive total
        // enables it again.
        if (cleanSession.selectedSize == 0) {
            cleanButton.setClickable(false);
            cleanButton.setBackgroundResource(R.drawable.common_button_background_disable);
        } else {
            cleanButton.setClickable(true);
            cleanButton.setBackgroundResource(R.drawable.selector_home_bottom_button_bg);
        }
    }

    /**
     * 根据单个子项的选择状态更新已选垃圾大小
     */
    private void updateTotalSize(FileItem child) {
        // child.checked must already hold the new state: checking adds the size and unchecking
        // subtracts it, so reporting one change twice would miscount.
        if (child.checked) {
            cleanSession.selectedSize += child.size;
        } else {
            cleanSession.selectedSize -= child.size;
        }
    }

    final void onCleanStart() {
    }

    /**
     * 获取垃圾数据
     */
    @Override
    protected void initViews() {
        context = this;
        cleanSession = EventBus.getDefault().getStickyEvent(CleanSession.class);
        // A screen made anew (turned, or its process restarted) finds the group already taken.
        if (cleanSession == null) {
            finish();
            return;
        }
        childrenMap = cleanSession.groupedFiles;
        headerList = cleanSession.dateEntries;
        EventBus.getDefault().removeStickyEvent(CleanSession.class);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_showgrid);
        TextView title = findViewById(R.id.tv_title);
        //头视图
        checkAllBox = findViewById(R.id.checkbox_title);
        //图片、视频列表
        stickyListView = findViewById(R.id.sticky_gridview);
        RelativeLayout relativeLayout = findViewById(R.id.rl_root_back);
        //清理按钮
        cleanButton = findViewById(R.id.btn_bottom_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
        // The button is set before the list exists, from the selectedSize the session arrived
        // with.
        updateCleanButton();

        title.setText(cleanSession.title);
        checkAllBox.setChecked(cleanSession.checked);
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAllClick(v);
            }
        });
        relativeLayout.setOnClickListener(this);
        gridAdapter = new SectionAdapter(headerList, childrenMap);
        stickyListView.setAdapter(gridAdapter);
        stickyListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView stickyListView, View header, int index, long headerId, boolean currentlySticky) {
                ShowGridActivity.this.onHeaderClick(stickyListView, header, index, headerId, currentlySticky);
            }
        });
    }

    /**
     * 是二级列表展开和收起的事件
     */
    void onHeaderClick(StickyListHeadersListView stickyListView, View header, int index, long headerId, boolean currentlySticky) {
        ExpandIconView expandIconView = header.findViewById(R.id.header_arrow);
        // headerId is used directly as an index into headerList, so the adapter's header ids must
        // equal the header positions.
        DateEntry dateEntry = headerList.get((int) headerId);
        if (this.stickyListView.isHeaderCollapsed(headerId)) {
            this.stickyListView.expand(headerId);
            dateEntry.expanded = true;
        } else {
            this.stickyListView.collapse(headerId);
            dateEntry.expanded = false;
        }
        // The arrow is set to state 1 when expanded and 0 when collapsed, and the change is
        // animated.
        expandIconView.setState(dateEntry.expanded ? 1 : 0, true);
    }

    /**
     * 选择按钮单击事件的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckBoxClick(EventMessage e) {
        EventType eventType = e.type;
        // Both FileItem events expect the item to carry its new checked state.
        // HEADER_CHECKBOX_CHECK_STATUS carries a Boolean that only syncs the select-all box and
        // changes no sizes.
        if (eventType == EventType.SECOND_HEADER_CHECKBOX) {
            FileItem child = (FileItem) e.data;
            updateTotalSize(child);
            updateCleanButton();
        } else if (eventType == EventType.HEADER_CHECKBOX_CHECK_STATUS) {
            Boolean checked = (Boolean) e.data;
            cleanSession.checked = checked;
            checkAllBox.setChecked(checked);
        } else if (eventType == EventType.GRID_ITEM_CHECKBOX) {
            FileItem fileItem = (FileItem) e.data;
            updateTotalSize(fileItem);
            updateCleanButton();
        }
    }

    @Override
    public void onPause() {
        // Only image and video sessions record a page end, matching the page starts in onResume.
        if (cleanSession.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
            MobclickAgent.onPageEnd("ImageDetailPage");
        } else if (cleanSession.childrenType == ChildrenType.CHILDREN_TYPE_VIDEO) {
            MobclickAgent.onPageEnd("VideoDetailPage");
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Automatic activity duration tracking is turned off, so the named pages below are what
        // gets recorded.
        MobclickAgent.openActivityDurationTrack(false);
        if (cleanSession.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
            MobclickAgent.onPageStart("ImageDetailPage");
        } else if (cleanSession.childrenType == ChildrenType.CHILDREN_TYPE_VIDEO) {
            MobclickAgent.onPageStart("VideoDetailPage");
        }
    }

    /**
     * 打开视频和图片详情
     *
     * @param e fileitem
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openNewActivity(EventMessage e) {
        if (e.type == EventType.OPEN_NEW_ACTIVITY) {
            FileItem fileItem = (FileItem) e.data;
            File file = new File(fileItem.path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String dataType;
            // Any type other than image is opened as video/mp4.
            if (fileItem.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
                dataType = "image/jpeg";
            } else {
                dataType = "video/mp4";
            }
            Uri fileUri;
            // From Android N on, a file uri cannot be handed to another app, so a content uri from
            // FileProvider with this authority is used and the viewer is granted read and write
            // access to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, "com.stone.wechatcleaner.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            } else {
                fileUri = Uri.fromFile(file);
            }

            intent.setDataAndType(fileUri, dataType);
            // Starts the viewer in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
