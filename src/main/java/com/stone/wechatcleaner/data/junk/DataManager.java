package com.stone.wechatcleaner.data.junk;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home scan found, shared by the home, detail and gallery pages.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public long totalSize;
    public long selectedSize;
    /**
     * The home list's rows.
     */
    public List<MultiItemEntity> items;
    /**
     * The chat-media categories' files by section, newest category first: a row's page is
     * pageItems.get(pageItems.size() - pageIndex - 1).
     */
    public List<List<MultiItemEntity>> pageItems;
    /**
     * The images the gallery pages through.
     */
    public List<String> galleryPaths;

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        totalSize = 0;
        selectedSize = 0;
        items = new ArrayList<>();
        pageItems = new ArrayList<>();
        galleryPaths = new ArrayList<>();
    }
}
