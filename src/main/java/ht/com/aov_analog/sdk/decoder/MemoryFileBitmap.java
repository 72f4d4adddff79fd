/*
 * Captures a bitmap's pixel size, pixel config and total byte count when create is called, and
 * exposes the size and config through getters.
 */
package ht.com.aov_analog.sdk.decoder;

import android.graphics.Bitmap;
import android.os.MemoryFile;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.ImageSize;

public class MemoryFileBitmap {

    private MemoryFile file = null;
    private final ImageSize size;
    private final int bitmapBytes;
    private final Bitmap.Config bitmapConfig;

    @WorkerThread
    private MemoryFileBitmap(Bitmap bitmap) {
        size = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
        // Total pixel bytes are rows times row stride, for example 100 rows of 400 bytes give
        // 40000.
        bitmapBytes = bitmap.getHeight() * bitmap.getRowBytes();
        bitmapConfig = bitmap.getConfig();
    }

    public static MemoryFileBitmap create(Bitmap bitmap) {
        return new MemoryFileBitmap(bitmap);
    }

    public ImageSize getSize() {
        return size;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    @WorkerThread
    public Bitmap getBitmap(@Nullable Bitmap bitmap) {
        return null;
    }

}
