package com.eldebex.model.bean;

import java.util.List;

/**
 * Voice or received-file group: one flat list ordered by day, with the offset where each day starts.
 */
public class CleanGroup extends CleanItem {
    public List<FileItem> fileItems;
    public List<DateEntry> dateEntries;
    /**
     * Day i spans fileItems from pages[i] up to pages[i+1]; one entry more than dateEntries.
     */
    public List<Integer> pages;
}
