package ht.com.aov_analog.opengl.textures;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import ht.com.aov_analog.sdk.brush.BitmapLayer;

/**
 * Represent a Bitmap that can be draw by {@link Canvas}
 */
public class GlBitmapCanvasTexture extends GlTexture {

    /**
     * Texture target
     */
    private static final int TEXTURE_TARGET = GLES20.GL_TEXTURE_2D;

    /**
     * Current texture width
     */
    private int textureWidth = 0;
    /**
     * Current texture height
     */
    private int textureHeight = 0;
    /**
     * Texture double layer
     */
    private BitmapLayer.ConcurrentLayer bitmapLayer = null;
    /**
     * Dimensions the bitmap layer was built with
     */
    private int layerWidth = 0, layerHeight = 0;
    /**
     * A {@link Boolean} tells texture need to be uploaded to OpenGL before its next use.<br>
     * This attribute is set to <tt>true</tt> when method {@link #unlock()} is called.
     */
    private boolean needUpdateNextFrame = true;

    /**
     * Create an background texture
     */
    public GlBitmapCanvasTexture() {
        super(TEXTURE_TARGET);
    }

    @Override
    public void onAttach(int textureHandle) {
        // Filtering and wrap modes are applied each time a GL handle is attached.
        setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // Zeroing the size means the next setSize call never takes its same-size early return.
        textureWidth = textureHeight = 0;
    }

    /**
     * Get buffer height
     *
     * @return An {@link Integer}
     */
    @Override
    public int getTextureHeight() {
        return textureHeight;
    }

    /**
     * Get buffer width
     *
     * @return An {@link Integer}
     */
    @Override
    public int getTextureWidth() {
        return textureWidth;
    }

    /**
     * Allocation Size change dimension
     *
     * @param width  {@link Integer}
     * @param height {@link Integer}
     */
    public void setSize(int width, int height) {
        attach();
        if ((textureWidth == width) && (height == textureHeight))
            return;
        // Each side is clamped to the GPU limit. With a 4096 limit, 5000x3000 becomes 4096x3000.
        int size = getMaxTextureSize();
        width = Math.min(width, size);
        height = Math.min(height, size);
        // The layer is built on the first call and rebuilt whenever the clamped size differs from
        // the size it was built with.
        if ((bitmapLayer == null) || (layerWidth != width) || (layerHeight != height)) {
            bitmapLayer = new BitmapLayer.ConcurrentLayer(width, height, Bitmap.Config.ARGB_8888);
            layerWidth = width;
            layerHeight = height;
        }
        textureWidth = width;
        textureHeight = height;
    }

    /**
     * Upload texture from the bitmap layer (must be called in OpenGL thread)
     */
    protected void update() {
        attach();
        BitmapLayer.ConcurrentLayer layer = bitmapLayer;
        // Without a GL handle or a layer there is nothing to upload, so the error is only logged.
        if ((textureHandle == 0) || (layer == null))
            Log.e("Texture", "Error loading texture.");
        else {
            GLES20.glBindTexture(TEXTURE_TARGET, textureHandle);
            // The layer stays locked while GLUtils copies its bitmap and is released right after
            // the upload.
            GLUtils.texImage2D(TEXTURE_TARGET, 0, layer.lock().getBitmap(), 0);
            layer.unlock();
            textureChanged();
        }

    }

    /**
     * Copy and return a copy of current locked Canvas BitmapLayer.<br>
     * You must lock your Canvas with {@link #lockCanvas}.
     */
    public Bitmap getBitmapCopyOfLockedLayer() {
        // setSize must have run first, because bitmapLayer is null until then. The copy is a
        // mutable ARGB_8888 bitmap, so edits to it do not reach the layer.
        return bitmapLayer.getLockedLayer().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Return Canvas used to modify texture
     *
     * @return An {@link Canvas}
     */
    public Canvas lockCanvas() {
        // Requires a prior setSize. Each lockCanvas call needs a matching unlock.
        return bitmapLayer.lock();
    }

    /**
     * Unlock Canvas, need to be called after modification drawn on {@code Canvas}
     */
    public void unlock() {
        bitmapLayer.unlock();
        // The flag and markDirty defer the slow upload to the next bindTexture, so several draws
        // cost only one upload.
        needUpdateNextFrame = true;
        markDirty();
    }

    @Override
    public void bindTexture(int location, int textureUnit) {
        /* This is a slow process, so we want to avoid asking for update very often
         * So we make a workflow with lockCanvas, unlock
         * We make an update just before the texture is used
         */ 
        if (needUpdateNextFrame)
            update();
        super.bindTexture(location, textureUnit);
    }

    @Override
    public boolean isExternalTexture() {
        return false;
    }

}
