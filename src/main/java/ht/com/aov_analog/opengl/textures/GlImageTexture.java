package ht.com.aov_analog.opengl.textures;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

/**
 * A 2D texture holding an uploaded {@link Bitmap}. Row 0 of the bitmap is texture row 0.
 */
public class GlImageTexture extends GlTexture {

    private static final int TEXTURE_TARGET = GLES20.GL_TEXTURE_2D;

    private int textureWidth = 0;
    private int textureHeight = 0;

    public GlImageTexture() {
        super(TEXTURE_TARGET);
    }

    @Override
    public void onAttach(int textureHandle) {
        setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
    }

    /**
     * Upload a bitmap (must be called in the GL thread). The bitmap can be recycled afterwards.
     *
     * @param bitmap the image, null or recycled bitmaps are ignored.
     */
    @WorkerThread
    public void setBitmap(@Nullable Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        attach();
        GLES20.glBindTexture(TEXTURE_TARGET, textureHandle);
        GLUtils.texImage2D(TEXTURE_TARGET, 0, bitmap, 0);
        textureWidth = bitmap.getWidth();
        textureHeight = bitmap.getHeight();
        textureChanged();
    }

    /**
     * Free the texture memory while keeping the handle, e.g. for a spare upload texture.
     */
    @WorkerThread
    public void markAsUnused() {
        if (textureHandle != 0) {
            GLES20.glBindTexture(TEXTURE_TARGET, textureHandle);
            GLES20.glTexImage2D(TEXTURE_TARGET, 0, GLES20.GL_RGBA, 1, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            textureWidth = textureHeight = 0;
            textureChanged();
        }
    }

    @Override
    public int getTextureWidth() {
        return textureWidth;
    }

    @Override
    public int getTextureHeight() {
        return textureHeight;
    }

    @Override
    public boolean isExternalTexture() {
        return false;
    }
}
