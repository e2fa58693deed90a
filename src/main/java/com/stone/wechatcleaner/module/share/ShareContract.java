/*
 * Adds the rate dialog to the result view that CleanCalculator drives.
 */
package com.stone.wechatcleaner.module.share;

public interface ShareContract {

    interface View extends CleanContract.View {
        void showRateDialogIfNeeded();
    }
}
