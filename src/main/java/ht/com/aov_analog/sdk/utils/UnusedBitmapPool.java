package ht.com.aov_analog.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import ht.com.aov_analog.sdk.models.ImageSize;

import java.util.LinkedHashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bitmap pool for reusing unused Bitmaps.
 * Pooling is currently disabled: {@link #getBitmap(ImageSize)} always returns {@code null}
 * and {@link #recycle(Bitmap)} does not store anything.
 * Use {@link #get()} to get the Pools instance.
 */
public class UnusedBitmapPool {
    /**
     * Singleton instance of this Pool.
     */
    private static final UnusedBitmapPool instance = new UnusedBitmapPool();

    /**
     * This lock is shared by every caller of the single pool instance.
     */
    private static final Lock lock = new ReentrantLock();

    /**
     * Bitmap pool, where all Bitmaps will be stored
     */
    private LruCache<ImageSize, LinkedHashSet<Bitmap>> bitmapSizePool =
            new LruCache<ImageSize, LinkedHashSet<Bitmap>>(Math.min((int) (Runtime.getRuntime().maxMemory() / 10),
                    Integer.MAX_VALUE - 1)) {
                /**
                 * Calculates the size of a pool container (width times height times
                 * the count of bitmaps).
                 *
                 * @param key bitmap size
                 * @param value bitmaps of this size
                 * @return size of pool container element (with ARGB_8888 asumption)
                 */
                @Override
                protected int sizeOf(ImageSize key, @NonNull LinkedHashSet<Bitmap> value) {
                    // Each pixel is counted as 4 bytes. For example, a 100 x 50 key with 3 bitmaps
                    // weighs 100 * 50 * 3 * 4 = 60000, measured against a budget of one tenth of
                    // the maximum heap in bytes.
                    return key.width * key.height * value.size() * 4;
                }
            };
    //no external creator
    private UnusedBitmapPool() {
    }

    /**
     * Creates a new <b>empty</b> Bitmap.
     * Get an unused Bitmap from the Pool or
     * create a new Bitmap. If width or height is not
     * positive, an ALPHA_8 bitmap with size (1,1) will be created.
     * Use the returned Bitmap for image processing.
     * After using the Bitmap you don't need call {@link #recycle(Bitmap)}.
     *
     * @param width width of Bitmap
     * @param height height of Bitmap
     * @param config bitmap configuration
     * @return new Bitmap
     */
    @AnyThread
    @NonNull
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return createBitmap(new ImageSize(width, height, config));
    }

    /**
     * Creates a new <b>empty</b> Bitmap.
     * Get an unused Bitmap from the Pool or
     * create a new Bitmap. If width or height is not
     * positive, an ALPHA_8 bitmap with size (1,1) will be created.
     * Use the returned Bitmap for image processing.
     * After using the Bitmap you don't need call {@link #recycle(Bitmap)}.
     *
     * @param imageSize size of Bitmap
     * @return new Bitmap
     * @throws NullPointerException if imageSize parameter is {@code null}
     */
    @AnyThread
    @NonNull
    public Bitmap createBitmap(@NonNull ImageSize imageSize) {
        // getBitmap currently always returns null, so a new bitmap is allocated on every call.
        Bitmap bitmap = getBitmap(imageSize);
        if (bitmap == null) {
            if (imageSize.width > 0 && imageSize.height > 0) {
                bitmap = Bitmap.createBitmap(imageSize.width, imageSize.height, imageSize.config);
            } else {
                // Bitmap.createBitmap throws IllegalArgumentException for a width or height of
                // zero or less. A 1 x 1 ALPHA_8 placeholder keeps the non-null contract, and the
                // requested config is ignored in this case.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }
        } else {
            // A pooled bitmap can still hold old pixels. Erasing it to 0 gives the caller the
            // empty bitmap that the method contract promises.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        return bitmap;
    }

    /**
     * Get an unused Bitmap from the Pool.
     * Pooling is disabled, so this always returns {@code null}.
     *
     * @param width width of Bitmap
     * @param height height of Bitmap
     * @param config bitmap configuration
     * @return always {@code null}
     */
    @Nullable
    @AnyThread
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return getBitmap(new ImageSize(width, height, config));
    }

    /**
     * Get an unused Bitmap from the Pool.
     * Pooling is disabled, so this always returns {@code null}.
     *
     * @param imageSize size of Bitmap
     * @return always {@code null}
     */
    @Nullable
    @AnyThread
    public Bitmap getBitmap(ImageSize imageSize) {
        return null;
    }

    /**
     * Pooling is disabled, so the Bitmap is not stored.
     *
     * @param bitmap Bitmap to recycle
     * @return itself
     */
    @AnyThread
    public UnusedBitmapPool recycle(Bitmap bitmap) {
        // Bitmap.recycle() is not called here, so the caller's bitmap stays usable after this
        // call.
        return this;
    }

    /**
     * Add the Bitmap to the set for its size and
     * remove that entry from the LruCache.
     *
     * @param imageSize size of Bitmap
     * @param bitmap new Bitmap
     */
    private void add(ImageSize imageSize, Bitmap bitmap) {
        LinkedHashSet<Bitmap> bitmapSet = bitmapSizePool.get(imageSize);
        if (bitmapSet == null) {
            bitmapSet = new LinkedHashSet<>();
        }
        bitmapSet.add(bitmap);
        bitmapSizePool.remove(imageSize);
    }

    /**
     * Get Pools instance.
     *
     * @return Pool instance
     */
    @AnyThread
    public static UnusedBitmapPool get() {
        // The instance is created when the class is initialised, so every thread sees the same
        // pool without further synchronisation.
        return instance;
    }
}
