/*
 * The presenter keeps its state in the shared DataManager: items holds one DescItem per list row,
 * pageItems holds the detail pages of the media rows, and totalSize and selectedSize are the sums
 * over the rows. start() inserts the scanning row and calls scanCategory, which calls itself again
 * from each scan's end on the main thread, so only one category is scanned at a time, in the order
 * of TITLES. Selection changes, cleaning and refresh all go through computeRow and then
 * updateTotals before the view is told. stopScan, cancelScan and destroy end the scan chain.
 */
package com.stone.wechatcleaner.module.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.R;
import com.eldebex.base.application.App;
import com.eldebex.base.util.CleanOperations;
import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.scan.CacheScanner;
import com.eldebex.scan.FileScanner;
import com.eldebex.scan.GarbageScanner;
import com.eldebex.scan.ImageScanner;
import com.eldebex.scan.VideoScanner;
import com.eldebex.scan.VoiceScanner;
import com.stone.wechatcleaner.base.util.LogUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.base.util.StatsReporter;
import com.stone.wechatcleaner.data.junk.DataManager;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.stone.wechatcleaner.data.model.FileItem;
import com.stone.wechatcleaner.data.model.SectionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Scans the chat app's storage with the scanners of com.eldebex.scan, one category after the other
 * in the background, and cleans what is selected. The list starts with the scanning row; each
 * category's row goes in under it when its scan starts and gets its size when it ends. Garbage and
 * cache are junk rows, selected from the start; images, videos, voice messages and files are
 * chat-media rows whose files the detail page shows, none selected.
 */
public class HomePresenterImpl implements HomeContract.HomePresenter {
    /**
     * Category order: indexes 0 and 1 are the junk rows and the rest are media rows. ICONS and the
     * switch in scan() must follow the same order, and the length of this array is where the scan
     * chain stops.
     */
    private static final int[] TITLES = {R.string.garbage_section_title, R.string.cache_section_title,
            R.string.image_section_title, R.string.video_section_title, R.string.voice_section_title,
            R.string.file_section_title};
    private static final int[] ICONS = {R.mipmap.garbage, R.mipmap.friends, R.mipmap.image, R.mipmap.video,
            R.mipmap.voice, R.mipmap.rec_files};

    private final HomeContract.HomeView view;
    private final DataManager dataManager = DataManager.getInstance();
    /**
     * The running scan's subscriber, replaced for each category; disposing it drops the completion
     * that would start the next category.
     */
    private DisposableSubscriber<Object> scanSubscriber;
    /**
     * Set once the last category is done or the scan is stopped, so a second stopScan returns at
     * once.
     */
    private boolean scanEnded;
    /**
     * Passes the result from the background scan to the main thread: it is written on an io thread
     * just before onComplete and read by showScanned.
     */
    private CleanItem scanned;
    /**
     * Written only for media groups; after a junk category it still holds the previous page, which
     * showScanned does not read for junk rows.
     */
    private List<MultiItemEntity> scannedPage;

    public HomePresenterImpl(HomeContract.HomeView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Position 0 stays the scanning row for good; every category row goes in at position 1,
        // below it.
        dataManager.items.add(0, new DescItem(DescItem.TYPE_SCAN));
        view.onScanItemInserted();
        scanCategory(0);
    }

    private void scanCategory(int index) {
        // After the sixth category, the no-junk page opens instead of the result list when nothing
        // was found in any category.
        if (index == TITLES.length) {
            scanEnded = true;
            if (dataManager.totalSize == 0) {
                view.openNoJunkPage();
            } else {
                finishScan();
            }
            return;
        }
        DescItem row = new DescItem(index < 2 ? DescItem.TYPE_JUNK : DescItem.TYPE_MEDIA);
        row.title = App.getContext().getString(TITLES[index]);
        row.icon = ICONS[index];
        // Inserting at 1 puts the latest category right under the scanning row and moves the
        // earlier ones down; the view hears of the insert before the scan starts.
        dataManager.items.add(1, row);
        view.onCleanItemInserted();
        view.updateScanPath(row.title);

        // Delivered on the main thread; each end, success or failure, starts the next category, so
        // the six scans never overlap.
        scanSubscriber = new DisposableSubscriber<Object>() {
            @Override
            public void onComplete() {
                showScanned(row);
                scanCategory(index + 1);
            }

            @Override
            public void onError(Throwable e) {
                // A scan that fails leaves its category empty.
                LogUtil.log("HomePresenter", "scan " + index + ": " + e);
                scanCategory(index + 1);
            }

            @Override
            public void onNext(Object value) {
            }
        };
        // The scan and the page build both run on an io thread. Results travel through the scanned
        // and scannedPage fields rather than onNext, and both are set before onComplete.
        Flowable.create(emitter -> {
            CleanItem group = scan(index);
            // Only media groups come back with a null file list; junk groups keep their files and
            // get no page.
            if (group.files == null) {
                scannedPage = buildPage(group, true);
            }
            scanned = group;
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanSubscriber);
    }

    private static CleanItem scan(int index) {
        switch (index) {
            case 0:
                return new GarbageScanner().buildGroup();
            case 1:
                return new CacheScanner().buildGroup();
            case 2:
                return new ImageScanner().buildGroup();
            case 3:
                return new VideoScanner().buildGroup();
            case 4:
                return new VoiceScanner().buildGroup();
            default:
                return new FileScanner().buildGroup();
        }
    }

    /**
     * Fills the row just scanned, the second of the list, and the totals.
     */
    private void showScanned(DescItem row) {
        row.group = scanned;
        if (row.itemType == DescItem.TYPE_MEDIA) {
            row.category = scanned.childrenType;
            // Image and video rows get view type 400; voice and file rows get 0.
            row.viewType = row.category == ChildrenType.CHILDREN_TYPE_IMAGE
                    || row.category == ChildrenType.CHILDREN_TYPE_VIDEO ? 400 : 0;
            row.exportType = exportType(row.category);
            // pageIndex is the number of pages before this one, and the page goes in at the front,
            // so pageItems is newest first and page() reads it at size - pageIndex - 1. Example:
            // images get pageIndex 0 and videos 1; with two pages, images sit at 2 - 0 - 1 = 1 and
            // videos at 0.
            row.pageIndex = dataManager.pageItems.size();
            dataManager.pageItems.add(0, scannedPage);
        }
        computeRow(row);
        updateTotals();
        view.onScanItemChanged();
        view.updateHeaderSize();
    }

    private static int exportType(ChildrenType category) {
        // Image gives 3, voice 4, video 5, and every other category 8.
        switch (category) {
            case CHILDREN_TYPE_IMAGE:
                return 3;
            case CHILDREN_TYPE_VOICE:
                return 4;
            case CHILDREN_TYPE_VIDEO:
                return 5;
            default:
                return 8;
        }
    }

    /**
     * The media group's files by day, as the detail page's sections. On the first build the
     * scanner's files are replaced by the detail page's, so a selection there is what
     * CleanOperations deletes.
     */
    private static List<MultiItemEntity> buildPage(CleanItem group, boolean first) {
        List<MultiItemEntity> page = new ArrayList<>();
        // Session groups key their files by day as a long, which is formatted here as the section
        // title.
        if (group instanceof CleanSession) {
            for (Map.Entry<Long, List<com.eldebex.model.bean.FileItem>> day
                    : ((CleanSession) group).groupedFiles.entrySet()) {
                addSection(page, com.eldebex.base.util.FormatUtil.formatDate(day.getKey()), day.getValue(), first);
            }
        } else {
            CleanGroup cleanGroup = (CleanGroup) group;
            // pages holds one more offset than dateEntries: day i covers fileItems from pages[i]
            // up to pages[i + 1]. Example: offsets 0, 1, 3, 4 give days of one, two and one file.
            for (int i = 0; i < cleanGroup.dateEntries.size(); i++) {
                addSection(page, cleanGroup.dateEntries.get(i).date,
                        cleanGroup.fileItems.subList(cleanGroup.pages.get(i), cleanGroup.pages.get(i + 1)), first);
            }
        }
        return page;
    }

    private static void addSection(List<MultiItemEntity> page, String date,
                                   List<com.eldebex.model.bean.FileItem> files, boolean first) {
        // A day with no files gets no section.
        if (files.isEmpty()) {
            return;
        }
        SectionItem section = new SectionItem(date);
        for (int i = 0; i < files.size(); i++) {
            if (first) {
                // The wrapper is written into the group's own list (through subList for a
                // CleanGroup), so the group and the detail page hold the same objects.
                files.set(i, new FileItem(files.get(i)));
            }
            // The cast needs the list to hold wrappers; on a rebuild (first is false) it relies on
            // the ones the first build put in.
            section.addSubItem((FileItem) files.get(i));
        }
        page.add(section);
    }

    private List<MultiItemEntity> page(DescItem row) {
        // Counted from the end, because pageItems grows at the front; see showScanned.
        return dataManager.pageItems.get(dataManager.pageItems.size() - row.pageIndex - 1);
    }

    /**
     * Sizes and selection of a row from what it holds.
     */
    private void computeRow(DescItem row) {
        // A row with no group keeps its values: the scanning row, or a category whose scan failed
        // or has not ended.
        if (row.group == null) {
            return;
        }
        if (row.itemType == DescItem.TYPE_JUNK) {
            row.size = row.group.totalSize;
            // 2 means checked and 0 means unchecked; a junk row is selected all or nothing.
            row.checkStatus = row.group.checked ? 2 : 0;
            row.selectedSize = row.group.checked ? row.size : 0;
            return;
        }
        // A media row takes its size and selection from the page's files, which are where the
        // detail page checks them.
        row.countFiles(page(row));
    }

    private void updateTotals() {
        long totalSize = 0;
        long selectedSize = 0;
        // Every entry of items must be a DescItem, the scanning row included.
        for (MultiItemEntity entity : dataManager.items) {
            DescItem row = (DescItem) entity;
            totalSize += row.size;
            selectedSize += row.selectedSize;
        }
        dataManager.totalSize = totalSize;
        dataManager.selectedSize = selectedSize;
    }

    private void finishScan() {
        view.onScanFinished();
        view.updateCleanButton();
        view.onScanReady();
    }

    @Override
    public void stopScan(boolean cancelled) {
        // Runs once: after the last category or after a first stop, later calls return here.
        if (scanEnded) {
            return;
        }
        scanEnded = true;
        if (scanSubscriber != null) {
            // Disposing drops the pending completion, so no further category starts and
            // showScanned never runs for the current one; that row stays without a group.
            scanSubscriber.dispose();
        }
        if (!cancelled) {
            // When not cancelled, the rows found so far are shown as the result, even when
            // totalSize is 0.
            finishScan();
        }
    }

    @Override
    public void cancelScan() {
        stopScan(true);
    }

    @Override
    public void onCheckChanged(int status, int position) {
        DescItem row = (DescItem) dataManager.items.get(position);
        // The scanning row and failed categories can't be selected.
        if (row.group == null) {
            return;
        }
        // Any status other than 2 unchecks.
        boolean checked = status == 2;
        // A junk row flips its group's flag. A media row flips every file in every section of its
        // page, and those are the objects the clean reads.
        if (row.itemType == DescItem.TYPE_JUNK) {
            row.group.checked = checked;
        } else {
            for (MultiItemEntity entity : page(row)) {
                if (entity instanceof SectionItem) {
                    for (FileItem file : ((SectionItem) entity).getSubItems()) {
                        file.checked = checked;
                    }
                }
            }
        }
        computeRow(row);
        updateTotals();
        view.onCleanItemUpdated(position);
        view.updateCleanButton();
    }

    /**
     * Deletes what is selected in the background and stores what the next pages read: the size
     * being cleaned, the time of this clean, and that the home page comes back from the result.
     */
    @Override
    public void clean() {
        // The size is stored before any deletion starts; the result page reads it under the same
        // key and group and adds it to its running total.
        PrefsUtil.put("selected_size", 0, dataManager.selectedSize);
        PrefsUtil.put("last_all_clean_time", 0, System.currentTimeMillis());
        PrefsUtil.put("from_result", 0, true);
        // Each row is cleaned on its own and reports through its own CleanedSubscriber, so rows
        // update in the order their deletions finish.
        for (MultiItemEntity entity : dataManager.items) {
            DescItem row = (DescItem) entity;
            // Media groups go to CleanOperations whatever their row's status, and only their
            // checked files are deleted; a junk row is cleaned only when checked.
            if (row.group instanceof CleanSession) {
                CleanOperations.cleanSession((CleanSession) row.group, new CleanedSubscriber(row));
            } else if (row.group instanceof CleanGroup) {
                CleanOperations.cleanGroup((CleanGroup) row.group, new CleanedSubscriber(row));
            } else if (row.group != null && row.group.checked) {
                CleanItem junk = row.group;
                Flowable.create(emitter -> {
                    deleteJunk(junk);
                    emitter.onComplete();
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CleanedSubscriber(row));
            }
        }
    }

    private static void deleteJunk(CleanItem junk) {
        // Rows may share an entry, so the size left is what still stands.
        long size = 0;
        Iterator<File> iterator = junk.files.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            // Example: cache holds s1 (40 bytes) and avatar.block.0 (60 bytes). If garbage has
            // already deleted both, each call here returns true through the exists check, and the
            // size left is 0.
            if (delete(file)) {
                iterator.remove();
            } else {
                size += file.length();
            }
        }
        junk.totalSize = size;
        junk.selectedSize = size;
    }

    private static boolean delete(File file) {
        // Depth first, because a folder deletes only once it is empty; listFiles gives null for a
        // plain file. The result is also true when the file is already gone, and any child that
        // stays makes its folder's delete fail.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Shows a row again once its files are deleted.
     */
    private class CleanedSubscriber extends DisposableSubscriber<Object> {
        private final DescItem row;

        CleanedSubscriber(DescItem row) {
            this.row = row;
        }

        @Override
        public void onComplete() {
            // The page is rebuilt from the cleaned group, without wrapping again, and put back in
            // the same slot, so deleted files and emptied days leave the detail page.
            if (row.itemType == DescItem.TYPE_MEDIA) {
                dataManager.pageItems.set(dataManager.pageItems.size() - row.pageIndex - 1,
                        buildPage(row.group, false));
            }
            computeRow(row);
            updateTotals();
            // The row's current position is found by identity, through the row object.
            view.onCleanItemUpdated(dataManager.items.indexOf(row));
            view.updateHeaderSize();
            view.updateCleanButton();
        }

        @Override
        public void onError(Throwable e) {
            // After a failed clean, the row stays as it was shown.
            e.printStackTrace();
        }

        @Override
        public void onNext(Object value) {
        }
    }

    @Override
    public void refresh(int from) {
        // Every row is recomputed, since the detail pages may have changed the selection of any of
        // them.
        for (int i = 0; i < dataManager.items.size(); i++) {
            computeRow((DescItem) dataManager.items.get(i));
        }
        updateTotals();
        view.updateHeaderSize();
        view.updateCleanButton();
        // Every position is redrawn, the scanning row included.
        for (int i = 0; i < dataManager.items.size(); i++) {
            view.onCleanItemUpdated(i);
        }
    }

    @Override
    public void reportShare(long selectedSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", String.valueOf(selectedSize));
        StatsReporter.reportWithParams("cw_share_home", params);
    }

    @Override
    public void destroy() {
        // Stops the scan without telling the view anything more.
        stopScan(true);
    }
}
