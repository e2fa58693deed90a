/*
 * Binds one file item to a grid cell: a Glide-loaded thumbnail, a video overlay shown for video
 * items, and a checkbox. A checkbox click writes the new state into the item, posts a
 * GRID_ITEM_CHECKBOX event, then notifies the GridItemListener.
 */
package com.eldebex.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class GridItemHolder extends BaseHolder<FileItem> {

    private GridItemListener listener;

    private ImageView image;
    private CheckBox checkBox;
    private ImageView foreground;

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        rootView = inflater.inflate(R.layout.item_grid, null);

        image = rootView.findViewById(R.id.grid_image);
        checkBox = rootView.findViewById(R.id.grid_checkbox);
        foreground = rootView.findViewById(R.id.fore_ground_video);
    }

    @Override
    public void bindData(FileItem item) {

        File file = new File(item.path);
        // Types other than image and video leave the overlay visibility as the previous bind left
        // it.
        if (item.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {//图片隐藏前景
            foreground.setVisibility(View.GONE);
        } else if (item.childrenType == ChildrenType.CHILDREN_TYPE_VIDEO) {//视频显示前景
            foreground.setVisibility(View.VISIBLE);
        }
        checkBox.setChecked(item.checked);
        // Re-set on every bind so the click acts on the item now shown in this cell.
        checkBox.setOnClickListener(v -> {
            onCheckClick(item, v);
        });
        //用glide来把图片显示出来
        Glide.with(context).load(file).centerCrop().into(image);
    }

    public void setListener(GridItemListener listener) {
        // Null is ignored, keeping any earlier listener.
        if (listener != null)
            this.listener = listener;
    }

    void onCheckClick(FileItem item, View v) {
        // The item is updated before the event and callback, so both see the new state.
        item.checked = checkBox.isChecked();
        EventBus.getDefault().post(new EventMessage(item, EventType.GRID_ITEM_CHECKBOX));
        if (listener != null) {
            listener.onItemChecked(item);
        }
    }
}
