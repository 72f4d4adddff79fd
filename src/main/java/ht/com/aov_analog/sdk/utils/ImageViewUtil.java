package ht.com.aov_analog.sdk.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;

/**
 * Where an image is shown in a view.
 */
public class ImageViewUtil {

    /**
     * @return the rect a bitmap takes in a view when scaled to fit inside it, centered (like
     * ImageView's CENTER_INSIDE, but also scaling up). E.g. 3000x2000 in 1000x1000 gives
     * (0, 167, 1000, 833).
     */
    @NonNull
    public static Rect getBitmapRectCenterInside(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        double scale = Math.min((double) viewWidth / bitmapWidth, (double) viewHeight / bitmapHeight);
        int width = (int) Math.round(bitmapWidth * scale);
        int height = (int) Math.round(bitmapHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
