package com.stone.wechatcleaner.module.home;

public interface HomeContract {

    interface HomeView {
        void updateScanPath(String category);

        void onCleanItemUpdated(int position);

        void onCleanItemInserted();

        void onScanItemInserted();

        void onScanItemChanged();

        void onScanFinished();

        void onScanReady();

        void updateCleanButton();

        void updateHeaderSize();

        void openNoJunkPage();
    }

    interface HomePresenter {
        void start();

        void clean();

        /**
         * Ends the scan with what was found; cancelled, the view is told nothing more.
         */
        void stopScan(boolean cancelled);

        void cancelScan();

        /**
         * 2 a plain return, 3 back from the result page, 4 back from the detail page.
         */
        void refresh(int from);

        void reportShare(long selectedSize);

        void onCheckChanged(int status, int position);

        void destroy();
    }
}
