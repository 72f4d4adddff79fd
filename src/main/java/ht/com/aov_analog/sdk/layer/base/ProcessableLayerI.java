package ht.com.aov_analog.sdk.layer.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.chunk.Transformation;

/**
 * Defining the ProcessableLayerI interface, a layer which takes part in processing the
 * rendered image.
 *
 * <p>
 * The result parameters can be queried using {@link #getResultRect(Rect, float)}.
 * {@link #renderResultSlice(Canvas, Rect, Rect, Transformation)} renders only the
 * requested region of the result.
 * The transform is a data construct providing information about the transformation
 * applied to the canvas.
 * </p>
 */
public interface ProcessableLayerI extends LayerI {

    /**
     * Should return the rect result after the process (bounds/dimensions) which can be in a different size
     * representation than the source.
     *
     * @param source the source canvas rect.
     * @param scale the scale of the source.
     * @return the result rect (relative to the source)
     */
    @WorkerThread
    Rect getResultRect(Rect source, float scale);

    /**
     * Draws only the requested portion of the result into the canvas.
     *
     * @param resultRect the requested extracted rect
     */
    @WorkerThread
    void renderResultSlice(Canvas canvas, Rect resultRect, Rect source, Transformation transform);

    /**
     * If true this layer works on the whole image region instead of only the requested region.
     * @return is the layer needs the whole image region.
     */
    boolean needFullImageRegion();
}
