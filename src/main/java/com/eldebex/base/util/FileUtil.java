package com.eldebex.base.util;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * File helpers: where the chat app keeps its data, deleting and closing.
 */
public class FileUtil {

    /**
     * The chat app's folder on external storage, holding the 32-character account folders.
     */
    public static File getWeChatRoot() {
        return new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
    }

    /**
     * The folder the home screen's sizes come from: the chat app's folder.
     */
    public static File getCacheDir() {
        return getWeChatRoot();
    }

    /**
     * @return true if the file was there and is now deleted
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * @return the MIME type for the file's extension, or any type when it is unknown
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "*/*";
    }
}
