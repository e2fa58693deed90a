package com.eldebex.base.util;

import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A util class for collection helpers
 */
public class ListUtil {

    /**
     * Re-keys items grouped by "yyyy-MM-dd" date strings by their timestamps, newest first
     */
    public static TreeMap<Long, List<FileItem>> groupByDate(Map<String, List<FileItem>> objectDateMap) {
        // The descending comparator puts the newest day first; two strings parsing to the same
        // timestamp keep only the last list.
        TreeMap<Long, List<FileItem>> dateLongMap = new TreeMap<>(new DescendingLongComparator());
        for (Map.Entry<String, List<FileItem>> entry: objectDateMap.entrySet()) {
            String dateStr = entry.getKey();
            List<FileItem> objects = entry.getValue();
            long longDate = FormatUtil.parseDate(dateStr);
            dateLongMap.put(longDate, objects);
        }

        return dateLongMap;
    }

    /**
     * Keeps the first two items at the front of the list, the larger one first,
     * and sorts the remaining items behind them
     * @param cleanItems List of items to rearrange
     */
    public static void moveLargestToFront(List<CleanItem> cleanItems) {
        List<CleanItem> rest = new ArrayList<>();

        // Needs at least two items, otherwise get throws IndexOutOfBoundsException.
        CleanItem first = cleanItems.get(0);
        CleanItem second = cleanItems.get(1);
        CleanItem tempItem;
        // Strict comparison: on equal sizes the original order of the first two is kept.
        if (second.selectedSize > first.selectedSize) {
            tempItem = second;
            second = first;
            first = tempItem;
        }

        for (int i = 2; i < cleanItems.size(); i++) {
            rest.add(cleanItems.get(i));
        }

        // The remaining items follow CleanItem's natural ordering.
        Collections.sort(rest);
        cleanItems.clear();
        cleanItems.addAll(rest);
        cleanItems.add(0, second);
        cleanItems.add(0, first);
    }
}
