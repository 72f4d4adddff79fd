package ht.com.aov_analog.sdk.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A {@link Canvas} drawing into its own bitmap. Between {@link #startBuffer()} and
 * {@link #stopBuffer()} drawing goes into a back buffer, so {@link #getBitmap()} keeps returning
 * the last complete image until the new one is done.
 */
public class BitmapLayer extends Canvas {

    private Bitmap bitmap;
    private Bitmap buffer = null;

    public BitmapLayer(int width, int height, @NonNull Bitmap.Config config) {
        super();
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
        setBitmap(bitmap);
    }

    /**
     * @return the last complete image.
     */
    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return true if the layer has exactly this size.
     */
    public boolean matchSize(int width, int height) {
        return bitmap.getWidth() == width && bitmap.getHeight() == height;
    }

    /**
     * Make the image fully transparent.
     *
     * @return this layer
     */
    @NonNull
    public BitmapLayer clear() {
        bitmap.eraseColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * Start drawing a new image into a cleared back buffer.
     */
    public void startBuffer() {
        if (buffer == null || buffer.getWidth() != bitmap.getWidth() || buffer.getHeight() != bitmap.getHeight()) {
            buffer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        } else {
            buffer.eraseColor(Color.TRANSPARENT);
        }
        setBitmap(buffer);
    }

    /**
     * Finish the new image: the back buffer becomes the image returned by {@link #getBitmap()}.
     */
    public void stopBuffer() {
        if (buffer != null) {
            Bitmap finished = buffer;
            buffer = bitmap;
            bitmap = finished;
            setBitmap(bitmap);
        }
    }

    /**
     * A {@link BitmapLayer} shared between threads: it is used between {@link #lock()} and
     * {@link #unlock()} only.
     */
    public static class ConcurrentLayer {

        private final BitmapLayer layer;
        private final ReentrantLock lock = new ReentrantLock();

        public ConcurrentLayer(int width, int height, @NonNull Bitmap.Config config) {
            layer = new BitmapLayer(width, height, config);
        }

        /**
         * Wait for the layer and take it.
         */
        @NonNull
        public BitmapLayer lock() {
            lock.lock();
            return layer;
        }

        public void unlock() {
            lock.unlock();
        }

        /**
         * @return the layer, for a caller holding the lock.
         */
        @NonNull
        public BitmapLayer getLockedLayer() {
            return layer;
        }
    }
}
