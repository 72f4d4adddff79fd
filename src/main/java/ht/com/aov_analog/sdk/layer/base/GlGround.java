package ht.com.aov_analog.sdk.layer.base;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.view.MotionEvent;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.ConfigChooser;
import ht.com.aov_analog.opengl.ContextFactory;
import ht.com.aov_analog.opengl.GlWorker;
import ht.com.aov_analog.opengl.canvas.GlObject;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.LayerView;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUISurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This is the base for GL-Layers, which provides an GLSurfaceView on which Layers are over each other
 * Besides that, this layer provides a background color (mostly black)
 * <p>It will manage redraw requests and saves from possible Slow Down
 * <p>Layer stands for the classes on top of this layer, on which different ui views are over each other.
 * They all have one fact in common, they touch events and the Image Transformation (panning, zooming rotating, flipping etc.)
 * <p>For other Layer types take a look at {@link CanvasLayer}, {@link GlLayer} or {@link ContainerLayer}
 * <p>{@link GlGround} is the base for the more complex (OpenGl-) Drawing Layers, which will draw only on a shared GlContext
 * <p>Most function will be called on the GlThread.
 * <p>{@link GlGround} doesn't has touch actions by itself
 */
public abstract class GlGround extends ImgLyUISurfaceView implements LayerI, GLSurfaceView.Renderer {

    /**
     * Kept so onDrawFrame can fetch the last created context for the worker.
     */
    private final ContextFactory contextFactory;

    /**
     * This is the layers local callback.
     * <p>Will get called on Main Thread
     */
    protected LayerView callback; //@Deprecated

    /**
     * This suggested image transformation of the {@link ht.com.aov_analog.sdk.Csdk}.
     * Will be set from {@link #setTransformation(Transformation)}
     * <p>Set on Main Thread
     * <p>Read on GlThread
     */
    protected Transformation transformation = new Transformation();

    /**
     * This rectangle is the drawable background pixel rect.
     * It is the Layers stage, updated in {@link #onSizeChanged(int, int, int, int)}
     * <p>Read on GlThread
     */
    protected Rect stage = new Rect();

    /**
     * This is used in {@link #render()}
     * <p>Read and set on Any Thread
     */
    private volatile boolean hasBusyRedrawRequest = false;

    /**
     * This flag helps to prevent possible slowdown realized on huge async renders
     * <p>It controls the sequential workflow of {@link #render()}
     * <p>Read and set on Any Thread
     */
    private volatile boolean renderIdle = true;

    /**
     * This happens on {@link #render()}
     * It will leave idle, to be safe render counting
     * <p>Runs on Main Ui Thread (after GlRender Handoff request)
     */
    private Runnable postIdle = new Runnable() {
        // Runs on the main thread after the posted work ahead of it; it does not wait for
        // onDrawFrame to finish.
        @Override
        public void run() {
            renderIdle = true;
            if (hasBusyRedrawRequest) {
                hasBusyRedrawRequest = false;
                render();
            }
        }
    };

    /**
     * This GlSurface initial counter timestamp helps to measure fps
     */
    private long lastRenderTime;

    /**
     * This is the background color, initialized by GlGround, set with a ground event
     */
    private float[] backgroundColor;

    /**
     * This is the width to height ratio of the surface, set on the first surface change
     */
    private float stageRatio;

    /**
     * This (can) help a subclass to setup Gl if needed
     * It is set when the surface is created, so {@link #glSetup()} runs before the next draw
     */
    private boolean needSetup;

    @Deprecated
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The stage is in this view's own coordinates, so its origin is always 0,0.
        super.onSizeChanged(w, h, oldw, oldh);
        stage.set(0, 0, w, h);
    }


//// Touch/ Drawing events

    @Deprecated
    @Override
    public final void invalidate() {
        // In RENDERMODE_WHEN_DIRTY, View invalidation alone does not draw a GL frame, so render()
        // also requests one.
        super.invalidate();
        render(); // enable instead the old invalidate()
    }

    @Deprecated
    @Override
    public final void postInvalidate() {
        super.postInvalidate();
        render(); // enable instead the old postInvalidate()
    }

    @Override
    protected void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
        // The array is replaced, not mutated, so the GL thread reads either the old or the new
        // color as a whole.
        backgroundColor = getStateHandler().getSettingsModel(LayerListSettings.class).getBackgroundColor();
    }

    void setBackgroundColor(LayerListSettings layerListConfig) {
        this.backgroundColor = layerListConfig.getBackgroundColor();
    }

    @MainThread
    @Override
    public void onMotionEvent(@NonNull TransformedMotionEvent event) {

    }

    /**
     * There is no use for this
     * @param answer the SourceRequestAnswer, which can be handles after sdk responds
     */
    @Override
    public void onOperatorResult(SourceRequestAnswerI answer) {

    }

    /**
     * There is no use for this
     * @return always false
     */
    @Override
    public boolean releaseOperatorDirtyFlag() {
        return false;
    }

//// Props

    /**
     * If you use this, assure that it will not be null....
     * <p>Call on callback will only work after attached
     *
     * @param containerCallback the containers layer - callback
     */
    @Deprecated
    @Override
    public void setLayerContainerCallback(LayerView containerCallback) {
        this.callback = containerCallback;
    }

    /**
     * There is no use for this (can't be used XML)
     * @param context ...
     * @return this layer
     */
    @NonNull
    @Override
    public final View getView(Context context) {
        return this;
    }

    @MainThread
    @Override
    public void setTransformation(@NonNull Transformation transformation) {
        // The reference is stored, not copied; the GL thread reads it in subclasses' onDrawLayer.
        this.transformation = transformation;
        transformationInvalid();
    }

    private void transformationInvalid() {
        render();
    }

    public GlGround(Context context) {
        super(context);
        backgroundColor = new float[]{0f, 0f, 0f, 1f};
        // Float.MIN_VALUE is the smallest positive float and serves as the "not yet measured"
        // marker for onSurfaceChanged.
        stageRatio = Float.MIN_VALUE;
        needSetup = true;
        contextFactory = new ContextFactory(2);
        setId(R.id.glGroundView);
        // GLSurfaceView requires the config chooser and context factory before setRenderer, and
        // setRenderMode after it; otherwise it throws IllegalStateException.
        setEGLConfigChooser(new ConfigChooser(false, 2));
        setEGLContextFactory(contextFactory);
        setRenderer(this);
        // Frames are drawn only on requestRender, which render() issues.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Coalesces frame requests: at most one requestRender per postIdle cycle. Requests made
     * meanwhile collapse into a single follow-up render.
     */
    @AnyThread
    public void render() {
        hasBusyRedrawRequest |= !renderIdle;
        if (renderIdle) {
            renderIdle = false;
            requestRender();
            if (willDrawUi) {
                postInvalidateUi();
            }
            post(postIdle);
        }
    }

    /**
     * Marks that {@link #glSetup()} has to run before the next draw
     * @param gl not used
     * @param eglConf not used
     */
    @WorkerThread
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConf) {
        // A new surface means a new GL context whose objects are gone, so glSetup must run again.
        needSetup = true;
    }

    /**
     * Sets the display viewport and stores the aspect ratio on the first change
     * @param gl not used
     * @param width the surface width
     * @param height the surface height
     */
    @WorkerThread
    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        runWithGlContext(new Runnable() {
            @Override
            public void run() {
                GlObject.setDisplayViewPort(0, 0, width, height);
                GLES20.glDisable(GLES20.GL_DITHER);
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
            }
        });
        // Only the first change sets the ratio; later resizes keep it. For example, 1080x1920
        // gives 0.5625. A height of 0 gives Infinity, or NaN when both are 0, without throwing.
        stageRatio = stageRatio == Float.MIN_VALUE ? (float) width / (float) height : stageRatio;
    }

    @WorkerThread
    public abstract void glSetup();

    @WorkerThread
    public abstract void onDrawLayer();

    /**
     * This performs for the view side
     * @param gl not used
     */
    @WorkerThread
    @Override
    public void onDrawFrame(GL10 gl) {
        // The worker is initialized once. The flag is cleared only once a context exists, so the
        // check repeats every frame until then.
        if (GlWorker.needGlWorkerInit) {
            final ContextFactory.GlContext context = contextFactory.getLastContext();
            if (context != null) {
                GlWorker.needGlWorkerInit = false;
                ThreadUtils.getWorker().initGlWorker(   context.egl,
                                                        context.textureContext,
                                                        context.display,
                                                        context.eglConfig,
                                                        context.eglVersion);
            }
        }

        // Layers share the context and may leave these states enabled, so they are reset every
        // frame.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        ///////////// Clear the screen
        GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        /////////////

        long previousRenderTime = lastRenderTime;
        lastRenderTime = System.nanoTime() / 1000000L;
        float fps = 1000f / Math.max(lastRenderTime - previousRenderTime, 1);
        showState.setFps(fps);

        /////// Draw Closure
        // Draw everything on this GlSurface
        /////// Draw Closure

        if (isAttached && stage.width() > 0 && stage.height() > 0 && showState.getImageRect() != null) {
            if (needSetup) {
                glSetup();
                needSetup = false;
            }

            onDrawLayer();

        }

        // Blocks until every queued GL command has completed before the frame is handed off.
        GLES20.glFinish();
    }

    /**
     * There is no use for this
     * @param stateHandler by reference the current state handler
     * @return always null
     */
    @Override
    public Operator generateOperator(@NonNull StateHandler stateHandler) {
        return null;
    }

    /**
     * This will respond clicks to a the layer (on Main Thread)
     * Clicks will be responded after reverse transformation
     * @param event motion event by reference
     * @return true, if consumed
     */
    @Override
    public boolean doRespondOnClick(@NonNull TransformedMotionEvent event) {
        return false;
    }
}
