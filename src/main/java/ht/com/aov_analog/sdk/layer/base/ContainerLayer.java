package ht.com.aov_analog.sdk.layer.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.LayerView;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIFrameContainer;

/**
 * This is the base for Layer, which uses an own container to work based on UI-Views.
 * <p> For other Layer types take a look at {@link GlGround}, {@link GlLayer} or {@link CanvasLayer}
 * <p>Layer stands for the classes on top of the GlGround layer, on which different ui views are over each other.
 * They all have one fact in common, they touch events and the Image Transformation (panning, zooming rotating, flipping etc.)
 * <p>{@link ContainerLayer} is the base for the more complex UI-View Layers, which will draw on their View
 * <p>Your class should hold a complete UI-View, so you need to ensure, that it will fulfill FrameLayout.LayoutParams (as well with the custom layout params)
 * <p>Most functions will be called from Main Ui Thread. It listens through {@link LayerI#onMotionEvent(TransformedMotionEvent)}
 * <p>{@link ContainerLayer} doesn't has touch actions by itself
 * <p>In addition this can manage it's children on itself
 */
public abstract class ContainerLayer extends ImgLyUIFrameContainer implements LayerI {

    private LayerView callback;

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

    /**
     * This layer has no asyncOperatorDirty buffer
     * @return always false
     */
    @Override
    public boolean releaseOperatorDirtyFlag() {
        return false;
    }

    private boolean willClearEmptyRegion = false;

    /**
     * This sets the limited region when the Canvas should be clipped
     * @return If null, the Canvas won't be clipped
     */
    public RectF getLimitedRenderRegion() {
        return null;
    }

    /**
     * This should responds clear the region out of the content mask
     * @param canvas the Canvas on which the layer was drawn
     */
    protected void clearEmptyRegion(Canvas canvas) {

    }

    /**
     * This layer generates no operator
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

    /**
     * This is called when the operator was applied asynchronous.
     *
     * @param operatorAnswer the sdk asynchronous answer data
     */
    @Override
    public void onOperatorResult(SourceRequestAnswerI operatorAnswer) {

    }

    public void setWillClearEmptyRegion(boolean willClearEmptyRegion) {
        this.willClearEmptyRegion = willClearEmptyRegion;
    }

    /**
     * This is used, to load the transformation.
     * The layer will be rendered after this is called.
     *
     * @param transformation the current Transformation
     */
    @Override
    public void setTransformation(@NonNull Transformation transformation) {
        // The reference is stored, not copied.
        this.transformation = transformation;
        render();
    }

    /**
     * Unlike CanvasLayer and GlLayer, there is no coalescing: every call posts its own invalidate.
     * postInvalidate may be called from any thread.
     */
    @AnyThread
    public void render() {
        // super skips the final deprecated override; both paths end in the same View call.
        super.postInvalidate();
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
        // The stage is in this view's own coordinates, so its origin is always 0,0.
        super.onSizeChanged(w, h, oldw, oldh);
        stage.set(0, 0, w, h);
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
    @Deprecated
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // The clip is set before children are drawn, so dispatchDrawLayer output is limited to it;
        // clearEmptyRegion runs after the children.
        RectF clipRegion = getLimitedRenderRegion();
        if (clipRegion != null) {
            canvas.clipRect(clipRegion);
        }
        else if (willClearEmptyRegion){

        }
        dispatchDrawLayer(canvas); // regular draw dispatch
        if (willClearEmptyRegion)
            clearEmptyRegion(canvas);
    }

    /**
     * This is the layer onDraw, it will be called before clearEmptyRegion
     * @param canvas Canvas on which the dispatch is called
     */
    protected void dispatchDrawLayer(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

//// Props


    @Deprecated
    @Override
    public final void setLayerPaint(Paint paint) {
        super.setLayerPaint(paint);
    }

    /**
     * Always switches to a hardware layer; the paint, which may be null, is applied when the layer
     * is composited.
     */
    public void setRenderPaint(Paint paint) {
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * If you use this, make sure that this is never null...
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
    @Nullable
    @Override
    public final View getView(Context context) {
        return this;
    }

    public ContainerLayer(Context context) {
        super(context);
    }
}
