package com.stone.wechatcleaner.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.eldebex.R;

import java.io.File;

public class ActivityUtil {
    /**
     * Export folders by tab of the exported-files page: video, image, audio, file, others.
     */
    private static final String[] EXPORT_FOLDERS = {"video", "image", "audio", "file", "others"};

    /**
     * The one place exports go: a folder per tab under WeChatCleaner/export on external storage.
     */
    public static File getExportDir(int tab) {
        return new File(new File(Environment.getExternalStorageDirectory(), "WeChatCleaner/export"),
                EXPORT_FOLDERS[tab]);
    }

    /**
     * Tells the user to pick files before exporting.
     */
    public static void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .f(activity.getString(R.string.export_nothing))
                .a(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .b()
                .show();
    }

    /**
     * Opens the export folder in a file manager, or shows where it is when none can.
     */
    public static void openStorePath(Activity activity) {
        File folder = getExportDir(0).getParentFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(folder), "resource/folder");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, activity.getString(R.string.export_store_path, folder.getPath()));
        }
    }
}
