package com.stone.wechatcleaner.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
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
                .setMessage(activity.getString(R.string.export_nothing))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Opens the export folder in a file manager, or shows where it is when none can.
     */
    public static void openStorePath(Activity activity) {
        File folder = getExportDir(0).getParentFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file:// uri handed to another app ends the app on Android 7 and later; the app's
        // FileProvider gives the folder a content:// uri instead.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.stone.wechatcleaner.fileprovider", folder),
                "resource/folder");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, activity.getString(R.string.export_store_path, folder.getPath()));
        }
    }
}
