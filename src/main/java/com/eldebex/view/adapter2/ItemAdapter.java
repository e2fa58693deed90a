/*
 * Adapts a flat list of FileItems for a grid: each row is bound through a GridItemHolder whose
 * clicks are forwarded to one optional ItemClickListener.
 */
package com.eldebex.view.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldebex.model.bean.FileItem;
import com.eldebex.view.adapter.GridItemHolder;

import java.util.List;

/***
 * 单列表数据适配器
 */
public class ItemAdapter extends BaseAdapter {

    private ItemClickListener itemListener;
    private final List<FileItem> items;

    public ItemAdapter(List<FileItem> items) {
        this.items = items;
    }

    public void setItemListener(ItemClickListener itemListener) {
        // Null is ignored, so once a listener is set it can be replaced but not cleared.
        if (itemListener != null) {
            this.itemListener = itemListener;
        }
    }

    void notifyItemClick(FileItem item) {
        if (itemListener != null) {
            itemListener.onItemClick(item);
        }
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
        final GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // The method reference reads itemListener at click time, so a listener set after binding
        // still receives clicks; with none set, clicks are dropped.
        holder.setListener(this::notifyItemClick);
        holder.setData(item);
        return holder.getView();
    }
}
