/*
 * Callback receiving the file item reported by a grid row's adapter.
 */
package com.eldebex.view.adapter;

import com.eldebex.model.bean.FileItem;

public interface GridItemClickListener {

    void onItemClick(FileItem item);
}
