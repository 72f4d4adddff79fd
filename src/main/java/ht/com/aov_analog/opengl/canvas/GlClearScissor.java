package ht.com.aov_analog.opengl.canvas;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

/**
 * Clips drawing to a region of the stage (GL scissor test). Without a region nothing is clipped.
 */
@WorkerThread
public class GlClearScissor {

    private int x, y, width, height;
    private boolean hasRegion = false;

    /**
     * @param region      region in stage pixels (y down)
     * @param stageWidth  stage width in pixels
     * @param stageHeight stage height in pixels
     */
    public void set(@NonNull RectF region, int stageWidth, int stageHeight) {
        int left = (int) Math.floor(Math.max(region.left, 0));
        int top = (int) Math.floor(Math.max(region.top, 0));
        int right = (int) Math.ceil(Math.min(region.right, stageWidth));
        int bottom = (int) Math.ceil(Math.min(region.bottom, stageHeight));
        // The scissor box is measured from the bottom of the surface.
        x = left;
        y = stageHeight - bottom;
        width = Math.max(right - left, 0);
        height = Math.max(bottom - top, 0);
        hasRegion = true;
    }

    public void enable() {
        if (hasRegion) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(x, y, width, height);
        } else {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    public void disable() {
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
