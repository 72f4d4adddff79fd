package ht.com.aov_analog.opengl.canvas;

import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.chunk.MultiRect;

/**
 * A {@link GlRect} that also knows where its edges lie on the stage, as background coordinates.
 */
@WorkerThread
public class GlLayerRect extends GlRect {

    private final float[] backgroundCoords = new float[8];

    public GlLayerRect() {
        super(new GlLayerShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false));
    }

    /**
     * Set the background coordinates: the transformed rect edges as fractions of the stage set by
     * {@link #setShape}, x to the right and y downwards (0..1 on the stage). Shaders compare them
     * with the visible image region, which they get as a uniform in the same units.
     *
     * @param rect           rect in stage pixels
     * @param transformation applied to the rect edges, may be null
     * @param visibleImage   visible image region on the stage
     */
    public void setBackgroundTexture(@NonNull MultiRect rect, @Nullable Matrix transformation, @NonNull MultiRect visibleImage) {
        MultiRect.getEdges(rect, backgroundCoords);
        if (transformation != null) {
            transformation.mapPoints(backgroundCoords);
        }
        for (int i = 0; i < backgroundCoords.length; i += 2) {
            backgroundCoords[i] /= stageWidth;
            backgroundCoords[i + 1] /= stageHeight;
        }
        ((GlLayerShape) shape).updateBackgroundData(backgroundCoords);
    }
}
