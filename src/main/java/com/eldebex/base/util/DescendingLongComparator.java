/*
 * Orders Long values largest first, so a TreeMap built with it, as in groupByDate, iterates the
 * newest timestamps first.
 */
package com.eldebex.base.util;

import java.util.Comparator;

final class DescendingLongComparator implements Comparator<Long> {
    @Override
    public int compare(Long first, Long second) {
        if (second > first) {
            return 1;
        } else if (second < first) {
            return -1;
        }
        return 0;
    }
}
