package com.eldebex.base.util;

import java.util.Comparator;

final class DescendingLongComparator implements Comparator<Long> {
    @Override
    public int compare(Long str1, Long str2) {
        // Compares instead of subtracting, so extreme values cannot overflow; larger values sort
        // first.
        if (str2 > str1) {
            return 1;
        } else if (str2 < str1) {
            return -1;
        }
        return 0;
    }
}
