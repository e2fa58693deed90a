/*
 * Calls a clean result page receives: the cleaned size, the back button's visibility, a retry and
 * the end of the clean.
 */
package com.stone.wechatcleaner.module.share;

public interface CleanContract {

    interface View {
        void updateSizeText(long size);

        void setBackVisible(boolean visible);

        void onRetry();

        void onCleanFinished();
    }
}
