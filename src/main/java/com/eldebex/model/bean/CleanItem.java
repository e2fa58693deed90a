package com.eldebex.model.bean;

import android.graphics.drawable.Drawable;

import com.eldebex.model.constants.ChildrenType;

import java.io.File;
import java.util.List;

/**
 * One row of the home list: a category found by a scanner, its sizes and whether it is checked.
 */
public class CleanItem implements Comparable<CleanItem> {
    public String title;
    public String description;
    public Drawable icon;
    public ChildrenType groupType;
    public ChildrenType childrenType;
    public long totalSize;
    public long selectedSize;
    public boolean checked;
    public boolean expanded;
    public boolean revertable;
    public long revertSize;
    /**
     * The entries of the garbage and cache rows; null on the media groups.
     */
    public List<File> files;

    /**
     * Larger groups first.
     */
    @Override
    public int compareTo(CleanItem other) {
        return Long.compare(other.totalSize, totalSize);
    }
}
