/*
 * Collects image files from two subfolders of each 32-character-named folder under the chat-app
 * root and groups them by the day each was last modified. buildGroup resets totalSize, filesByDate
 * and dateFormat, then collectFromUserDirs runs collectImages on image2 and emoji. collectImages
 * recurses through every nested folder. Each non-empty file becomes an unchecked FileItem in its
 * day's bucket, and its size is posted as an UPDATE_SIZE_SUM message. ListUtil.groupByDate
 * regroups the buckets into a CleanSession, which gets one DateEntry per day.
 */
package com.eldebex.scan;

import android.content.Context;

import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.CleanSession;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageScanner {

    private Map<String, List<FileItem>> filesByDate;  // 按天归组，字符串key表示天;
    private long totalSize; // 图片文件总大小
    /**
     * Recreated by each buildGroup call and used by collectImages to turn a modification time into
     * a yyyy-MM-dd key in the device's default time zone. Locale.ENGLISH keeps the digits in the
     * key ASCII.
     */
    private SimpleDateFormat dateFormat;

    /**
     * An empty or unreadable directory returns at once. Any entry that is not a regular file is
     * descended into. Zero-length files are skipped and not counted.
     */
    private void collectImages(File path) {
        File[] files = path.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                if (file.length() <= 0) {
                    continue;
                }
                long lastModified = file.lastModified();
                // DateFormat.format takes the long millisecond value as a Number. Files modified
                // on the same calendar day share one key and one list.
                String day = dateFormat.format(lastModified);
                FileItem imageFile = new FileItem();
                imageFile.date = day;
                imageFile.name = file.getName();
                imageFile.path = file.getAbsolutePath();
                imageFile.size = file.length();
                imageFile.childrenType = ChildrenType.CHILDREN_TYPE_IMAGE;
                imageFile.checked = false;
                // The first file seen for a day creates that day's list. Later files that day are
                // appended in listing order.
                if (filesByDate.containsKey(imageFile.date)) {
                    List<FileItem> dayImages = filesByDate.get(imageFile.date);
                    dayImages.add(imageFile);
                } else {
                    List<FileItem> dayImages = new ArrayList<>();
                    dayImages.add(imageFile);
                    filesByDate.put(imageFile.date, dayImages);
                }
                long length = file.length();
                // Only files that pass the length check reach here, so totalSize is the sum of
                // non-empty image files across both folders of every matching folder.
                totalSize += length;
                EventMessage eventMessage = new EventMessage(length, EventType.UPDATE_SIZE_SUM);
                EventBus.getDefault().post(eventMessage);

            } else {
                collectImages(file);
            }
        }
    }

    private void collectFromUserDirs(File weChatDir) {
        File[] userDirs = weChatDir.listFiles();
        if (userDirs == null) { // no chat-app folder, or it can't be read
            return;
        }
        for (File userDir : userDirs) {
            if (userDir.getName().length() == 32) {
                // Both folders are taken whole. Every non-empty file under them counts, whatever
                // its name or type.
                File imageDir = new File(userDir, "image2");
                if (imageDir.exists()) {
                    collectImages(imageDir);
                }
                File emojiDir = new File(userDir, "emoji");
                if (emojiDir.exists()) {
                    collectImages(emojiDir);
                }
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
        CleanSession imageGroup = new CleanSession();
        imageGroup.totalSize = totalSize;
        // The group starts unselected: checked is false and selectedSize is 0.
        imageGroup.checked = false;
        imageGroup.selectedSize = 0;
        imageGroup.groupType = ChildrenType.GROUP_TYPE_IM_FILE;
        imageGroup.childrenType = ChildrenType.CHILDREN_TYPE_IMAGE;
        imageGroup.title = context.getString(R.string.image_section_title);
        imageGroup.description = context.getString(R.string.click_to_desc);
        imageGroup.expanded = true;
        imageGroup.icon = context.getResources().getDrawable(R.mipmap.image);
        imageGroup.groupedFiles = ListUtil.groupByDate(filesByDate);
        imageGroup.dateEntries = new ArrayList<>();
        // dateEntries is filled in the iteration order of groupedFiles, so entry i labels the i-th
        // day group. That pairing holds only while the map keeps its iteration order.
        Iterator<Map.Entry<Long, List<FileItem>>> iterator = imageGroup.groupedFiles.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<FileItem>> entry = iterator.next();
            String date = FormatUtil.formatDate(entry.getKey());
            imageGroup.dateEntries.add(new DateEntry(date, false, true));
        }
        return imageGroup;
    }
}
