/*
 * Binds every home row from its DescItem: the scan row only reacts to the end of the scan, while
 * media and junk rows share one layout with title, formatted size, a three-state checkbox and an
 * icon that follows checkStatus. A single scanFinished flag, set by finishScan, switches the scan
 * row's progress to finished and reveals all checkboxes.
 */
package com.stone.wechatcleaner.module.home;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.R;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.stone.wechatcleaner.widget.CustomCheckBox;
import com.stone.wechatcleaner.widget.CustomIconView;
import com.stone.wechatcleaner.widget.ProgressView;

import java.util.List;

/**
 * The home list: the scanning row's progress bar, then the category rows with their icon, size and
 * checkbox. The checkboxes show once the scan is over.
 */
public class CleanAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Only finishScan sets it; nothing here sets it back to false.
     */
    private boolean scanFinished;

    public CleanAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(DescItem.TYPE_SCAN, R.layout.item_home_scan);
        addItemType(DescItem.TYPE_MEDIA, R.layout.item_home_content);
        addItemType(DescItem.TYPE_JUNK, R.layout.item_home_content);
    }

    public void finishScan() {
        scanFinished = true;
        // Rebinds every row, since both the scan row and every checkbox depend on the flag.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
        // Every entity is cast to DescItem, so the list may hold nothing else.
        DescItem item = (DescItem) entity;
        if (item.itemType == DescItem.TYPE_SCAN) {
            if (scanFinished) {
                ((ProgressView) helper.getView(R.id.progress_item_home_scan)).finish();
            }
            return;
        }
        helper.setText(R.id.tv_item_home_content_title, item.title)
                .setText(R.id.tv_item_home_content_size, FormatUtil.formatSize(item.size))
                .setVisible(R.id.custom_checkbox_item_home_content, scanFinished)
                .addOnClickListener(R.id.custom_checkbox_item_home_content);
        CustomCheckBox checkBox = helper.getView(R.id.custom_checkbox_item_home_content);
        // checkStatus 0, 1 or 2 drives both the checkbox and the icon.
        checkBox.setCheckStatus(item.checkStatus);
        // The icon turns to its chosen look while the row is selected.
        CustomIconView icon = helper.getView(R.id.icon_item_home_content);
        icon.setAnimType(1);
        icon.setBitmapNormal(item.icon);
        icon.setBitmapChosen(R.mipmap.home_item_chosen);
        icon.setCheckStatus(item.checkStatus);
    }
}
