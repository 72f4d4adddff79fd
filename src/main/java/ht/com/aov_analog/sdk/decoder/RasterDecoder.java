/*
 * Base for bitmap decoders that turn a requested output size into an integer subsample factor and
 * hand it to decodeAsBitmap. Whole-image requests pass no clip. Region requests use
 * calculateImageSlice to map the clip from output space into image pixels, clamp it to the image
 * bounds, and recycle the pooled MultiRect once decoding returns.
 */
package ht.com.aov_analog.sdk.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.constant.DrawableState;

public abstract class RasterDecoder extends Decoder {

    @AnyThread
    public RasterDecoder(@NonNull Resources res, int resId) {
        super(res, resId);
    }

    @AnyThread
    public RasterDecoder(@NonNull Resources res, @NonNull Uri uri) {
        super(res, uri);
    }

    @Override
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(int reqW, int reqH, boolean inner, @Nullable DrawableState state) {
        // The state is ignored; raster images look the same in every state.
        return decodeAsBitmap(null, calculateSampleSize(reqW, reqH, inner));
    }

    @Override
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull RectF src, @NonNull RectF clip) {
        MultiRect part = calculateImageSlice(src, clip);
        // The sample comes from the src size with inner fitting; decodeAsBitmap must not keep the
        // clip, since it is recycled right after.
        Bitmap bitmap = decodeAsBitmap(part, calculateSampleSize(Math.round(src.width()), Math.round(src.height()), true));
        part.recycle();
        return bitmap;
    }

    @WorkerThread
    protected MultiRect calculateImageSlice(@NonNull RectF src, @NonNull RectF clip) {
        float sample = calculateExactSample(src.width(), src.height(), true);
        ImageSize imageSize = getSize();

        MultiRect part = MultiRect.obtain(clip);
        // Shifts the clip to src's origin, then scales it into image pixels: with sample 2, a clip
        // left of 150 over src left 50 becomes 100, then 200.
        part.offset(-src.left, -src.top);
        part.scaleSize(sample);
        Rect imageBounds = RectRecycler.obtain(0, 0, imageSize.width, imageSize.height);
        part.setLimits(imageBounds);
        // The bounds rect is returned to its pool once setLimits has used it.
        RectRecycler.recycle(imageBounds);
        return part;
    }

    @IntRange(from = 1)
    @WorkerThread
    private int calculateSampleSize(int reqW, int reqH, boolean inner) {
        // Rounds down and never below 1: an exact 2.7 becomes 2, and 0.5 becomes 1, so a request
        // larger than the image is not upscaled by sampling.
        return (int) Math.max(1.0, Math.floor(calculateExactSample(reqW, reqH, inner)));
    }

    @WorkerThread
    protected float calculateExactSample(float reqW, float reqH, boolean inner) {
        ImageSize imageSize = getSize();
        float scaledImageRatio = reqW / reqH;
        float fileImageRatio = (float) imageSize.width / imageSize.height;
        // For a 4000x3000 image and a 1000x1000 request, inner (fit) returns 4000/1000 = 4, while
        // outer (fill) returns 3000/1000 = 3.
        boolean ratioBiggerThenImage = fileImageRatio <= scaledImageRatio;
        boolean ratioSmallerThenImage = fileImageRatio >= scaledImageRatio;

        if (inner && !ratioBiggerThenImage) return imageSize.width / reqW;
        if (!inner && !ratioSmallerThenImage) return imageSize.width / reqW;

        return imageSize.height / reqH;
    }

    @Nullable
    @WorkerThread
    public abstract Bitmap decodeAsBitmap(@Nullable MultiRect bitmapClip, int sample);

    @Override
    @AnyThread
    public boolean isVector() {
        return false;
    }

}
