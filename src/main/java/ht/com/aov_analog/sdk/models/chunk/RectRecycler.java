package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Small pool of {@link Rect} objects, to avoid garbage in drawing loops. A recycled rect must not
 * be used any more by the one who recycled it.
 */
public final class RectRecycler {
    private static final int MAX_POOL_SIZE = 32;
    private static final ArrayList<Rect> pool = new ArrayList<>(MAX_POOL_SIZE);

    public static Rect obtain(int left, int top, int right, int bottom) {
        Rect rect;
        synchronized (pool) {
            rect = pool.isEmpty() ? null : pool.remove(pool.size() - 1);
        }
        if (rect == null) {
            return new Rect(left, top, right, bottom);
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    public static Rect obtain(Rect rect) {
        return obtain(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Puts the rect back. Null and a rect that is already in the pool are ignored.
     */
    public static void recycle(Rect rect) {
        if (rect == null) {
            return;
        }
        synchronized (pool) {
            if (pool.size() >= MAX_POOL_SIZE) {
                return;
            }
            for (Rect pooled : pool) {
                if (pooled == rect) {
                    return;
                }
            }
            pool.add(rect);
        }
    }
}
