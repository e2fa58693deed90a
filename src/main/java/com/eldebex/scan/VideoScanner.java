/*
 * Finds .mp4 files under the video subfolder of each 32-character-named folder in the chat-app
 * root and groups them by the day they were last modified. buildGroup resets totalSize,
 * filesByDate and dateFormat, then collectFromUserDirs calls collectVideos on each video folder
 * that exists. collectVideos recurses into subfolders. For each non-empty video it records a
 * FileItem with a matching .jpg thumbnail path, adds the size to totalSize and posts it as an
 * UPDATE_SIZE_SUM message. The day buckets are regrouped by ListUtil.groupByDate into a
 * CleanSession, with one DateEntry per day.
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

public class VideoScanner {

    private Map<String, List<FileItem>> filesByDate; // 视频按天归组，字符串key表示天
    private long totalSize; // 视频文件总大小
    private SimpleDateFormat dateFormat;

    private void collectVideos(File path) {
        File[] files = path.listFiles();
        if (files == null) { // a folder that can't be read, or a broken link
            return;
        }
        for (File file : files) {
            // Only names ending in lowercase .mp4 count. A file ending in .MP4, or any other file,
            // is neither listed nor recursed into.
            if (file.isFile() && file.getName().endsWith(".mp4")) {
                if (file.length() <= 0) {
                    continue;
                }
                long lastModified = file.lastModified();
                // DateFormat.format takes the long millisecond value as a Number. The key is the
                // yyyy-MM-dd day in the device's default time zone.
                String day = dateFormat.format(lastModified);
                FileItem videoFile = new FileItem();
                videoFile.date = day;
                videoFile.name = file.getName();
                videoFile.path = file.getAbsolutePath();
                videoFile.size = file.length();
                videoFile.childrenType = ChildrenType.CHILDREN_TYPE_VIDEO;
                videoFile.checked = false;
                String baseName = file.getName();
                // The .mp4 suffix is swapped for .jpg in the same folder, so "clip.mp4" gives
                // "clip.jpg". The endsWith test above guarantees lastIndexOf finds the suffix.
                // Whether the .jpg exists is not checked.
                String thumbName = baseName.substring(0, baseName.lastIndexOf(".mp4")) + ".jpg";
                videoFile.thumbPath = new File(file.getParentFile(), thumbName).getAbsolutePath();
                // The first video seen for a day creates that day's list. Later ones that day are
                // appended in listing order.
                if (filesByDate.containsKey(videoFile.date)) {
                    List<FileItem> dayvideos = filesByDate.get(videoFile.date);
                    dayvideos.add(videoFile);
                } else {
                    List<FileItem> dayvideos = new ArrayList<>();
                    dayvideos.add(videoFile);
                    filesByDate.put(videoFile.date, dayvideos);
                }
                long length = file.length();
                totalSize += length;
                EventMessage eventMessage = new EventMessage(length, EventType.UPDATE_SIZE_SUM);
                EventBus.getDefault().post(eventMessage);
            } else if (file.isDirectory()) {
                collectVideos(file);
            }
        }
    }

    private void collectFromUserDirs(File weChatDir) {
        File[] userDirs = weChatDir.listFiles();
        if (userDirs == null) { // no chat-app folder, or it can't be read
            return;
        }
        for (File userDir : userDirs) {
            // Only entries whose names are exactly 32 characters long are searched, and only their
            // video subfolder.
            if (userDir.getName().length() == 32) {
                File videoDir = new File(userDir, "video");
                if (!videoDir.exists()) {
                    continue;
                }
                collectVideos(videoDir);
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
        CleanSession videoGroup = new CleanSession();
        videoGroup.totalSize = totalSize;
        // The group starts unchecked, and each DateEntry below is also created unchecked.
        videoGroup.checked = false;
        videoGroup.groupType = ChildrenType.GROUP_TYPE_IM_FILE;
        videoGroup.childrenType = ChildrenType.CHILDREN_TYPE_VIDEO;
        videoGroup.title = context.getString(R.string.video_section_title);
        videoGroup.description = context.getString(R.string.click_to_desc);
        videoGroup.expanded = true;
        videoGroup.icon = context.getResources().getDrawable(R.mipmap.video);
        videoGroup.groupedFiles = ListUtil.groupByDate(filesByDate);
        videoGroup.dateEntries = new ArrayList<>();
        // dateEntries is built in the iteration order of groupedFiles, so entry i labels the i-th
        // day group. Both come from the same map, which keeps them aligned.
        Iterator<Map.Entry<Long, List<FileItem>>> iterator = videoGroup.groupedFiles.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<FileItem>> entry = iterator.next();
            String date = FormatUtil.formatDate(entry.getKey());
            videoGroup.dateEntries.add(new DateEntry(date, false, true));
        }
        return videoGroup;
    }
}
