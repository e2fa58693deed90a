/*
 * Builds a cleanup group from cached entries found under each 32-character-named folder in the
 * chat-app root, with every entry selected. buildGroup resets the shared totalSize and files
 * fields. collectFromUserDirs then picks out those folders, and collectFromSfsDirs passes each
 * matching entry to addFile. addFile adds the entry's length to totalSize, posts that length as an
 * UPDATE_SIZE_SUM message and keeps the File. The list and total end up in one CleanItem marked
 * checked.
 */
package com.eldebex.scan;

import android.content.Context;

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

public class CacheScanner {

    private long totalSize;
    private List<File> files;

    /**
     * Works only after buildGroup has created the files list. A folder passed in counts as one
     * item with whatever length File reports for it; it is not walked.
     */
    private void addFile(File file) {
        long length = file.length();
        totalSize += length;
        EventMessage eventMessage = new EventMessage(length, EventType.UPDATE_SIZE_SUM);
        EventBus.getDefault().post(eventMessage);
        files.add(file);
    }

    private void collectFromSfsDirs(File userDir) {
        File sfsDir;
        // Only the direct children of these three folders are taken. A subfolder becomes a single
        // entry rather than being listed further.
        File[] cacheDirs = new File[]{new File(userDir, "sfs/sns"), new File(userDir, "sfs/avatar"),
                new File(userDir, "sns")};
        for (File cacheDir : cacheDirs) {
            if (!cacheDir.exists()) {
                continue;
            }
            File[] entries = cacheDir.listFiles();
            for (File entry : entries) {
                addFile(entry);
            }
        }

        // Only regular files lying directly in sfs are kept, and only if their names start with
        // one of the two block prefixes. Folders there are skipped.
        sfsDir = new File(userDir, "sfs");
        if (sfsDir.exists()) {
            for (File entry : sfsDir.listFiles()) {
                if (entry.isFile()) {
                    String name = entry.getName();
                    if (!name.startsWith("avatar.block") &&
                            !name.startsWith("sns.block")) {
                        continue;
                    }
                    addFile(entry);
                }
            }
        }

    }

    private void collectFromUserDirs(File weChatDir) {
        File[] userDirs = weChatDir.listFiles();
        if (userDirs == null) { // no chat-app folder, or it can't be read
            return;
        }
        for (File userDir : userDirs) {
            // The name-length test is the only filter, so any other entry at the root is ignored.
            if (userDir.getName().length() == 32) {
                collectFromSfsDirs(userDir);
            }
        }
    }

    public CleanItem buildGroup() {
        totalSize = 0;
        files = new ArrayList<>();
        Context context = App.getAppContext();
        File weChatDir = FileUtil.getWeChatRoot();
        collectFromUserDirs(weChatDir);
        CleanItem cacheGroup = new CleanItem();
        cacheGroup.totalSize = totalSize;
        // selectedSize equals totalSize and checked is true, so the whole group starts selected.
        cacheGroup.selectedSize = cacheGroup.totalSize;
        cacheGroup.files = files;
        cacheGroup.groupType = ChildrenType.GROUP_TYPE_CACHE;
        cacheGroup.childrenType = ChildrenType.CHILDREN_TYPE_FRIENDS;
        cacheGroup.title = context.getString(R.string.cache_section_title);
        cacheGroup.description = context.getString(R.string.safe_delete);
        cacheGroup.checked = true;
        cacheGroup.icon = context.getResources().getDrawable(R.mipmap.friends);
        return cacheGroup;
    }
}
