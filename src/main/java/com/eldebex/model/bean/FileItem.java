package com.eldebex.model.bean;

import com.eldebex.model.constants.ChildrenType;

/**
 * One scanned file of a media group.
 */
public class FileItem {
    public String name;
    public String path;
    /**
     * Day of the last change, "yyyy-MM-dd".
     */
    public String date;
    public long size;
    public boolean checked;
    public ChildrenType childrenType;
    /**
     * Full path of a video's thumbnail, deleted with the video; null for other files.
     */
    public String thumbPath;
}
