package com.eldebex.model.bean;

import java.util.List;
import java.util.TreeMap;

/**
 * Image or video group: the files of each day under the day's timestamp, newest first.
 */
public class CleanSession extends CleanItem {
    public TreeMap<Long, List<FileItem>> groupedFiles;
    public List<DateEntry> dateEntries;
}
