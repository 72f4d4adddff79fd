package ht.com.aov_analog.sdk.layer.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.view.MotionEvent;
import android.view.View;

import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.LayerView;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIView;

/**
 * This is the base for Layer, which draws with OpenGl into a shared GL context.
 * It will manage redraw requests and saves from possible Slow Down
 * <p> For other Layer types take a look at {@link GlGround}, {@link CanvasLayer} or {@link ContainerLayer}
 * <p>Layer stands for the classes on top of the GlGround layer, on which different ui views are over each other.
 * They all have one fact in common, they touch events and the Image Transformation (panning, zooming rotating, flipping etc.)
 * <p>{@link GlLayer} is the base for the more complex Gl-based Drawing Layers, which will draw on a common GpuContext
 * <p>Most function will be called from OpenGl Thread (particular {@link #onDrawLayer(GlTexture)}
 * <p>{@link GlLayer} doesn't has touch actions by itself
 */
public abstract class GlLayer extends ImgLyUIView implements LayerI {

    protected LayerView callback;

    /**
     * Both copies get the same argument through set() on the main thread; the argument reference
     * itself is not kept.
     */
    protected Transformation transformationGlSafe = new Transformation();

    protected Transformation transformationUiSafe = new Transformation();

    /**
     * This rectangle is the drawable Layer pixel rectangle.
     * It should be the Stage on which image is displayed
     * updated in {@link #glDrawLayer(GlTexture, int, int)}
     * <p>Read on GlThread
     */
    protected Rect stage = new Rect();

    /**
     * This flag helps to prevent possible slowdown realized on huge async renders
     * <p>It controls the sequential workflow of {@link #render()}
     * <p>Read and set on Any Thread
     */
    private volatile boolean renderIdle = true;

    /**
     * This is used in {@link #render()}
     * <p>Read and set on Any Thread
     */
    private volatile boolean hasBusyRedrawRequest = false;

    /**
     * This happens on {@link #render()}
     * It will leave idle, to be safe render counting
     * <p>Runs on Main Ui Thread (after GlRender Handoff request)
     */
    private Runnable postIdle = new Runnable() {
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
     * This (can) help a subclass to setup Gl if needed
     * {@link #glSetup()} runs once before the first draw
     */
    private boolean needSetup = true;

    /**
     * This is the main drawing interface. As you using more than one OpenGl-Layer,
     * ensure, that every layer will first restore it's config (e.g. Matrix, Drawing Programs and Framebuffers etc.)
     * @param inputTexture The Texture to draw. This texture must be stable for this layer about the whole layer render process
     * @param previewW The current preview width, can be used to update every time
     * @param previewH The current preview height, can be used to update every time
     */
    @WorkerThread
    public void glDrawLayer(GlTexture inputTexture, int previewW, int previewH) {
        // The stage follows the preview size passed on each draw, not this view's size.
        stage.set(0, 0, previewW, previewH);
        // needSetup is only ever true initially, so glSetup runs once, before the first draw.
        if (needSetup) {
            glSetup();
            needSetup = false;
        }
        onDrawLayer(inputTexture);
    }

    @Deprecated
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * This will respond clicks to a the layer (on Main Thread)
     * Motion event will be subsidiary based on transformations
     * @param event help object
     */
    @MainThread
    @Override
    public void onMotionEvent(@NonNull TransformedMotionEvent event) {

    }

//// Touch/ Drawing events

    @Deprecated
    @Override
    public final void invalidate() {
        // Also triggers render() because GL content is not redrawn by View invalidation.
        super.invalidate();
        // enable instead the old invalidate()
        render();
    }

    /**
     * Same coalescing as GlGround, but the frame is requested through showState.callPreviewDirty.
     * Calls made while busy set hasBusyRedrawRequest, and postIdle replays them as a single
     * render.
     */
    @AnyThread
    public void render() {
        if (renderIdle) {
            renderIdle = false;
            if (willDrawUi) {
                postInvalidateUi();
            }
            showState.callPreviewDirty();
            post(postIdle);
        }
        else {
            hasBusyRedrawRequest = true;
        }
    }

    @Deprecated
    @Override
    public final void postInvalidate() {
        super.postInvalidate();
        render(); // enable instead the old postInvalidate()
    }

//// Props

    /**
     * If you use this, make sure that this is never null... (DummyLayer)
     * @param containerCallback the container for communications (e.g. undo, redo etc.)
     */
    @Deprecated
    @Override
    public void setLayerContainerCallback(LayerView containerCallback) {
        this.callback = containerCallback;
    }

    /**
     * {@link LayerI#setTransformation(Transformation)}
     * <p>In this type, I save a two safety layer, for data synchronizations
     * <p>This will be copied directly into TransformationUI and TransformationGlSafe
     * @param transformation the transformation to set
     */
    @MainThread
    @Override
    public void setTransformation(@NonNull Transformation transformation) {
        // The UI copy is updated before the GL copy; both come from the same argument in one
        // main-thread call.
        transformationUiSafe.set(transformation);
        transformationGlSafe.set(transformation);
        transformationInvalid();
    }

    private void transformationInvalid() {

    }

    /**
     * XML controlling not supported
     * @param context ...
     * @return this layer
     */
    @NonNull
    @Override
    public final View getView(Context context) {
        return this;
    }

    @WorkerThread
    public abstract void glSetup();

    /**
     * The GlDraw closure, which draws the incoming texture
     * @param incoming the incoming texture
     */
    @WorkerThread
    protected abstract void onDrawLayer(GlTexture incoming);

    /**
     * This layer generates no operator
     * @param stateHandler memory storage representing all current edit changes
     * @return always null
     */
    @Override
    public Operator generateOperator(@NonNull StateHandler stateHandler) {
        return null;
    }

    /**
     * There is no use for this
     * @param sourceRequestAnswer the SourceRequestAnswer, which can be handles after sdk responds
     */
    @Override
    public void onOperatorResult(SourceRequestAnswerI sourceRequestAnswer) {

    }

    /**
     * This type of layer will never have the asyncOperatorDirty cache
     * @return always false
     */
    @Override
    public boolean releaseOperatorDirtyFlag() {
        return false;
    }

    /**
     * This will respond clicks to a the source (TouchCanvas)
     * @param transformedMotionEvent motion event by reference
     * @return true, if consumed
     */
    @Override
    public boolean doRespondOnClick(@NonNull TransformedMotionEvent transformedMotionEvent) {
        return false;
    }

    public GlLayer(Context context) {
        super(context);

    }
}
