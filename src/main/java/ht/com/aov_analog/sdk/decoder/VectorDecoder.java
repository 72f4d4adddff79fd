/*
 * Base for vector decoders, which render at any pixel size rather than subsampling. A requested
 * size becomes a float scale, the natural size is divided by it and rounded to at least one pixel,
 * and subclasses render through decodeAsBitmap with an optional clip and state. Region requests
 * render at the src size, with the clip moved into src coordinates and limited to src bounds.
 */
package ht.com.aov_analog.sdk.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.constant.DrawableState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class VectorDecoder extends Decoder {

    /**
     * Static and concurrent, so every vector decoder shares one map across threads, keyed by a
     * string and then by size.
     */
    private static final Map<String, Map<ImageSize, MemoryFileBitmap>> memoryFileBitmapHashMap = new ConcurrentHashMap<String, Map<ImageSize, MemoryFileBitmap>>();

    @AnyThread
    public VectorDecoder(@NonNull Resources res, int resId) {
        super(res, resId);
    }

    @AnyThread
    public VectorDecoder(@NonNull Resources res, @NonNull Uri data) {
        super(res, data);
    }

    @Override
    public
    @Nullable
    @WorkerThread
    Bitmap getBitmap(int reqW, int reqH, boolean inner, @Nullable DrawableState state) {
        float sample = calculateExactSample(reqW, reqH, inner);
        ImageSize size = getSize();
        // A 24x24 image asked for 96x96 gives sample 0.25 and renders 96x96; each side is clamped
        // to at least 1 pixel.
        ImageSize srcSize = new ImageSize(Math.max(1, Math.round(size.width / sample)), Math.max(1, Math.round(size.height / sample)));
        return decodeAsBitmap(srcSize.width, srcSize.height, null, state);
    }

    @Override
    public
    @Nullable
    @WorkerThread
    Bitmap getBitmap(@NonNull RectF src, @NonNull RectF clip) {
        MultiRect part = calculateImageSlice(src, clip);
        // Renders at the src size itself rather than the image size; the clip is recycled after
        // rendering.
        Bitmap bitmap = decodeAsBitmap(Math.round(src.width()), Math.round(src.height()), part, null);
        part.recycle();
        return bitmap;
    }

    @AnyThread
    protected MultiRect calculateImageSlice(@NonNull RectF src, @NonNull RectF clip) {
        MultiRect part = MultiRect.obtain(clip);
        part.offset(-src.left, -src.top);
        // Limits are in src space, unlike the raster slice, which clamps to image pixels.
        part.setLimits(new RectF(0, 0, src.width(), src.height()));
        return part;
    }

    @WorkerThread
    private float calculateExactSample(float reqW, float reqH, boolean inner) {
        ImageSize imageSize = getSize();

        if (imageSize.isZero()) {
            // A zero-size image would give a 0/0 ratio, so it renders unscaled instead.
            return 1f;
        }

        float scaledImageRatio = reqW / reqH;
        float fileImageRatio = imageSize.width / (float) imageSize.height;
        boolean ratioBiggerThenImage = fileImageRatio <= scaledImageRatio;
        boolean ratioSmallerThenImage = fileImageRatio >= scaledImageRatio;

        // Same fit/fill rule as the raster decoder: inner fits the whole image inside the request,
        // outer fills it.
        if (inner && !ratioBiggerThenImage) return imageSize.width / reqW;
        if (!inner && !ratioSmallerThenImage) return imageSize.width / reqW;

        return imageSize.height / reqH;
    }

    @Nullable
    @WorkerThread
    protected abstract Bitmap decodeAsBitmap(int reqW, int reqH, @Nullable RectF clip, @Nullable DrawableState state);

    @Override
    @AnyThread
    public boolean isVector() {
        return true;
    }

}
