package ht.com.aov_analog.opengl.textures;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.view.Surface;

/**
 * Represent a Canvas (Surface) used to display something with
 * Canvas operation.<br>
 * This kind of texture is slow, but available in OpenGl.
 * So limit use case at minimal uses.
 */
public class GlCanvasTexture extends GlTexture {

    /**
     * Texture target
     */
    private static final int TEXTURE_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    /**
     * A {@link Surface} allowing us to draw on {@link SurfaceTexture}
     * buffer.
     */
    private Surface surface;
    /**
     * Current {@link Canvas} if any
     */
    private Canvas canvas;
    /**
     * Current texture width
     */
    private int textureWidth = 0;
    /**
     * Current texture height
     */
    private int textureHeight = 0;
    /**
     * OpenGL surface texture
     */
    private SurfaceTexture surfaceTexture;
    /**
     * A {@link Boolean} tells texture need to update to OpenGL thread.<br>
     * This attribute is <tt>true</tt> after method {@link #unlock()} is called,<br>
     * false otherwise.
     */
    private volatile boolean needUpdateNextFrame = false;

    /**
     * Build a Canvas texture
     *
     * @param width
     *            {@link Integer} Texture width
     * @param height
     *            {@link Integer} Texture height
     */
    public GlCanvasTexture(int width, int height) {
        // Only the requested size is stored here. The SurfaceTexture and its buffer size are set
        // up in onAttach.
        super(TEXTURE_TARGET);
        textureWidth = width;
        textureHeight = height;
    }

    @Override
    public void onAttach(int textureHandle) {
        setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textureHandle);
        }
        // Resize
        int width = textureWidth, height = textureHeight;
        // Zeroing the size forces setSize past its same-size check, so the buffer size is applied
        // to a freshly created SurfaceTexture.
        textureWidth = textureHeight = 0;
        setSize(width, height);
        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        surfaceTexture.release();
        surface.release();
        surface = null;
        surfaceTexture = null;
    }

    /**
     * Get texture height
     */
    @Override
    @AnyThread
    public int getTextureHeight() {
        return textureHeight;
    }

    /**
     * Get texture width
     */
    @Override
    @AnyThread
    public int getTextureWidth() {
        return textureWidth;
    }

    /**
     * Allocation Size change dimension
     *
     * @param width
     *            {@link Integer}
     * @param height
     *            {@link Integer}
     */
    public void setSize(int width, int height) {
        attach();
        if ((textureWidth == width) && (height == textureHeight)) {
            return;
        }
        int size = getMaxTextureSize();
        width = Math.min(width, size);
        height = Math.min(height, size);
        // This sets the size of the buffers the Surface draws into, after clamping to the GPU
        // limit.
        surfaceTexture.setDefaultBufferSize(width, height);
        textureWidth = width;
        textureHeight = height;
    }

    /**
     * Update texture from SurfaceTexture (must be called in OpenGL thread)
     */
    public void updateTexture() {
        // A frame is latched only after unlock has posted one. The flag is volatile because unlock
        // may run on a different thread from this method.
        if (needUpdateNextFrame && (surfaceTexture != null)) {
            surfaceTexture.updateTexImage();
            textureChanged();
        }
        // The flag is cleared even when no SurfaceTexture exists, so a stale request is dropped.
        needUpdateNextFrame = false;
    }

    @Override
    @WorkerThread
    protected void textureChanged() {
        // For this texture a change only refreshes mipmaps.
        updateMipmapIfNeeded();
    }

    /**
     * Return the Canvas to handle when modifying or using it.<br>
     *
     * @return A {@link Canvas} or {@code null}
     *         if surface is not yet available
     */
    @Nullable
    public Canvas lockCanvas() {
        if (surface == null) {
            return null;
        }
        // Passing null locks the whole surface. The canvas is kept so that unlock can post it.
        return canvas = surface.lockCanvas(null);
    }

    /**
     * Unlock Canvas, need to be called after modification/drawn on {@code Canvas}
     */
    public void unlock() {
        // Calling unlock without a successful lockCanvas does nothing.
        if (canvas != null) {
            surface.unlockCanvasAndPost(canvas);
            canvas = null;
            needUpdateNextFrame = true;
            // The counter and dirty mark tell users a new frame is pending. The actual latch waits
            // for the next bindTexture.
            changeCount++;
            markDirty();
        }
    }

    @Override
    public void bindTexture(int location, int textureUnit) {
        /* This is a slow process, so we want to avoid asking for update very often
         * So we make a workflow with lockCanvas, unlock
         * We make an update just before the texture is used
         */
        updateTexture();
        // Because it's a ext texture
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        super.bindTexture(location, textureUnit);
    }

    @Override
    public boolean isExternalTexture() {
        return true;
    }

}
