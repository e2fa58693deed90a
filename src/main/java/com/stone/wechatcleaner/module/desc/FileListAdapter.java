/*
 * Binds the detail page's list rows: a day row shows its title and a three-state checkbox, a file
 * row its name, formatted size, checkbox, a category icon and a playback indicator.
 */
package com.stone.wechatcleaner.module.desc;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.stone.wechatcleaner.base.util.FormatUtil;
import com.stone.wechatcleaner.data.model.FileItem;
import com.stone.wechatcleaner.data.model.SectionItem;
import com.stone.wechatcleaner.widget.CustomCheckBox;

import java.util.List;

/**
 * The detail page's list of voice messages or files, by day. A playing voice message is marked.
 */
public class FileListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Fixed per adapter, so every file row of the page shows the same icon: voice for voice
     * messages, the files icon for any other category.
     */
    private final ChildrenType category;

    public FileListAdapter(List<MultiItemEntity> data, ChildrenType category, int pageIndex) {
        super(data);
        this.category = category;
        addItemType(SectionItem.TYPE_SECTION, R.layout.item_desc_section);
        addItemType(FileItem.TYPE_FILE, R.layout.item_desc_linear);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
        if (entity instanceof SectionItem) {
            convertSection(helper, (SectionItem) entity);
            return;
        }
        FileItem item = (FileItem) entity;
        // The audio indicator is gone unless playing is true, and it only changes when the row is
        // bound again, for example through refreshItem.
        helper.setText(R.id.tv_item_linear_desc_name, item.name)
                .setText(R.id.tv_item_linear_desc_size, FormatUtil.formatSize(item.size))
                .setChecked(R.id.checkbox_item_linear_desc, item.checked)
                .setImageResource(R.id.iv_item_linear_desc,
                        category == ChildrenType.CHILDREN_TYPE_VOICE ? R.mipmap.voice : R.mipmap.rec_files)
                .setGone(R.id.audio_item_linear_desc, !item.playing)
                .addOnClickListener(R.id.checkbox_item_linear_desc);
    }

    /**
     * Static and package-private so FileGridAdapter binds day rows the same way; the checkbox
     * clicks go to the adapter's child-click listener.
     */
    static void convertSection(BaseViewHolder helper, SectionItem section) {
        helper.setText(R.id.tv_item_desc_section, section.title)
                .addOnClickListener(R.id.custom_checkbox_item_desc_section);
        ((CustomCheckBox) helper.getView(R.id.custom_checkbox_item_desc_section)).setCheckStatus(section.checkStatus);
    }
}
