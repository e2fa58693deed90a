package com.stone.wechatcleaner.module.share;

public interface CleanContract {

    interface View {
        void updateSizeText(long size);

        /**
         * true hides the back button.
         */
        void setBackVisible(boolean hidden);

        void onRetry();

        void onCleanFinished();
    }
}
