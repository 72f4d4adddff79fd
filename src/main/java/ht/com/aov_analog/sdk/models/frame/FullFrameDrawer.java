/*
 * Draws a whole frame as a single bitmap decoded from the frame source of a FrameConfigInterface.
 * Both draw overloads end in decodeFrameSlice, which decodes the region and optionally merges a
 * mask into it. It then falls back to a shared placeholder bitmap when nothing could be decoded.
 * The decode is marked for a worker thread, so these draws are expected off the UI thread.
 */
package ht.com.aov_analog.sdk.models.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.TransparentJpeg;

public class FullFrameDrawer implements FrameBuilder {

    /**
     * The only state; every draw reads its frame source, mask source and flags from here.
     */
    private FrameConfigInterface config;

    public FullFrameDrawer(FrameConfigInterface config) {
        this.config = config;
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, @FloatRange(from = 0, fromInclusive = false, to = 1) float frameScale) {

        // Passes the full bounds as the intersect region, so the whole frame area is decoded and
        // drawn.
        this.draw(canvas, bounds, new RectF(bounds), frameScale);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, RectF intersect, @FloatRange(from = 0, fromInclusive = false, to = 1) float frameScale) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        canvas.save();
        // The inner translate below undoes this one, so the bitmap lands at intersect in the
        // caller's coordinates.
        canvas.translate(bounds.left, bounds.top);
        // Skips decoding entirely when the requested region does not overlap the frame bounds.
        if (RectF.intersects(new RectF(bounds), intersect)) {
            canvas.save();
            // set origin position to correct drawing
            canvas.translate(-bounds.left, -bounds.top);
            // decode image
            canvas.drawBitmap(decodeFrameSlice(config, bounds, intersect), null, intersect, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    @WorkerThread
    public static Bitmap decodeFrameSlice(FrameConfigInterface config, @NonNull Rect rect, @NonNull RectF clipRect) {
        ImageSource frame = config.getFrameSource();
        ImageSource frameMask = config.getFrameMaskSource();
        Bitmap frameBitmap = null;

        // With isNonFrame true no source is read and the fallback bitmap is returned.
        if (!config.isNonFrame()) {
            frameBitmap = frame.getBitmap(rect, clipRect);
            // The mask is applied only when the frame and the mask both decode; if the mask decode
            // fails, the unmasked frame is used.
            if (config.hasMask()) {
                if (frameBitmap != null) {
                    Bitmap maskBitmap = frameMask.getBitmap(rect, clipRect);
                    if (maskBitmap != null) {
                        frameBitmap = TransparentJpeg.combineColorWithMask(frameBitmap, maskBitmap);
                    }
                }
            }
        }
        return frameBitmap == null ? BitmapFactoryUtils.NOTING_BITMAP : frameBitmap;
    }
}
