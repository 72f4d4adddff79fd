package ht.com.aov_analog.sdk.layer.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.LayerView;

/**
 * Defining the LayerI interface.
 * The {@link LayerI#generateOperator(StateHandler)} method is called to generate an {@link Operator} based
 * on the provided state. Finally the {@link LayerI#onOperatorResult(SourceRequestAnswerI)} receives the
 * operation result.
 */
public interface LayerI {

    /**
     *
     * On operator result receive the operator result. If the layer responsibility is to process
     * the image using an operator this is the place the {@link SourceRequestAnswerI} object can be casted
     * into a bitmap using {@link SourceRequestAnswerI#getAsBitmap()} and stored.
     *
     * @param operatorResult the completed operator result.
     */
    @AnyThread
    void onOperatorResult(SourceRequestAnswerI operatorResult);
    /**
     * Reports whether the layer wants a new operator. In OperatorLayer the call also clears the
     * request, so a second call returns false until the layer is flagged again.
     */
    boolean releaseOperatorDirtyFlag();

    /**
     * Generate the operator used to process data.
     *
     * @param stateHandler the state, all information are containing here.
     * @return the operator used to process this layer data.
     */
    @Nullable
    Operator generateOperator(@NonNull StateHandler stateHandler);

    /**
     * When returns true it indicates that the layer wanted to be drawn on the the original
     * crop rectangle, rather than the image size.
     * @return is relative to crop.
     */
    boolean isRelativeToCrop();
    /**
     * Receives the LayerView that hosts this layer.
     */
    void setLayerContainerCallback(LayerView layerContainer);

    /**
     * Responds to the touch event. When the layer consumed the touch, it should return true.
     * @param preTransformedTouch the touch event.
     * @return is event consumed.
     */
    @MainThread
    boolean doRespondOnClick(@NonNull TransformedMotionEvent preTransformedTouch);

    /**
     * Unlike doRespondOnClick this returns nothing, so it cannot mark the touch as consumed.
     */
    @MainThread
    void onMotionEvent(@NonNull TransformedMotionEvent transformedTouch);
    /**
     * When a transform state changes the {@link Transformation} itself is being send to the layer
     * and this is the place the layer receives it and saves it.
     *
     * @param transformation the dirty transformation object.
     */
    @MainThread
    void setTransformation(@NonNull Transformation transformation);
    /**
     * May return null when the layer has no view of its own. UILayer always returns itself.
     */
    @Nullable
    View getView(Context context);

    /**
     * Receives the new image rect of the layer.
     * @param imageRect the size of the layer.
     */
    @MainThread
    void setImageRect(@NonNull Rect imageRect);
}
