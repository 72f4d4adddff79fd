package ht.com.aov_analog.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.WorkerThread;

/**
 * Base of every object living in a GL context (textures, operations). It also remembers the
 * viewport of the display surface, so off-screen drawing can return to it.
 */
public abstract class GlObject {

    /**
     * x, y, width and height of the display viewport, set by the surface on size changes.
     */
    private static final int[] displayViewPort = new int[4];

    /**
     * Store and apply the viewport of the display surface.
     */
    @WorkerThread
    public static void setDisplayViewPort(int x, int y, int width, int height) {
        synchronized (displayViewPort) {
            displayViewPort[0] = x;
            displayViewPort[1] = y;
            displayViewPort[2] = width;
            displayViewPort[3] = height;
        }
        GLES20.glViewport(x, y, width, height);
    }

    /**
     * Apply the stored display viewport again, e.g. after recording into a frame buffer.
     */
    @WorkerThread
    public static void resetToDisplayViewPort() {
        synchronized (displayViewPort) {
            GLES20.glViewport(displayViewPort[0], displayViewPort[1], displayViewPort[2], displayViewPort[3]);
        }
    }

    /**
     * Free the GL resources of this object. Must run in the GL context that created them.
     */
    @WorkerThread
    public void release() {
        onRelease();
    }

    @WorkerThread
    protected abstract void onRelease();
}
