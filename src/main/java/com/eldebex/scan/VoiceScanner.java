/*
 * Gathers voice files from the voice2 subfolder of each 32-character-named folder under the
 * chat-app root and lays them out as a paged CleanGroup by day. buildGroup resets totalSize,
 * filesByDate and dateFormat before collecting, since collectVoices only adds to them.
 * collectVoices recurses through nested folders. For each non-empty file it adds an unchecked
 * FileItem to its day's bucket, adds the size to totalSize and posts it as an UPDATE_SIZE_SUM
 * message. ListUtil.groupByDate regroups the buckets, which are then flattened into fileItems with
 * pages holding each day's start offset.
 */
package com.eldebex.scan;

import android.content.Context;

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

public class VoiceScanner {

    private Map<String, List<FileItem>> filesByDate;  //  按天归组，字符串key表示天
    private long totalSize; // 语音文件总大小;
    private SimpleDateFormat dateFormat;


    private void collectVoices(File path) {
        File[] files = path.listFiles();
        if (files == null) { // a folder that can't be read, or a broken link
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                long length = file.length();
                // Zero-length files are neither listed nor counted.
                if (length <= 0) {
                    continue;
                }
                long lastModified = file.lastModified();
                // DateFormat.format takes the long millisecond value as a Number. Files modified
                // on the same calendar day in the default time zone share one key.
                String day = dateFormat.format(lastModified);
                FileItem voiceFile = new FileItem();
                voiceFile.size = length;
                voiceFile.date = day;
                voiceFile.name = file.getName();
                voiceFile.path = file.getAbsolutePath();
                voiceFile.childrenType = ChildrenType.CHILDREN_TYPE_VOICE;
                voiceFile.checked = false;

                // The first voice file of a day creates that day's list. Later ones that day are
                // appended in listing order.
                if (filesByDate.containsKey(voiceFile.date)) {
                    List<FileItem> dayvoices = filesByDate.get(voiceFile.date);
                    dayvoices.add(voiceFile);
                } else {
                    List<FileItem> dayvoices = new ArrayList<>();
                    dayvoices.add(voiceFile);
                    filesByDate.put(voiceFile.date, dayvoices);
                }
                totalSize += length;
                EventMessage eventMessage = new EventMessage(length, EventType.UPDATE_SIZE_SUM);
                EventBus.getDefault().post(eventMessage);
            } else {
                // Anything that is not a regular file is recursed into. If it is not a folder,
                // listFiles returns null and the method returns at once.
                collectVoices(file);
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
                // Only voice2 is searched, and only inside folders whose names are exactly 32
                // characters long.
                File voiceDir = new File(userDir, "voice2");
                if (!voiceDir.exists()) {
                    continue;
                }
                collectVoices(voiceDir);
            }
        }
    }

    public CleanItem buildGroup() {
        File weChatDir = FileUtil.getWeChatRoot();
        Context context = App.getAppContext();
        totalSize = 0;
        filesByDate = new HashMap<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        collectFromUserDirs(weChatDir);
        CleanGroup voiceGroup = new CleanGroup();
        voiceGroup.totalSize = totalSize;
        // Nothing starts selected: checked is false and selectedSize is 0. Each DateEntry copies
        // that unchecked state.
        voiceGroup.checked = false;
        voiceGroup.selectedSize = 0;
        voiceGroup.groupType = ChildrenType.GROUP_TYPE_IM_FILE;
        voiceGroup.childrenType = ChildrenType.CHILDREN_TYPE_VOICE;
        voiceGroup.title = context.getString(R.string.voice_section_title);
        voiceGroup.description = context.getString(R.string.click_to_desc);
        voiceGroup.expanded = true;
        voiceGroup.icon = context.getResources().getDrawable(R.mipmap.voice);
        voiceGroup.pages = new ArrayList<>();
        voiceGroup.dateEntries = new ArrayList<>();
        voiceGroup.fileItems = new ArrayList<>();
        // 每个日期分段在 fileItems 中的起始位置
        int index = 0;
        // pages gets a leading 0, then the running size of fileItems after each day is appended.
        // For example, days with 4 and 1 files give pages [0, 4, 5], so day i covers pages[i] up
        // to pages[i+1] and dateEntries.get(i) labels it. With no files, pages is just [0].
        voiceGroup.pages.add(index);

        Map<Long, List<FileItem>> groupedFiles = ListUtil.groupByDate(filesByDate);
        for (Map.Entry<Long, List<FileItem>> entry : groupedFiles.entrySet()) {
            String date = FormatUtil.formatDate(entry.getKey());
            voiceGroup.dateEntries.add(new DateEntry(date, voiceGroup.checked, true));
            List<FileItem> dateVoices = entry.getValue();
            voiceGroup.fileItems.addAll(dateVoices);
            index = voiceGroup.fileItems.size();
            voiceGroup.pages.add(index);
        }
        return voiceGroup;
    }
}
