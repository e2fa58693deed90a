package com.stone.wechatcleaner.base.util;

import com.eldebex.base.application.App;
import com.eldebex.model.bean.CacheSizeInfo;

/**
 * Sizes as text, by the app's one size format (com.eldebex.base.util.FormatUtil).
 */
public class FormatUtil {

    public static class SizeParts {
        public String size;
        public String suffix;
    }

    public static String formatSize(long size) {
        return com.eldebex.base.util.FormatUtil.formatSize(size);
    }

    /**
     * The number and the unit apart, e.g. "1.50" and "KB".
     */
    public static SizeParts splitSize(long size) {
        CacheSizeInfo info = com.eldebex.base.util.FormatUtil.formatSizeDetail(App.getContext(), size);
        SizeParts parts = new SizeParts();
        parts.size = info.value;
        parts.suffix = info.unit;
        return parts;
    }
}
