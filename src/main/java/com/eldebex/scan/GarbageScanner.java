/*
 * Gathers leftover cache entries from three kinds of place and offers them as one preselected
 * cleanup group. For each 32-character-named folder under the chat-app root, collectGarbage takes
 * the direct children of three sets of folders. The first set is fixed subfolders inside it, the
 * second is fixed sibling folders under the same parent, and the third is fixed paths on external
 * storage. Every entry goes through addFile, which drops repeats, adds the length to totalSize,
 * posts an UPDATE_SIZE_SUM message and stores the File. buildGroup must reset totalSize and files
 * first, because the other methods only add to them.
 */
package com.eldebex.scan;

import android.content.Context;
import android.os.Environment;

import com.eldebex.R;
import com.eldebex.model.constants.ChildrenType;
import com.eldebex.model.constants.EventType;
import com.eldebex.model.bean.CleanItem;
import com.eldebex.model.bean.EventMessage;
import com.eldebex.base.application.App;
import com.eldebex.base.util.FileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GarbageScanner {
    private long totalSize;
    private List<File> files;

    /**
     * Every entry found passes through here. A new entry's length is summed into totalSize and
     * sent as an UPDATE_SIZE_SUM message; one already gathered is skipped, since the folders that
     * all accounts share are reached once per account and ReaderApp files are in image's listing.
     */
    private void addFile(File file) {
        // List.contains compares Files with equals, which compares their abstract paths, so the
        // same path built twice is caught. Each check scans the whole list.
        if (files.contains(file)) {
            return;
        }
        long length = file.length();
        totalSize += length;
        EventMessage eventMessage = new EventMessage(length, EventType.UPDATE_SIZE_SUM);
        EventBus.getDefault().post(eventMessage);
        files.add(file);
    }

    private void collectGarbage(File userDir) {
        // A null or missing folder adds nothing.
        if (userDir == null || !userDir.exists()) {
            return;
        }
        String[] dirs = new String[]{
                "favorite", "brandicon", "openapi", "draft", "sns", "sfs", "music",
                "avatar", "emoji", "image", "logcat", "locallog", "package", "recbiz",
                "voiceremind", "wenote", "record", "mailapp", "voice", "remark",
                "shakemusic"
        };
        for (String dir : dirs) {
            File garbageDir = new File(userDir, dir);
            if (!garbageDir.exists()) {
                continue;
            }
            // Only one level is taken. Each child, whether file or folder, becomes a single entry
            // and is not walked.
            File[] files = garbageDir.listFiles();
            for (File f : files) {
                addFile(f);
            }
        }
        File imageDir = new File(userDir, "image");
        if (imageDir.exists()) {
            File[] files = imageDir.listFiles();
            for (File f : files) {
                if (f.isFile() && f.getName().startsWith("ReaderApp")) {
                    addFile(f);
                }
            }
        }
        dirs = new String[]{
                "xlog", "Cache", "CheckResUpdate", "Handler", "SQLTrace", "vusericon", "wallet",
                ".tmp", "wxacache", "diskcache", "WebviewCache", "wvtemp",
                "WeChat", "Download", "FailMsgFileCache", "card", "newyear",
                "locallog", "Game", "CDNTemp", "crash"};
        // These names resolve against the parent of the 32-character folder, which is the chat-app
        // root. Each one is therefore visited again for every such folder, and addFile's repeat
        // check keeps its children from being counted twice.
        String parent = userDir.getParent();
        for (String dir : dirs) {
            File dirFile = new File(parent, dir);
            if (!dirFile.exists()) {
                continue;
            }
            File[] files = dirFile.listFiles();
            for (File f : files) {
                addFile(f);
            }
        }
        // This path and the list below resolve against Environment.getExternalStorageDirectory,
        // not the chat-app root.
        File qq = new File(Environment.getExternalStorageDirectory(), "QQSecureDownload");
        if (qq.exists()) {
            File qqlogo = new File(qq, "mfcache/com.tencent.mm.cache");
            if (qqlogo.exists()) {
                // This path is added as one entry if it exists, whether it is a file or a folder.
                addFile(qqlogo);
            }
            qqlogo = new File(qq, ".locationlogo");
            // This folder is listed only when it exists and is a directory.
            if (qqlogo.exists() && qqlogo.isDirectory()) {
                File[] files = qqlogo.listFiles();
                for (File f : files) {
                    addFile(f);
                }
            }
        }
        dirs = new String[]{
                "Android/data/com.tencent.mm/cache",
                "tencent/tbs/backup/com.tencent.mm",
                "Android/data/com.tencent.mm/files",
                "tencent/TMAssistantSDK/Download/com.tencent.mm/",
                "tencent/tassistant/apk", ".tbs", "Qmap/RealTimeMap",
                "miad/cache", "miad/files",
                "Gallery/cloud/.cache",
                "backups"
        };
        for (String dir : dirs) {
            // Each path is relative to the external storage root. As with the other lists, only
            // its direct children are added.
            File dirFile = new File(Environment.getExternalStorageDirectory(), dir);
            if (!dirFile.exists()) {
                continue;
            }
            File[] files = dirFile.listFiles();
            for (File f : files) {
                addFile(f);
            }
        }
    }

    private void collectFromUserDirs(File weChatDir) {
        File[] userDirs = weChatDir.listFiles();
        if (userDirs == null) { // no chat-app folder, or it can't be read
            return;
        }
        for (File userDir : userDirs) {
            // Only entries whose names are exactly 32 characters long reach collectGarbage.
            // Everything else at the root is skipped.
            if (userDir.getName().length() == 32) {
                collectGarbage(userDir);
            }
        }
    }

    public CleanItem buildGroup() {
        totalSize = 0;
        files = new ArrayList<>();
        Context context = App.getAppContext();
        File weChatDir = FileUtil.getWeChatRoot();
        collectFromUserDirs(weChatDir);
        CleanItem garbageGroup = new CleanItem();
        garbageGroup.totalSize = totalSize;
        // selectedSize equals totalSize and checked is true, so every gathered entry starts
        // selected.
        garbageGroup.selectedSize = totalSize;
        garbageGroup.groupType = ChildrenType.GROUP_TYPE_CACHE;
        garbageGroup.childrenType = ChildrenType.CHILDREN_TYPE_GARBAGE;
        garbageGroup.files = files;
        garbageGroup.title = context.getString(R.string.garbage_section_title);
        garbageGroup.description = context.getString(R.string.safe_delete);
        garbageGroup.checked = true;
        garbageGroup.icon = context.getResources().getDrawable(R.mipmap.garbage);
        return garbageGroup;
    }

}
