package com.stone.wechatcleaner.data.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A day of a chat-media category on the detail page, with its files as sub items.
 */
public class SectionItem extends AbstractExpandableItem<FileItem> implements MultiItemEntity {
    public static final int TYPE_SECTION = 200;

    public String title;
    /**
     * 0 none of the day's files selected, 1 some, 2 all.
     */
    public int checkStatus;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE_SECTION;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
