package ht.com.aov_analog.opengl.textures;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.opengl.canvas.GlObject;
import ht.com.aov_analog.sdk.models.GlRawBitmap;

import static android.opengl.GLES20.*;

/**
 * {@link GlFrameBufferTexture} is a texture that record / stores
 * rendered 3D object for image effect need.<br>
 * This class is not Thread safe.
 */
@WorkerThread
public class GlFrameBufferTexture extends GlTexture {

    /**
     * The FBO texture width
     */
    private int textureWidth;
    /**
     * The FBO texture height
     */
    private int textureHeight;
    /**
     * Frame buffer handle
     */
    private int frameBufferHandle = 0;
    /**
     * Render buffer handle
     */
    private int renderBufferHandle = 0;

    /**
     * Create a FBO texture
     *
     * @param width  Texture Width
     * @param height Texture Height
     */
    @WorkerThread
    public GlFrameBufferTexture(int width, int height) {
        // x and y are ignored by the four-argument constructor.
        this(0, 0, width, height);
    }

    /**
     * Create a FBO texture
     *
     * @param x      Texture Position X (unused)
     * @param y      Texture Position Y (unused)
     * @param width  Texture Width
     * @param height Texture Height
     */
    @WorkerThread
    public GlFrameBufferTexture(int x, int y, int width, int height) {
        super(GL_TEXTURE_2D);
        // Each side is clamped to the GPU limit. With a 4096 limit, 8000x600 becomes 4096x600.
        int size = getMaxTextureSize();
        textureWidth = Math.min(width, size);
        textureHeight = Math.min(height, size);
    }

    @Override
    public void onAttach(int textureHandle) {
        // One single-element array is reused to receive both the framebuffer and the render buffer
        // handle.
        int[] handle = new int[1];
        // Create frame buffer
        glGenFramebuffers(handle.length, handle, 0);
        frameBufferHandle = handle[0];
        // Create render buffer
        glGenRenderbuffers(1, handle, 0);
        renderBufferHandle = handle[0];
        // Bind frame buffer
        glBindFramebuffer(GL_FRAMEBUFFER, frameBufferHandle);
        // Define texture behave and allocate its memory
        setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
        // Add texture
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, getTextureTarget(), textureHandle, 0);
        // Unbind all
        glBindTexture(getTextureTarget(), 0);
        // Everything is unbound so later draws do not go into this framebuffer by accident.
        glBindRenderbuffer(GL_RENDERBUFFER, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    /**
     * Change texture size only if differ
     * from current size.<br>
     * When size did change, {@code setBehave}
     * is called again to restore filtering and
     * wrap modes and to allocate the new size.
     *
     * @param width
     *            New Width
     * @param height
     *            New Height
     */
    public void changeSize(int width, int height) {
        // An unchanged size is a no-op. Only the stored size, the filtering and wrap modes and the
        // texture memory are updated here.
        if ((textureWidth != width) || (textureHeight != height)) {
            textureWidth = width;
            textureHeight = height;
            glBindRenderbuffer(GL_RENDERBUFFER, renderBufferHandle);
            setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
        }
    }

    @Override
    public void bindTexture(int location, int textureUnit) {
        // attach creates the handles if needed. textureUnit is a GL_TEXTUREn constant, while the
        // sampler uniform takes n, so GL_TEXTURE3 gives 3.
        attach();
        // Texture unit in use
        glUniform1i(location, textureUnit - GL_TEXTURE0);
        // OpenGL work with texture 0 to 32 (see constants)
        // and each constants are compacted int
        // So we can do this and add texture id
        glActiveTexture(textureUnit);
        // Bind texture
        glBindTexture(getTextureTarget(), textureHandle);
    }

    /**
     * Start recording data from FBO
     */
    public void startRecord() {
        startRecord(true);
    }

    /**
     * Start recording data from FBO
     *
     * @param clear {@code true} to clear FBO, {@code false} to not clear
     */
    public void startRecord(boolean clear) {
        attach();
        glBindFramebuffer(GL_FRAMEBUFFER, frameBufferHandle);
        // The viewport must match the texture size. Otherwise draws keep the display viewport and
        // land scaled or cropped in the texture.
        glViewport(0, 0, textureWidth, textureHeight);
        if (clear) {
            // Clear screen
            glClearColor(0f, 0f, 0f, 0f);
            // Clears to transparent black (alpha 0). A depth clear is requested as well.
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        }
    }

    /**
     * Stop recording
     */
    public void stopRecord() {
        // The default framebuffer is restored first, then the display viewport, so later draws go
        // back to the screen.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        // Reset initial view port
        GlObject.resetToDisplayViewPort();
        // Change texture mipmap
        glBindTexture(getTextureTarget(), textureHandle);
        // The texture is bound before textureChanged so any mipmap refresh acts on this texture.
        textureChanged();
    }

    @Override
    public void setBehave(int upScaleFiltering, int downScaleFiltering,
                          int horizontalWrap, int verticalWrap) {
        super.setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
        // Now allocate memory
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, textureWidth, textureHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
    }

    @Override
    protected void onRelease() {
        glDeleteFramebuffers(1, new int[]{frameBufferHandle}, 0);
        glDeleteRenderbuffers(1, new int[]{renderBufferHandle}, 0);
        frameBufferHandle = renderBufferHandle = 0;
        super.onRelease();
    }

    public GlRawBitmap copyToRaw(@Nullable GlRawBitmap bitmap) {
        // Reads the whole texture, reusing the given bitmap when its size matches.
        return copyToRaw(bitmap, 0, 0, textureWidth, textureHeight);
    }

    /**
     * <p>Takes a part of current texture and convert it to a {@link GlRawBitmap}</p>
     * <p>If the provided raw bitmap is not {@code null} and his dimension match with
     * the {@code width, height} values, the provided value is filled and returned.<br>
     * Otherwise, a new {@link GlRawBitmap} is created and returned.</p>
     * <p>If specified width and height is greater than texture dimension, then image rectangle
     * is limited by his dimension</p>
     *
     * @param bitmap
     *            Provided {@link GlRawBitmap} bitmap
     * @param x
     *            A {@link Integer} rectangle {@code x} position
     * @param y
     *            A {@link Integer} rectangle {@code y} position
     * @param width
     *            A {@link Integer} rectangle {@code width}
     * @param height
     *            A {@link Integer} rectangle {@code height}
     * @return A filled {@link GlRawBitmap} with texture content
     */
    public GlRawBitmap copyToRaw(@Nullable GlRawBitmap bitmap, int x, int y,
                                 int width, int height) {
        // Determine rectangle position to copy
        int xPos = Math.max(x, 0), yPos = Math.max(y, 0);
        // Width and height are capped at the texture size, not at texture size minus x or y. On a
        // 256x256 texture, width 300 becomes 256.
        width = Math.min(width, textureWidth);
        height = Math.min(height, textureHeight);
        // If bitmap match new dimensions, do not recreate
        if ((bitmap == null) || (bitmap.width != width) || (bitmap.height != height)) {
            bitmap = new GlRawBitmap(width, height);
        }
        // Activate current FBO
        glBindFramebuffer(GL_FRAMEBUFFER, frameBufferHandle);
        // Modify resolution
        glViewport(0, 0, textureWidth, textureHeight);
        // Finish GL job
        glFinish();
        // Read data from native buffer
        glReadPixels(xPos, yPos, width, height, GL_RGBA, GL_UNSIGNED_BYTE, bitmap.getBuffer().position(0));
        // Unbind FBO and reset previous viewport
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        // The framebuffer was bound only for this read. The screen binding and display viewport
        // are restored before returning.
        GlObject.resetToDisplayViewPort();
        return bitmap;
    }

    /**
     * <p>Return a {@link Bitmap} that represent current texture</p>
     * <p>If texture size is bigger than allowed (depending of GPU),
     * please consider using {@link #copyToRaw(GlRawBitmap)} method
     * and switch return result in several smalls bitmap</p>
     *
     * @return An {@link Bitmap} filled with texture data
     */
    public Bitmap copyToBitmap() {
        // Always allocates a new raw buffer sized to the whole texture.
        return copyToRaw(null).createBitmap();
    }

    /**
     * <p>Takes a part of current texture and convert it to a {@link Bitmap}</p>
     * <p>Texture data is kept, so changes on returned {@link Bitmap} have no effects
     * on original texture. We can use this in complex computations.</p>
     * <p>If specified width and height is greater than texture dimension, then image rectangle
     * is limited by his dimension</p>
     *
     * @param x
     *            A {@link Integer} rectangle {@code x} position
     * @param y
     *            A {@link Integer} rectangle {@code y} position
     * @param width
     *            A {@link Integer} rectangle {@code width}
     * @param height
     *            A {@link Integer} rectangle {@code height}
     * @return An {@link Bitmap} filled with texture data
     */
    public Bitmap copyToBitmap(int x, int y, int width, int height) {
        // Negative x or y become 0. On a 128x64 texture, (-10, 5, 200, 100) reads a 128x64
        // rectangle starting at (0, 5).
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        width = Math.min(width, textureWidth);
        height = Math.min(height, textureHeight);
        return copyToRaw(null, x, y, width, height).createBitmap();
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
