/*
 * Binds one file item to a list row: a type icon, the file name, its size formatted from bytes,
 * and a checkbox. A checkbox click writes the new state into the item, posts a LIST_ITEM_CHECKBOX
 * event, then notifies the ListItemListener.
 */
package com.eldebex.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.base.util.FormatUtil;

import org.greenrobot.eventbus.EventBus;

public class ListItemHolder extends BaseHolder<FileItem> {

    private ListItemListener listener;

    private ImageView icon;
    private TextView name;
    private TextView size;
    private CheckBox checkBox;

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        rootView = inflater.inflate(R.layout.item_list_children, null);

        icon = rootView.findViewById(R.id.list_children_iv_icon);
        name = rootView.findViewById(R.id.list_children_name);
        checkBox = rootView.findViewById(R.id.list_children_checkbox);
        size = rootView.findViewById(R.id.list_children_tv_size);
    }

    @Override
    public void bindData(FileItem item) {

        String fileName = item.name;
        // Only the VOICE and REC_FILE types set an icon; other types keep the background left by
        // the previous bind.
        if (item.childrenType == ChildrenType.CHILDREN_TYPE_VOICE) {//语音图标
            icon.setBackgroundResource(R.mipmap.voice_type);
        } else if (item.childrenType == ChildrenType.CHILDREN_TYPE_REC_FILE) {//文件类型判断
            // Suffix checks are exact and case-sensitive: report.xls gets the excel icon, but
            // report.xlsx, report.docx or ARCHIVE.ZIP fall through to others.
            if (fileName.endsWith(".xls")) {
                icon.setBackgroundResource(R.mipmap.excel);
            } else if (fileName.endsWith(".doc")) {
                icon.setBackgroundResource(R.mipmap.word);
            } else if (fileName.endsWith(".zip")) {
                icon.setBackgroundResource(R.mipmap.zip);
            } else {
                icon.setBackgroundResource(R.mipmap.others);
            }
        }
        name.setText(fileName);
        checkBox.setChecked(item.checked);
        // Replaced on every bind so the click updates the item now shown in this row.
        checkBox.setOnClickListener(v -> {
            onCheckClick(item, v);
        });
        //依据字节数算出尺寸，并显示出来
        size.setText(FormatUtil.formatSize(item.size));
    }

    public void setListener(ListItemListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    void onCheckClick(FileItem item, View v) {
        // Set before the event and callback so both receive the new state.
        item.checked = checkBox.isChecked();
        EventBus.getDefault().post(new EventMessage(item, EventType.LIST_ITEM_CHECKBOX));
        if (listener != null) {
            listener.onItemChecked(item);
        }
    }
}
