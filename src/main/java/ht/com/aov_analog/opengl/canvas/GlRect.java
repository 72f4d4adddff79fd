package ht.com.aov_analog.opengl.canvas;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.chunk.MultiRect;

/**
 * A rectangle on the stage showing a whole (bitmap) texture, optionally transformed.
 */
@WorkerThread
public class GlRect {

    /**
     * Bitmap row order: the top edge of the rect shows texture row 0.
     */
    protected static final float[] BITMAP_TEXTURE_CORDS = {
            0f, 0f,
            0f, 1f,
            1f, 0f,
            1f, 1f,
    };

    protected final GlShape shape;
    protected final float[] positions = new float[8];
    protected int stageWidth = 1;
    protected int stageHeight = 1;

    public GlRect() {
        this(new GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false));
    }

    protected GlRect(@NonNull GlShape shape) {
        this.shape = shape;
    }

    /**
     * Place the rect on the stage.
     *
     * @param rect           rect in stage pixels
     * @param transformation applied to the rect edges, may be null
     * @param stageWidth     stage width in pixels
     * @param stageHeight    stage height in pixels
     */
    public void setShape(@NonNull MultiRect rect, @Nullable Matrix transformation, int stageWidth, int stageHeight) {
        this.stageWidth = stageWidth;
        this.stageHeight = stageHeight;
        MultiRect.getEdges(rect, positions);
        if (transformation != null) {
            transformation.mapPoints(positions);
        }
        GlShape.normalizeToVertexCords(positions, stageWidth, stageHeight);
        shape.updateVerticesData(positions, BITMAP_TEXTURE_CORDS);
    }

    public void enable(@NonNull GlProgram program) {
        shape.enable(program);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void disable() {
        shape.disable();
    }
}
