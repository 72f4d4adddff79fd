package ht.com.aov_analog.sdk.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

/**
 * Converts pixel positions into positions relative to a rect: its left/top edge is 0, its
 * right/bottom edge 1 (each axis on its own).
 */
public class RelativeContext {

    @NonNull
    private final Rect rect;

    public RelativeContext(@NonNull Rect rect) {
        this.rect = new Rect(rect);
    }

    /**
     * Maps x, y pairs in place. E.g. (150, 100) in the rect (100, 50, 300, 250) gives (0.25, 0.25).
     *
     * @return the given array.
     */
    public float[] mapToRelativePos(@NonNull @Size(multiple = 2) float[] points) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = (points[i] - rect.left) / rect.width();
            points[i + 1] = (points[i + 1] - rect.top) / rect.height();
        }
        return points;
    }
}
