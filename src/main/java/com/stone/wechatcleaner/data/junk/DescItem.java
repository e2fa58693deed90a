package com.stone.wechatcleaner.data.junk;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.constants.ChildrenType;
import com.stone.wechatcleaner.data.model.FileItem;
import com.stone.wechatcleaner.data.model.SectionItem;

import java.util.List;

/**
 * One row of the home list: the scanning row (100), a junk row cleaned as a whole (102), or a
 * chat-media category (101) whose files are page pageIndex of DataManager.pageItems and which opens
 * the detail page. group is what the scanner found for the row.
 */
public class DescItem implements MultiItemEntity {
    public static final int TYPE_SCAN = 100;
    public static final int TYPE_MEDIA = 101;
    public static final int TYPE_JUNK = 102;

    public int itemType;
    public String title;
    public int icon;
    public long size;
    public long selectedSize;
    /**
     * 0 nothing selected, 1 part, 2 all.
     */
    public int checkStatus;
    public int pageIndex;
    /**
     * 400 shows the files in a grid.
     */
    public int viewType;
    public ChildrenType category;
    /**
     * 3..8, the exported-files tab: 3 and 7 images, 4 audio, 5 and 6 video, 8 files.
     */
    public int exportType;
    public CleanItem group;

    public DescItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Size and selection of a chat-media row from its page; each section's checkStatus follows its
     * files.
     */
    public void countFiles(List<MultiItemEntity> page) {
        size = 0;
        selectedSize = 0;
        int count = 0;
        int checkedCount = 0;
        for (MultiItemEntity entity : page) {
            if (entity instanceof SectionItem) {
                SectionItem section = (SectionItem) entity;
                int sectionChecked = 0;
                for (FileItem file : section.getSubItems()) {
                    size += file.size;
                    if (file.checked) {
                        selectedSize += file.size;
                        sectionChecked++;
                    }
                }
                section.checkStatus = checkStatus(sectionChecked, section.getSubItems().size());
                count += section.getSubItems().size();
                checkedCount += sectionChecked;
            }
        }
        checkStatus = checkStatus(checkedCount, count);
    }

    private static int checkStatus(int checked, int count) {
        if (count > 0 && checked == count) {
            return 2;
        }
        return checked > 0 ? 1 : 0;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
