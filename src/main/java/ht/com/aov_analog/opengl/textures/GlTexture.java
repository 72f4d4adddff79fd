package ht.com.aov_analog.opengl.textures;

import android.opengl.GLES20;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.opengl.canvas.GlObject;
import ht.com.aov_analog.sdk.models.chunk.Transformation;

/**
 * Base of all OpenGL textures. The GL handle is created lazily by {@link #attach()}, on the thread
 * that owns the GL context.
 */
public abstract class GlTexture extends GlObject {

    /**
     * Used when the driver reports no maximum size (e.g. without a real GL context).
     */
    private static final int FALLBACK_MAX_TEXTURE_SIZE = 2048;
    private static int maxTextureSize = 0;

    private final int textureTarget;

    protected int textureHandle = 0;
    /**
     * Incremented on every content change, so consumers can see that the texture changed.
     */
    protected long changeCount = 0;

    protected int upScaleFiltering = GLES20.GL_LINEAR;
    protected int downScaleFiltering = GLES20.GL_LINEAR;
    protected int horizontalWrap = GLES20.GL_CLAMP_TO_EDGE;
    protected int verticalWrap = GLES20.GL_CLAMP_TO_EDGE;

    private volatile boolean needMipmapUpdate = false;
    @Nullable
    private Transformation transformation = null;

    /**
     * @param textureTarget e.g. {@link GLES20#GL_TEXTURE_2D} or the external OES target.
     */
    public GlTexture(int textureTarget) {
        this.textureTarget = textureTarget;
    }

    /**
     * Create and bind the GL texture if not done yet, then call {@link #onAttach(int)}.
     */
    @WorkerThread
    public void attach() {
        if (textureHandle == 0) {
            int[] handle = new int[1];
            GLES20.glGenTextures(1, handle, 0);
            textureHandle = handle[0];
            GLES20.glBindTexture(textureTarget, textureHandle);
            onAttach(textureHandle);
        }
    }

    /**
     * Called once the texture handle is created and bound.
     */
    public abstract void onAttach(int textureHandle);

    public abstract int getTextureWidth();

    public abstract int getTextureHeight();

    /**
     * @return true for external (OES) textures like the camera.
     */
    public abstract boolean isExternalTexture();

    @Override
    protected void onRelease() {
        if (textureHandle != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureHandle}, 0);
            textureHandle = 0;
        }
    }

    /**
     * Set filtering and wrapping of both directions. A mipmap filter is only used for scaling down.
     */
    public void setBehave(int filtering, int wrap) {
        setBehave(magnificationFilter(filtering), filtering, wrap, wrap);
    }

    /**
     * Set filtering and wrapping. The texture is created if needed.
     *
     * @param upScaleFiltering   filter when magnified (no mipmap filter allowed)
     * @param downScaleFiltering filter when minified
     * @param horizontalWrap     wrap mode of s
     * @param verticalWrap       wrap mode of t
     */
    public void setBehave(int upScaleFiltering, int downScaleFiltering, int horizontalWrap, int verticalWrap) {
        this.upScaleFiltering = magnificationFilter(upScaleFiltering);
        this.downScaleFiltering = downScaleFiltering;
        this.horizontalWrap = horizontalWrap;
        this.verticalWrap = verticalWrap;
        attach();
        GLES20.glBindTexture(textureTarget, textureHandle);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, this.upScaleFiltering);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, this.downScaleFiltering);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, this.horizontalWrap);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, this.verticalWrap);
    }

    /**
     * Bind this texture to a texture unit and point the sampler uniform at it.
     *
     * @param location    sampler uniform location
     * @param textureUnit {@link GLES20#GL_TEXTURE0}, {@link GLES20#GL_TEXTURE1}, ...
     */
    public void bindTexture(int location, int textureUnit) {
        attach();
        GLES20.glUniform1i(location, textureUnit - GLES20.GL_TEXTURE0);
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(textureTarget, textureHandle);
    }

    /**
     * Call after the content changed, with the texture bound.
     */
    @WorkerThread
    protected void textureChanged() {
        changeCount++;
        markDirty();
        updateMipmapIfNeeded();
    }

    /**
     * Mark the mipmap levels as outdated.
     */
    protected void markDirty() {
        needMipmapUpdate = true;
    }

    /**
     * Regenerate the mipmap levels of the bound texture if it uses a mipmap filter and is dirty.
     */
    @WorkerThread
    protected void updateMipmapIfNeeded() {
        if (needMipmapUpdate && isMipmapFilter(downScaleFiltering)) {
            GLES20.glGenerateMipmap(textureTarget);
        }
        needMipmapUpdate = false;
    }

    public int getTextureTarget() {
        return textureTarget;
    }

    public int getTextureHandle() {
        return textureHandle;
    }

    public long getChangeCount() {
        return changeCount;
    }

    @Nullable
    public Transformation getTransformation() {
        return transformation;
    }

    public void setTransformation(@Nullable Transformation transformation) {
        this.transformation = transformation;
    }

    /**
     * @return the biggest texture side the GPU supports.
     */
    public static int getMaxTextureSize() {
        if (maxTextureSize <= 0) {
            int[] size = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            if (size[0] > 0) {
                maxTextureSize = size[0];
            } else {
                return FALLBACK_MAX_TEXTURE_SIZE;
            }
        }
        return maxTextureSize;
    }

    private static boolean isMipmapFilter(int filter) {
        return filter == GLES20.GL_LINEAR_MIPMAP_LINEAR || filter == GLES20.GL_LINEAR_MIPMAP_NEAREST
                || filter == GLES20.GL_NEAREST_MIPMAP_LINEAR || filter == GLES20.GL_NEAREST_MIPMAP_NEAREST;
    }

    /**
     * GL_TEXTURE_MAG_FILTER accepts only GL_LINEAR and GL_NEAREST.
     */
    private static int magnificationFilter(int filter) {
        if (filter == GLES20.GL_NEAREST_MIPMAP_NEAREST || filter == GLES20.GL_NEAREST_MIPMAP_LINEAR) {
            return GLES20.GL_NEAREST;
        }
        return isMipmapFilter(filter) ? GLES20.GL_LINEAR : filter;
    }
}
