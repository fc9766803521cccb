/*
 * Decodes album art synchronously on the calling thread, with no cache, through one shared
 * instance.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 图片加载: album art from its file.
 */
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Null when there is no image at the path.
     */
    public Bitmap loadBitmap(String path) {
        // A null path skips decoding; decodeFile also gives null for a missing or unreadable file.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public void displayImage(ImageView view, String path, int defaultRes, boolean flag) {
        Bitmap bitmap = loadBitmap(path);
        // Falls back to defaultRes whenever decoding gives nothing.
        if (bitmap == null) {
            view.setImageResource(defaultRes);
        } else {
            view.setImageBitmap(bitmap);
        }
    }
}
