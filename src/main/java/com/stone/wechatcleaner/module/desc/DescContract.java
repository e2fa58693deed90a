/*
 * Splits the detail page into a view that draws lists, dialogs, progress and playback, and a
 * presenter that owns selection, item clicks and export; the presenter calls back into the view
 * after each change.
 */
package com.stone.wechatcleaner.module.desc;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.stone.wechatcleaner.data.model.FileItem;

import java.util.List;

public interface DescContract {

    interface DescView {
        void setupContent();

        void setupBottom();

        void showDialog();

        void refreshAll();

        void refreshHeaderCheck();

        void refreshConfirmText();

        void showToast(String text);

        /**
         * During export the view first gets the selected files, then one increment per copied
         * file, then onExportSuccess once all are copied.
         */
        void showExportProgress(List<FileItem> items);

        void incrementExportProgress();

        void onExportSuccess();

        void onPlayAudio(FileItem item, int position);

        void refreshItem(int position);

        void refreshExportButton();

        void openGallery(List<String> paths, int position);
    }

    interface DescPresenter {
        void start();

        void checkItem(boolean checked, int position, List<MultiItemEntity> items, DescItem item);

        void checkSection(int position, int status, List<MultiItemEntity> items, DescItem item);

        void checkAll(int status, DescItem item, List<MultiItemEntity> items);

        void onItemClick(List<MultiItemEntity> items, int pageIndex, int position);

        void export(List<MultiItemEntity> items, int pageIndex);

        void cancelExport();
    }
}
