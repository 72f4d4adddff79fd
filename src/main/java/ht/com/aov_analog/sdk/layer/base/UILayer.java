/*
 * Base for a layer that is itself a view and paints through onDrawUI instead of an operator. The
 * operator-related LayerI methods are final no-ops, so generateOperator always returns null and
 * the dirty flag is always false. A new Transformation is stored and a UI redraw posted, and the
 * view's size is mirrored into stage for subclasses to draw against.
 */
package ht.com.aov_analog.sdk.layer.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.LayerView;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIView;

/**
 * Defining the UILayer base class, used for injecting a UI layer.
 * Drawing is done in {@link UILayer#onDrawUI(Canvas)} and requested with {@link UILayer#renderUi()}.
 */
public abstract class UILayer extends ImgLyUIView implements LayerI{

    /**
     * Starts as a default Transformation, so drawing before setTransformation still has a non-null
     * value.
     */
    protected Transformation transformation = new Transformation();
    protected Rect stage = new Rect();

    public UILayer(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_NONE, null);
        // Tells the View system that this view does no drawing of its own through onDraw.
        setWillNotDraw(true);
        setWillDrawUi(true);
    }

    @Override
    public void setTransformation(@NonNull Transformation transformation) {
        this.transformation = transformation;
        postInvalidateUi();
    }

    @Override
    @Deprecated
    public final Operator generateOperator(@NonNull StateHandler stateHandler){
        return null;
    }

    @Override
    @Deprecated
    public final void onOperatorResult(SourceRequestAnswerI operatorResult) {
    }

    @Override
    @Deprecated
    public final boolean releaseOperatorDirtyFlag() {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080 by 720 view gives stage (0, 0, 1080, 720), so stage always starts at the
        // origin.
        stage.set(0, 0, w, h);
    }

    @MainThread
    @Override
    public void onMotionEvent(@NonNull
                              TransformedMotionEvent transformedTouch) {
    }

    @Override
    @Deprecated
    public void setLayerContainerCallback(LayerView layerContainer) {
    }

    @Override
    @Deprecated
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Callable from any thread because it only posts a UI invalidation, as setTransformation also
     * does.
     */
    @AnyThread
    public void renderUi() {
        postInvalidateUi();
    }

    @NonNull
    @Override
    public final View getView(Context context) {
        // The layer is its own view, so the context argument is ignored.
        return this;
    }

    @Override
    @Deprecated
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    @Deprecated
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public abstract void onDrawUI(Canvas c);
}
