package com.eldebex.model.bean;

import java.util.List;

/**
 * What the scan hands to the home screen: the total junk found and the six groups.
 */
public class ScanResult {
    public long cacheSize;
    public List<CleanItem> items;

    public ScanResult(long cacheSize, List<CleanItem> items) {
        this.cacheSize = cacheSize;
        this.items = items;
    }
}
