/*
 * Applies the detail page's checkbox changes to the FileItem rows of one category page, recomputes
 * the row's totals and has the view redraw. Clicks open the gallery for an image or start playback
 * for a voice message. Export collects the checked files, copies them on an io scheduler thread
 * into per-type folders, and posts each step back through App.mainHandler; cancelExport sets a
 * flag that the copy loop checks before each file.
 */
package com.stone.wechatcleaner.module.desc;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldebex.base.application.App;
import com.eldebex.base.util.FileUtil;
import com.eldebex.model.constants.ChildrenType;
import com.stone.wechatcleaner.base.util.ActivityUtil;
import com.stone.wechatcleaner.base.util.PrefsUtil;
import com.stone.wechatcleaner.data.junk.DescItem;
import com.stone.wechatcleaner.data.model.FileItem;
import com.stone.wechatcleaner.data.model.SectionItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The detail page's selection, opening and export. A change of selection is kept on the category's
 * row and marked for the home page (from_desc).
 */
public class DescPresenterImpl implements DescContract.DescPresenter {
    private final DescContract.DescView view;
    /**
     * Volatile because cancelExport writes it on the caller's thread while the export loop reads
     * it on an io thread.
     */
    private volatile boolean exportCancelled;

    public DescPresenterImpl(DescContract.DescView view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.setupContent();
        view.setupBottom();
    }

    @Override
    public void checkItem(boolean checked, int position, List<MultiItemEntity> items, DescItem item) {
        ((FileItem) items.get(position)).checked = checked;
        selectionChanged(items, item);
    }

    @Override
    public void checkSection(int position, int status, List<MultiItemEntity> items, DescItem item) {
        for (FileItem file : ((SectionItem) items.get(position)).getSubItems()) {
            // Only status 2 checks the files; any other value, 0 or 1, unchecks every file of the
            // section.
            file.checked = status == 2;
        }
        selectionChanged(items, item);
    }

    @Override
    public void checkAll(int status, DescItem item, List<MultiItemEntity> items) {
        for (MultiItemEntity entity : items) {
            if (entity instanceof FileItem) {
                ((FileItem) entity).checked = status == 2;
            }
        }
        selectionChanged(items, item);
    }

    private void selectionChanged(List<MultiItemEntity> items, DescItem item) {
        // countFiles runs first so the row's size, selectedSize, checkStatus and each section's
        // checkStatus are current before the views redraw from them.
        item.countFiles(items);
        PrefsUtil.put("from_desc", 0, true);
        view.refreshAll();
        view.refreshHeaderCheck();
        view.refreshConfirmText();
        view.refreshExportButton();
    }

    /**
     * An image opens the gallery on the page's images, a voice message plays.
     */
    @Override
    public void onItemClick(List<MultiItemEntity> items, int pageIndex, int position) {
        if (!(items.get(position) instanceof FileItem)) {
            return;
        }
        FileItem item = (FileItem) items.get(position);
        if (item.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
            List<String> paths = new ArrayList<>();
            for (MultiItemEntity entity : items) {
                if (entity instanceof FileItem) {
                    paths.add(((FileItem) entity).path);
                }
            }
            // Paths hold only file rows, so section rows shift positions: in [section, a, b,
            // section, c] a click at position 4 opens index 2 of [a, b, c].
            view.openGallery(paths, paths.indexOf(item.path));
        } else if (item.childrenType == ChildrenType.CHILDREN_TYPE_VOICE) {
            view.onPlayAudio(item, position);
        }
    }

    /**
     * Copies the selected files into the export folder of their type, one by one in the
     * background.
     */
    @Override
    public void export(List<MultiItemEntity> items, int pageIndex) {
        List<FileItem> selected = new ArrayList<>();
        for (MultiItemEntity entity : items) {
            if (entity instanceof FileItem && ((FileItem) entity).checked) {
                selected.add((FileItem) entity);
            }
        }
        // With nothing checked no work starts; the view shows its dialog instead.
        if (selected.isEmpty()) {
            view.showDialog();
            return;
        }
        // Reset so that an earlier cancel does not stop this run at once.
        exportCancelled = false;
        view.showExportProgress(selected);
        Schedulers.io().scheduleDirect(() -> {
            for (FileItem file : selected) {
                // Checked only between files, so a copy already running is finished before the
                // loop stops.
                if (exportCancelled) {
                    return;
                }
                File folder = ActivityUtil.getExportDir(exportTab(file.childrenType));
                try {
                    copy(new File(file.path), new File(folder, file.name));
                } catch (IOException e) {
                    // A failed copy shows its message and ends the run; later files are skipped
                    // and onExportSuccess is not posted.
                    App.mainHandler.post(() -> view.showToast(e.getMessage()));
                    return;
                }
                App.mainHandler.post(view::incrementExportProgress);
            }
            // Reached only when every selected file was copied without a cancel.
            App.mainHandler.post(view::onExportSuccess);
        });
    }

    /**
     * The tab of the exported-files page: video, image, audio, file.
     */
    private static int exportTab(ChildrenType type) {
        // Voice messages map to 2, and every type not listed here, such as plain files, to 3.
        switch (type) {
            case CHILDREN_TYPE_VIDEO:
                return 0;
            case CHILDREN_TYPE_IMAGE:
                return 1;
            case CHILDREN_TYPE_VOICE:
                return 2;
            default:
                return 3;
        }
    }

    private static void copy(File source, File target) throws IOException {
        // The folder is created first; FileOutputStream then replaces any file of the same name in
        // it.
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed in finally, whether the copy finished or threw.
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
        }
    }

    @Override
    public void cancelExport() {
        exportCancelled = true;
    }
}
