/*
 * Walks chat-app storage for received files, buckets them by the day each was last modified, and
 * turns the buckets into a paged CleanGroup. buildGroup resets totalSize, filesByDate and
 * dateFormat before collectFromUserDirs runs, because collectFiles writes into all three.
 * collectFiles recurses through every folder below each start folder. It skips empty files and
 * posts each kept size as an UPDATE_SIZE_SUM message. ListUtil.groupByDate then turns the
 * string-keyed buckets into long-keyed ones. These are flattened into fileItems, with pages
 * marking where each day starts.
 */
package com.eldebex.scan;

import android.content.Context;
import android.text.TextUtils;

import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.model.bean.FileItem;
import com.eldebex.base.application.App;
import com.eldebex.base.util.FileUtil;
import com.eldebex.base.util.FormatUtil;
import com.eldebex.base.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileScanner {

    /**
     * Keyed by the yyyy-MM-dd string of a file's modification time. Each list holds that day's
     * files in the order they were listed.
     */
    private Map<String, List<FileItem>> filesByDate;
    private long totalSize;
    private SimpleDateFormat dateFormat;

    private void collectFiles(File path) {
        File[] files = path.listFiles();
        if (files == null) { // a folder that can't be read, or a broken link
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                long length = file.length();
                // Zero-length files are neither listed nor counted in totalSize.
                if (length <= 0) {
                    continue;
                }
                long lastModified = file.lastModified();
                // DateFormat.format accepts the long millisecond value as a Number. The day is
                // worked out in the device's default time zone.
                String day = dateFormat.format(lastModified);
                FileItem recItem = new FileItem();
                recItem.date = day;
                recItem.name = file.getName();
                recItem.path = file.getAbsolutePath();
                recItem.size = length;
                recItem.checked = false;
                recItem.childrenType = ChildrenType.CHILDREN_TYPE_REC_FILE;
                if (filesByDate.containsKey(recItem.date)) {
                    List<FileItem> dayItems = filesByDate.get(recItem.date);
                    dayItems.add(recItem);
                } else {
                    List<FileItem> dayItems = new ArrayList<>();
                    dayItems.add(recItem);
                    filesByDate.put(recItem.date, dayItems);
                }
                totalSize += length;
                EventMessage eventMessage = new EventMessage(length, EventType.UPDATE_SIZE_SUM);
                EventBus.getDefault().post(eventMessage);
            } else {
                // Anything that is not a regular file is recursed into. If it is not a folder,
                // listFiles returns null and the check at the top turns that into a quiet return.
                collectFiles(file);
            }
        }
    }

    private void collectFromUserDirs(File weChatDir) {
        File[] dirFiles = weChatDir.listFiles();
        if (dirFiles == null) { // no chat-app folder, or it can't be read
            return;
        }
        for (File file : dirFiles) {
            // There are three kinds of start folder: the attachment subfolder of each
            // 32-character-named folder, and the two top-level folders matched by exact name
            // below. Anything else at the root is ignored.
            if (file.getName().length() == 32) {
                File fileDir = new File(file, "attachment");
                if (!fileDir.exists()) {
                    continue;
                }
                collectFiles(fileDir);
            } else if (file.isDirectory() && TextUtils.equals("Download", file.getName())) {
                collectFiles(file);
            } else if (file.isDirectory() && TextUtils.equals("WeiXin", file.getName())) {
                collectFiles(file);
            }
        }
    }


    public CleanItem buildGroup() {
        Context context = App.getAppContext();
        File weChatDir = FileUtil.getWeChatRoot();
        totalSize = 0;
        filesByDate = new HashMap<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        collectFromUserDirs(weChatDir);
        CleanGroup recFileGroup = new CleanGroup();
        recFileGroup.totalSize = totalSize;
        // Nothing starts selected: checked is false and selectedSize is 0. Each DateEntry copies
        // that unchecked state.
        recFileGroup.checked = false;
        recFileGroup.selectedSize = 0;
        recFileGroup.groupType = ChildrenType.GROUP_TYPE_IM_FILE;
        recFileGroup.childrenType = ChildrenType.CHILDREN_TYPE_REC_FILE;
        recFileGroup.title = context.getString(R.string.file_section_title);
        recFileGroup.description = context.getString(R.string.click_to_desc);
        recFileGroup.expanded = true;
        recFileGroup.icon = context.getResources().getDrawable(R.mipmap.rec_files);
        recFileGroup.pages = new ArrayList<>();
        recFileGroup.dateEntries = new ArrayList<>();
        recFileGroup.fileItems = new ArrayList<>();
        // 每个日期分段在 fileItems 中的起始位置
        int index = 0;
        // pages holds running offsets: a leading 0, then the size of fileItems after each day is
        // appended. For example, two days with 3 and 2 files give pages [0, 3, 5], so day i spans
        // pages[i] up to pages[i+1], and dateEntries.get(i) labels it. With no files, pages is
        // just [0]. Days follow the iteration order of the map that groupByDate returns.
        recFileGroup.pages.add(index);
        Map<Long, List<FileItem>> groupedFiles = ListUtil.groupByDate(filesByDate);
        for (Map.Entry<Long, List<FileItem>> entry : groupedFiles.entrySet()) {
            String date = FormatUtil.formatDate(entry.getKey());
            recFileGroup.dateEntries.add(new DateEntry(date, recFileGroup.checked, true));
            List<FileItem> dateFiles = entry.getValue();
            recFileGroup.fileItems.addAll(dateFiles);
            index = recFileGroup.fileItems.size();
            recFileGroup.pages.add(index);
        }
        return recFileGroup;
    }
}
