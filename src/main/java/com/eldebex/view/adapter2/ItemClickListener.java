/*
 * Callback that receives the FileItem tapped in an ItemAdapter grid.
 */
package com.eldebex.view.adapter2;

import com.eldebex.model.bean.FileItem;

public interface ItemClickListener {

    void onItemClick(FileItem item);
}
