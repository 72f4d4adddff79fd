package ht.com.aov_analog.sdk.brush;

import android.graphics.Bitmap;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.models.GlRawBitmap;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Snapshots of the painting frame buffer, each taken right after a stroke was merged into it. A
 * redraw of the painting (e.g. after undo) starts from the newest snapshot of a remaining stroke.
 * Only the last few snapshots are kept.
 */
public class BrushHistoryCache {

    private static final int MAX_CACHE_ENTRIES = 3;
    private static final int SAVE_TASK_GROUP = ThreadUtils.generateGroupId("BrushHistoryCache");

    private static final LinkedHashMap<PaintChunk, Bitmap> cache = new LinkedHashMap<PaintChunk, Bitmap>(MAX_CACHE_ENTRIES + 1, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<PaintChunk, Bitmap> eldest) {
            return size() > MAX_CACHE_ENTRIES;
        }
    };
    private static final HashSet<PaintChunk> pending = new HashSet<>();

    /**
     * @return the snapshot taken after this stroke, in frame buffer row order, or null.
     */
    @Nullable
    @AnyThread
    public static Bitmap getCache(@NonNull PaintChunk chunk) {
        synchronized (cache) {
            return cache.get(chunk);
        }
    }

    /**
     * @return true if a snapshot of this stroke exists or is being saved.
     */
    @AnyThread
    public static boolean hasCache(@NonNull PaintChunk chunk) {
        synchronized (cache) {
            return cache.containsKey(chunk) || pending.contains(chunk);
        }
    }

    /**
     * Convert the frame buffer pixels to a bitmap in the background and keep it for this stroke.
     * The rows keep the frame buffer order, so the bitmap can be uploaded and drawn back with a
     * viewport filling shape.
     */
    @AnyThread
    public static void saveCacheAsync(@NonNull final PaintChunk chunk, @NonNull final GlRawBitmap raw) {
        synchronized (cache) {
            pending.add(chunk);
        }
        ThreadUtils.getWorker().addTaskToGroup(SAVE_TASK_GROUP, new ThreadUtils.WorkerThreadRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = toBitmap(raw);
                synchronized (cache) {
                    pending.remove(chunk);
                    cache.put(chunk, bitmap);
                }
            }
        });
    }

    /**
     * GL RGBA bytes read as little endian ints are ABGR and premultiplied; setPixels wants
     * unpremultiplied ARGB.
     */
    private static Bitmap toBitmap(GlRawBitmap raw) {
        int[] pixels = new int[raw.width * raw.height];
        for (int i = 0; i < pixels.length; i++) {
            int color = raw.data[i];
            int alpha = color >>> 24;
            int red = color & 0xff;
            int green = (color >> 8) & 0xff;
            int blue = (color >> 16) & 0xff;
            if (alpha > 0 && alpha < 255) {
                red = Math.min(255, red * 255 / alpha);
                green = Math.min(255, green * 255 / alpha);
                blue = Math.min(255, blue * 255 / alpha);
            }
            pixels[i] = alpha << 24 | red << 16 | green << 8 | blue;
        }
        Bitmap bitmap = Bitmap.createBitmap(raw.width, raw.height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, raw.width, 0, 0, raw.width, raw.height);
        return bitmap;
    }
}
