package com.stone.wechatcleaner.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A scanned chat-media file as the detail page shows it: the scanner's file, with the playback
 * state of a voice message.
 */
public class FileItem extends com.eldebex.model.bean.FileItem implements MultiItemEntity {
    public static final int TYPE_FILE = 300;

    public boolean playing;
    public boolean paused;

    public FileItem(com.eldebex.model.bean.FileItem file) {
        name = file.name;
        path = file.path;
        date = file.date;
        size = file.size;
        checked = file.checked;
        childrenType = file.childrenType;
        thumbPath = file.thumbPath;
    }

    @Override
    public int getItemType() {
        return TYPE_FILE;
    }
}
