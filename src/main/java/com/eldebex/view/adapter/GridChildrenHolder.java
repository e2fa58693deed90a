/*
 * Shows a list of file items as a grid inside one row. Item callbacks from the grid adapter are
 * forwarded to the GridItemClickListener, while tapping a cell posts an OPEN_NEW_ACTIVITY event on
 * the default EventBus.
 */
package com.eldebex.view.adapter;

import android.annotation.SuppressLint;

import com.eldebex.R;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.view.CustomGridView;
import com.eldebex.view.adapter2.ItemAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GridChildrenHolder extends BaseHolder<List<FileItem>> {

    private GridItemClickListener listener;

    private CustomGridView gridView;

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {

        rootView = inflater.inflate(R.layout.item_grid_children, null);

        gridView = rootView.findViewById(R.id.children_gridview);
    }

    @Override
    public void bindData(List<FileItem> data) {
        // Each bind builds a fresh adapter over the given list.
        ItemAdapter adapter = new ItemAdapter(data);
        adapter.setItemListener(item -> {
            onItemClick(item);
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // position is looked up in the list captured at this bind.
            FileItem item = data.get(position);
            EventBus.getDefault().post(new EventMessage(item, EventType.OPEN_NEW_ACTIVITY));
        });
    }

    public void setListener(GridItemClickListener listener) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (listener != null) {
            this.listener = listener;
        }
    }

    void onItemClick(FileItem item) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }
}
