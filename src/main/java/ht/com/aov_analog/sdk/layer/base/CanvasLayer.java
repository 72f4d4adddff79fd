package ht.com.aov_analog.sdk.layer.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.LayerView;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIView;

/**
 * This is the base for Layer, which just render a Canvas on same SurfaceView
 * It will manage redraw requests and saves from possible Slow Down
 * <p> For other Layer types take a look at {@link GlGround}, {@link GlLayer} or {@link ContainerLayer}
 * <p>Layer stands for the classes on top of the GlGround layer, on which different ui views are over each other.
 * They all have one fact in common, they touch events and the Image Transformation (panning, zooming rotating, flipping etc.)
 * <p>{@link CanvasLayer} is the base for the more complex pure Drawing Layers, which will
 * draw only with Canvas. There will be no view hierarchy. Instead it will manage redraws by itself
 * <p>Most functions will be called from Main Ui Thread
 * <p>{@link CanvasLayer} doesn't has touch actions by itself
 */
public abstract class CanvasLayer extends ImgLyUIView implements LayerI {

    protected LayerView callback; // Deprecated..

    /**
     * This suggested image transformation of the {@link ht.com.aov_analog.sdk.Csdk}.
     * Will be set in {@link #setTransformation(Transformation)}
     * It should be the reference for Transformations
     */
    protected Transformation transformation = new Transformation();

    /**
     * This rectangle is the drawable Layer pixel rectangle.
     * It should be the Stage on which image is displayed
     * updated in {@link #onSizeChanged(int, int, int, int)}
     */
    protected Rect stage = new Rect();

    private boolean willClearEmptyRegion = false;

    /**
     * These flags help to prevent possible slowdown realized on huge async renders
     */
    private volatile boolean renderIdle = true; // Read and set on any Thread
    private volatile boolean hasBusyRedrawRequest = false; // Read and set on any Thread

    /**
     * This sets the limited region when the Canvas should be clipped
     * @return If null, the Canvas won't be clipped
     */
    public RectF getLimitedRenderRegion() {
        // Default of null leaves the Canvas unclipped; subclasses override to limit drawing.
        return null;
    }

    /**
     * This is the regular onDraw callback
     * @param canvas the Canvas, clipped to {@link #getLimitedRenderRegion()} if set
     */
    public abstract void onDrawLayer(Canvas canvas);

    /**
     * This layer has no asyncOperatorDirty buffer
     * @return always false
     */
    @Override
    public boolean releaseOperatorDirtyFlag() {
        return false;
    }

    /**
     * Read in onDraw, so a change takes effect on the next draw.
     */
    public void setWillClearEmptyRegion(boolean willClearEmptyRegion) {
        this.willClearEmptyRegion = willClearEmptyRegion;
    }

    /**
     * This should responds clear the region out of the content mask if needed
     * @param canvas the Canvas on which the layer was drawn
     */
    protected void clearEmptyRegion(Canvas canvas) {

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

    @Override
    public void onOperatorResult(SourceRequestAnswerI answer) {

    }

    @Override
    public Operator generateOperator(@NonNull StateHandler stateHandler) {
        return null;
    }

    @MainThread
    @Override
    public void setTransformation(@NonNull Transformation transformation) {
        // The reference is stored, not copied, so later changes to the passed object show up on
        // the next draw.
        this.transformation = transformation;
        transformationInvalid();
    }

    private void transformationInvalid() {
        render();
    }

    /**
     * Coalesces redraws: at most one invalidateRunnable is posted at a time. Calls made while it
     * is pending only set hasBusyRedrawRequest. For example, three calls before it runs give one
     * invalidate now and exactly one more after it.
     */
    @AnyThread
    public void render() {
        // Computed before the idle check; the |= keeps a pending request set until
        // invalidateRunnable clears it.
        hasBusyRedrawRequest |= !renderIdle;
        if (renderIdle) {
            renderIdle = false;
            if (willDrawUi) {
                postInvalidateUi();
            }
            post(invalidateRunnable);
        }
    }

    private final ThreadUtils.MainThreadRunnable invalidateRunnable = new ThreadUtils.MainThreadRunnable() {
        @Override
        @MainThread
        public void run() {
            // Idle is restored first so the render() call below can post again.
            renderIdle = true;
            // Calls the View invalidate directly instead of the final deprecated override.
            CanvasLayer.super.invalidate();
            if (hasBusyRedrawRequest) {
                hasBusyRedrawRequest = false;
                render();
            }
        }
    };

    @Deprecated
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

//// Touch/ Drawing events

    /**
     * Updates the stage to the new size of this view
     * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stage.set(0, 0, w, h);
    }

    @Override
    @MainThread
    public void onMotionEvent(@NonNull TransformedMotionEvent event) {

    }

    @Deprecated
    @Override
    public final void invalidate() {
        super.invalidate();
    }

    @Deprecated
    @Override
    public final void postInvalidate() {
        super.postInvalidate();
    }

    /**
     * Clips to the limited render region, draws the layer and clears the empty region if enabled.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // The clip is applied first so both onDrawLayer and clearEmptyRegion stay inside it;
        // clearing runs only after the layer has drawn.
        RectF clipRegion = getLimitedRenderRegion();
        if (clipRegion != null) {
            canvas.clipRect(clipRegion);
        }
        else if (willClearEmptyRegion){

        }
        super.onDraw(canvas);
        onDrawLayer(canvas);
        if (willClearEmptyRegion)
            clearEmptyRegion(canvas);
        // Called after every draw, including when onDrawLayer drew nothing.
        showState.glPreviewRendered();
    }

//// Props


    @Deprecated
    @Override
    public final void setLayerPaint(Paint paint) {
        super.setLayerPaint(paint);
    }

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
     * XML controlling not supported
     * @param context ...
     * @return this layer
     */
    @NonNull
    @Override
    public final View getView(Context context) {
        return this;
    }

    public CanvasLayer(Context context) {
        super(context);
        // A hardware layer caches the drawing between invalidates. Clearing the will-not-draw flag
        // ensures onDraw is called at all.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWillNotDraw(false);
    }
}
