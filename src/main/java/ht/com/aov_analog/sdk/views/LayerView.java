package ht.com.aov_analog.sdk.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIFrameContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stage of the editor: holds one child view per layer of the {@link LayerListSettings}, in layer
 * order, with the {@link UIOverlay} on top. It hands the image rect and the transformation to the
 * layers and routes touches to them in image coordinates. A tap on a layer that has a tool selects
 * the layer and opens its tool.
 */
public class LayerView extends ImgLyUIFrameContainer {

    private static final int OPERATOR_TASK_GROUP = ThreadUtils.generateGroupId("LayerOperators");

    private final UIOverlay uiOverlay;
    private final GestureDetector gestureDetector;
    /**
     * The layers in list order; replaced as a whole, so it can be read from any thread.
     */
    private volatile List<LayerI> layers = new ArrayList<>();
    private TransformedMotionEvent currentEvent;

    public LayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiOverlay = new UIOverlay(context);
        addView(uiOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectTappedLayer();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showState.notifyLayerDoubleTapped();
                return true;
            }
        });
    }

    /**
     * Rebuilds the children from the layer list: new layers are created, removed ones dropped and
     * the order follows the list.
     */
    @MainThread
    public void refreshList() {
        List<LayerListSettings.LayerSettings> list = getStateHandler().getStateModel(LayerListSettings.class).getLayerSettingsList();
        ArrayList<LayerI> newLayers = new ArrayList<>(list.size());
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            LayerI layer = list.get(i).getOrCreateLayer(getContext());
            View view = layer.getView(getContext());
            newLayers.add(layer);
            if (view == null) {
                continue;
            }
            if (getChildAt(index) != view) {
                if (view.getParent() == this) {
                    removeView(view);
                } else {
                    layer.setLayerContainerCallback(this);
                    Rect imageRect = showState.getImageRect();
                    if (!imageRect.isEmpty()) {
                        layer.setImageRect(imageRect);
                    }
                    layer.setTransformation(showState.getTransformation());
                }
                addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            index++;
        }
        layers = newLayers;
        // Everything after the layers but the overlay is a removed layer.
        for (int i = getChildCount() - 1; i >= index; i--) {
            if (getChildAt(i) != uiOverlay) {
                removeViewAt(i);
            }
        }
        if (getChildAt(getChildCount() - 1) != uiOverlay) {
            removeView(uiOverlay);
            addView(uiOverlay);
        }
    }

    @MainThread
    public void setImageRect(EditorShowState showState) {
        Rect imageRect = showState.getImageRect();
        if (!imageRect.isEmpty()) {
            for (LayerI layer : layers) {
                layer.setImageRect(imageRect);
            }
        }
    }

    @MainThread
    public void onTransformationChanged() {
        Transformation transformation = showState.getTransformation();
        for (LayerI layer : layers) {
            layer.setTransformation(transformation);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The view base may invalidate while it is constructed, before the overlay exists.
        if (uiOverlay != null) {
            uiOverlay.invalidate();
        }
    }

    /**
     * Layers never get raw touches; they get them through {@link #onTouchEvent(MotionEvent)}.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        currentEvent = TransformedMotionEvent.obtain(event, showState.getTransformation());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            showState.notifyLayerTouchStart();
        }
        // Top layer first; each layer decides itself whether it is being edited.
        List<LayerI> layers = this.layers;
        for (int i = layers.size() - 1; i >= 0; i--) {
            layers.get(i).onMotionEvent(currentEvent);
        }
        // After the layers, so a layer selected by this tap starts moving with the next gesture.
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            showState.notifyLayerTouchEnd();
        }
        return true;
    }

    /**
     * Runs, on a worker, the operator of every layer that asks for one and hands the result back to
     * the layer.
     */
    @AnyThread
    public void triggerOperatorsIfNeeded() {
        for (final LayerI layer : layers) {
            if (layer.releaseOperatorDirtyFlag()) {
                final Operator operator = layer.generateOperator(getStateHandler());
                if (operator != null) {
                    ThreadUtils.getWorker().addTaskToGroup(OPERATOR_TASK_GROUP, new ThreadUtils.WorkerThreadRunnable() {
                        @Override
                        public void run() {
                            operator.render(new Operator.Callback() {
                                @Override
                                public void onOperatorResult(Operator operator, SourceRequestAnswerI answer) {
                                    layer.onOperatorResult(answer);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Selects the top single layer (a sticker or text, not one of the editor's fixed layers) that
     * answers the tap, and opens its tool.
     */
    private void selectTappedLayer() {
        LayerListSettings layerListSettings = getStateHandler().getStateModel(LayerListSettings.class);
        List<LayerListSettings.LayerSettings> list = layerListSettings.getLayerSettingsList();
        for (int i = list.size() - 1; i >= 0; i--) {
            LayerListSettings.LayerSettings settings = list.get(i);
            LayerI layer = settings.getLayer();
            Class<? extends AbstractEditorTool> toolClass = settings.getLayerToolClass();
            if (!settings.isSingleton() && layer != null && toolClass != null && layer.doRespondOnClick(currentEvent)) {
                layerListSettings.setSelected(settings);
                EditorMenuState menuState = getStateHandler().getStateModel(EditorMenuState.class);
                if (menuState.getCurrentTool().getClass() != toolClass) {
                    menuState.openMainToolByClass(toolClass);
                }
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshList();
    }
}
