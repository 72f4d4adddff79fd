package ht.com.aov_analog.opengl.textures;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.support.annotation.NonNull;
import android.util.Log;

import ht.com.aov_analog.acs.Camera;

/**
 * {@link GlCameraTexture} handle a camera viewer.<br>
 * This is an OpenGL texture, so it must created by an OpenGL
 * thread.
 */
public class GlCameraTexture extends GlTexture
        implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Texture target
     */
    private static final int TEXTURE_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    /**
     * Callback with frame onFrameAvailable
     */
    private OnFrameAvailableListener onFrameAvailableListener;
    /**
     * Current texture width
     */
    private int textureWidth = 0;
    /**
     * Current texture height
     */
    private int textureHeight = 0;
    /**
     * Surface texture receiving camera frames
     */
    private SurfaceTexture surfaceTexture = null;

    /**
     * Create an OpenGL texture
     */
    public GlCameraTexture() {
        // Frames from a SurfaceTexture can only be sampled through the external OES target.
        super(TEXTURE_TARGET);
    }

    @Override
    public void onAttach(int textureHandle) {
        setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        if (surfaceTexture != null) {
            // The listener is detached before release, so no frame callback reaches this object
            // afterwards.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Get texture width
     */
    @Override
    public int getTextureWidth() {
        return textureWidth;
    }

    /**
     * Get texture height
     */
    @Override
    public int getTextureHeight() {
        return textureHeight;
    }

    /**
     * Bind a camera to this texture
     *
     * @param camera
     *            A {@link Camera}
     * @param onFrameAvailableListener
     *            An {@link OnFrameAvailableListener}
     */
    public synchronized void bindCamera(@NonNull Camera camera,
                                        OnFrameAvailableListener onFrameAvailableListener) {
        attach();
        // The listener is stored even if binding stops below. onFrameAvailable calls it without a
        // null check, so passing null here throws on the next frame.
        this.onFrameAvailableListener = onFrameAvailableListener;
        // A zero handle means attach produced no GL texture, so there is nothing for a
        // SurfaceTexture to wrap.
        if (textureHandle == 0) {
            Log.e("Texture", "Error binding camera texture.");
            return;
        }
        Camera.Size size = camera.getPreviewSize();
        if (size == null) {
            Log.e("Texture", "Camera provides no preview size.");
            return;
        }
        textureWidth = size.width;
        textureHeight = size.height;
        // The SurfaceTexture is created once per handle. Binding another camera reuses it and
        // keeps this object as its frame listener.
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textureHandle);
            surfaceTexture.setOnFrameAvailableListener(this);
        }
        setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap);
        camera.setSurface(surfaceTexture);
    }

    /**
     * Update texture from SurfaceTexture (must be called in OpenGL thread)
     */
    public void updateTexture() {
        if (surfaceTexture != null) {
            // updateTexImage latches the newest camera frame into the texture. It must run on the
            // thread owning the GL context.
            surfaceTexture.updateTexImage();
            textureChanged();
        }
    }

    /**
     * Retrieve the current transformation matrix from the frame.  The result
     * is suitable for passing to OpenGL as a "uniform mat4" variable.
     */
    public void getTransformMatrix(float[] matrix) {
        // With no SurfaceTexture the caller's matrix is left unchanged. SurfaceTexture writes 16
        // floats, so the array needs at least that length.
        if (surfaceTexture != null)
            surfaceTexture.getTransformMatrix(matrix);
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This can arrive on another thread. Synchronizing with bindCamera keeps it from seeing a
        // half-updated listener.
        onFrameAvailableListener.onFrameAvailable(this);
    }

    @Override
    public boolean isExternalTexture() {
        return true;
    }

    /**
     * Internal listener
     */
    public interface OnFrameAvailableListener {
        /**
         * This method handle when a new frame is available
         *
         * @param texture
         *            A {@link GlCameraTexture}
         */
        void onFrameAvailable(GlCameraTexture texture);
    }

}
