package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Glide's request builder: into clears the view, decodes the file with BitmapFactory
 * on a background thread, sampled down to the view's size (or a small size before the view is
 * laid out), and sets the bitmap on the main thread unless the view has asked for another file
 * since. Decoded bitmaps are kept in a small memory cache, so a view bound again gets its image at
 * once. A file BitmapFactory cannot decode (a video) leaves the view empty.
 */
public class DrawableRequestBuilder {
    private static final int SMALL_SIZE = 256;
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "glide-decode");
        thread.setDaemon(true);
        return thread;
    });
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /** The request each view made last; used on the main thread only. */
    private static final Map<ImageView, DrawableRequestBuilder> REQUESTS = new WeakHashMap<>();

    private final File file;
    private boolean centerCrop;

    DrawableRequestBuilder(File file) {
        this.file = file;
    }

    public DrawableRequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        int width = view.getWidth() > 0 ? view.getWidth() : SMALL_SIZE;
        int height = view.getHeight() > 0 ? view.getHeight() : SMALL_SIZE;
        String key = file.getAbsolutePath() + "@" + width + "x" + height;
        REQUESTS.put(view, this);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        Handler main = new Handler(Looper.getMainLooper());
        DECODER.execute(() -> {
            Bitmap bitmap = decode(width, height);
            main.post(() -> {
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                if (REQUESTS.get(view) == this) {
                    REQUESTS.remove(view);
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap decode(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
