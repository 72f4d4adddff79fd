package ht.com.aov_analog.sdk.renderer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.acs.Camera;
import ht.com.aov_analog.opengl.textures.GlCameraTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.preview.GlCameraDrawOperation;
import ht.com.aov_analog.sdk.operator.preview.GlCameraInputCorrectionOperation;
import ht.com.aov_analog.sdk.operator.preview.GlFilterOperation;
import ht.com.aov_analog.sdk.operator.preview.GlOperator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the camera preview: the camera frames arrive in a {@link GlCameraTexture} and run
 * through input correction (rotation, mirroring, aspect), the selected filter and the draw to the
 * screen. Without a state handler the filter step is left out.
 */
public class PreviewRenderer implements GLSurfaceView.Renderer, GlCameraTexture.OnFrameAvailableListener {

    @NonNull
    private final RendererCallback callback;
    @Nullable
    private final StateHandler stateHandler;

    @Nullable
    private GlCameraTexture cameraTexture;
    @Nullable
    private GlOperator glOperator;
    @Nullable
    private GlCameraInputCorrectionOperation correctionOperation;
    @Nullable
    private GlCameraDrawOperation drawOperation;

    private int stageWidth = 0, stageHeight = 0;
    private volatile boolean frameAvailable = false;
    private volatile boolean waitForFirstFrame = false;

    /**
     * @param callback     the view that shows the preview
     * @param stateHandler state of the camera screen, may be null
     */
    public PreviewRenderer(@NonNull RendererCallback callback, @Nullable StateHandler stateHandler) {
        this.callback = callback;
        this.stateHandler = stateHandler;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context: every GL object of the old one is gone.
        cameraTexture = null;
        glOperator = null;
        correctionOperation = null;
        drawOperation = null;
        callback.onRendererInitialized();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        callback.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlCameraTexture texture = cameraTexture;
        if (texture == null) {
            return;
        }
        boolean frameUpdated = false;
        if (frameAvailable) {
            frameAvailable = false;
            texture.updateTexture();
            frameUpdated = true;
        }
        render(texture);
        if (frameUpdated && waitForFirstFrame) {
            waitForFirstFrame = false;
            callback.onStartPreviewFinished();
        }
    }

    @WorkerThread
    private void render(@NonNull GlTexture texture) {
        if (glOperator != null) {
            glOperator.render(texture, true);
        } else if (correctionOperation != null && drawOperation != null) {
            drawOperation.render(correctionOperation.render(texture), true);
        }
    }

    /**
     * Bind the camera to the preview texture and build the render chain (GL thread).
     *
     * @param camera the camera
     * @param mirror whether the preview is mirrored; the correction step reads this from the camera
     * @param width  stage width in pixels
     * @param height stage height in pixels
     */
    @WorkerThread
    public synchronized void onStartPreview(@NonNull Camera camera, boolean mirror, int width, int height) {
        if (width != stageWidth || height != stageHeight) {
            releaseOperations();
            stageWidth = width;
            stageHeight = height;
        }
        if (glOperator == null && drawOperation == null) {
            if (stateHandler != null) {
                glOperator = new GlOperator(stateHandler, width, height);
                glOperator.setGlOperation(GlCameraInputCorrectionOperation.class, GlFilterOperation.class,
                        GlCameraDrawOperation.class);
            } else {
                correctionOperation = new GlCameraInputCorrectionOperation();
                correctionOperation.setSize(width, height);
                drawOperation = new GlCameraDrawOperation();
                drawOperation.setSize(width, height);
            }
        }
        if (cameraTexture == null) {
            cameraTexture = new GlCameraTexture();
        }
        frameAvailable = false;
        waitForFirstFrame = true;
        cameraTexture.bindCamera(camera, this);
    }

    @Override
    public void onFrameAvailable(GlCameraTexture texture) {
        frameAvailable = true;
        callback.requestRender();
    }

    /**
     * Free the texture and the render chain (GL thread). A later {@link #onStartPreview} builds
     * them again.
     */
    @WorkerThread
    public synchronized void release() {
        releaseOperations();
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
    }

    private void releaseOperations() {
        if (glOperator != null) {
            glOperator.release();
            glOperator = null;
        }
        if (correctionOperation != null) {
            correctionOperation.release();
            correctionOperation = null;
        }
        if (drawOperation != null) {
            drawOperation.release();
            drawOperation = null;
        }
    }

    /**
     * Events of the renderer for the view showing it.
     */
    public interface RendererCallback {
        /**
         * The GL surface and context exist (GL thread).
         */
        void onRendererInitialized();

        /**
         * The first camera frame was drawn after {@link #onStartPreview} (GL thread).
         */
        void onStartPreviewFinished();

        /**
         * A new camera frame is waiting to be drawn.
         */
        void requestRender();

        /**
         * The surface size changed (GL thread).
         */
        void onSurfaceChanged(int width, int height);
    }
}
