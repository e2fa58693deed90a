/*
 * Collects the styleable attribute arrays of three custom views from the generated R class, so
 * each view reads its attributes through this holder.
 */
package com.stone.wechatcleaner;

import com.eldebex.R;

/**
 * The custom views' attribute arrays, declared in res/values/attrs.xml.
 */
public final class AttrResources {

    public static final class Styleable {
        public static final int[] CircleScanView = R.styleable.CircleScanView;
        public static final int[] MaskSlideView = R.styleable.MaskSlideView;
        public static final int[] InstallButton = R.styleable.InstallButton;
    }
}
