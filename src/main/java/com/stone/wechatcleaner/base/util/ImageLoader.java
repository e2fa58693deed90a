package com.stone.wechatcleaner.base.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a picture from a local file; the placeholder stays when there is none to read.
 */
public class ImageLoader {

    public static void load(Activity activity, String path, ImageView imageView, int placeholder) {
        imageView.setImageResource(placeholder);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
