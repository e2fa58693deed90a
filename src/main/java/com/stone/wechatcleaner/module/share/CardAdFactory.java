package com.stone.wechatcleaner.module.share;

import android.support.v4.app.Fragment;

/**
 * The result page's card ad by its type. Card ads are a service that is not rebuilt: every type
 * gets a plain fragment with no ad.
 */
public class CardAdFactory {

    public static Fragment create(int type) {
        return new Fragment();
    }
}
