/*
 * Binds day rows through FileListAdapter.convertSection and file rows as an image cell plus a
 * checkbox whose clicks reach the page's child-click listener.
 */
package com.stone.wechatcleaner.module.desc;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.R;
import com.stone.wechatcleaner.data.model.FileItem;
import com.stone.wechatcleaner.data.model.SectionItem;

import java.util.List;

/**
 * The detail page's grid of images or videos, by day: each cell shows the picture (a video's
 * thumbnail), scaled down.
 */
public class FileGridAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public FileGridAdapter(List<MultiItemEntity> data, int pageIndex) {
        super(data);
        addItemType(SectionItem.TYPE_SECTION, R.layout.item_desc_section);
        addItemType(FileItem.TYPE_FILE, R.layout.item_desc_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
        // Entities other than SectionItem are cast to FileItem, so the list must hold only these
        // two types.
        if (entity instanceof SectionItem) {
            FileListAdapter.convertSection(helper, (SectionItem) entity);
            return;
        }
        FileItem item = (FileItem) entity;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes a quarter of the width and height: a 4000x3000 photo becomes
        // 1000x750, one sixteenth of the pixels.
        options.inSampleSize = 4;
        ImageView imageView = helper.getView(R.id.iv_item_grid_desc);
        // decodeFile returns null when the file cannot be decoded, which leaves the cell with no
        // image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(item.thumbPath != null ? item.thumbPath : item.path, options));
        helper.setChecked(R.id.checkbox_item_grid_desc, item.checked)
                .addOnClickListener(R.id.checkbox_item_grid_desc);
    }
}
