/*
 * Callback receiving a list item after its checkbox was clicked.
 */
package com.eldebex.view.adapter;

import com.eldebex.model.bean.FileItem;

public interface ListItemListener {

    void onItemChecked(FileItem item);
}
