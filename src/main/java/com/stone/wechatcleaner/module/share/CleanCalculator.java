package com.stone.wechatcleaner.module.share;

import com.stone.wechatcleaner.base.util.PrefsUtil;

/**
 * The result of a clean: the size just cleaned (selected_size) and the total cleaned so far
 * (total_clean_size, group 200), which the rate rules read.
 */
public class CleanCalculator {
    private final ShareContract.View view;
    private long totalSize;

    public CleanCalculator(ShareContract.View view) {
        this.view = view;
    }

    public void start() {
        long size = PrefsUtil.getLong("selected_size", 0);
        totalSize = PrefsUtil.getLong("total_clean_size", 200) + size;
        PrefsUtil.put("total_clean_size", 200, totalSize);
        view.setBackVisible(false);
        view.updateSizeText(size);
        view.setBackVisible(true);
        view.showRateDialogIfNeeded();
        view.onCleanFinished();
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * The clean is counted: it is not counted again.
     */
    public void reset() {
        PrefsUtil.put("selected_size", 0, 0L);
    }
}
