package ht.com.aov_analog.sdk.views.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * Base view of the editor layers. It finds the StateHandler of its context on construction,
 * registers itself for events while attached, and may draw on the shared UI overlay through
 * {@link #onDrawUI(Canvas)}.
 */
public class ImgLyUIView extends View {

    protected EditorShowState showState;
    protected final float uiDensity;
    /**
     * When true, {@link #onDrawUI(Canvas)} is drawn by the UI overlay.
     */
    protected boolean willDrawUi = false;
    private final StateHandler stateHandler;

    public ImgLyUIView(Context context) {
        this(context, null);
    }

    public ImgLyUIView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgLyUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        uiDensity = getResources().getDisplayMetrics().density;
        try {
            stateHandler = StateHandler.findInViewContext(context);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            throw new RuntimeException(e);
        }
        showState = stateHandler.getStateModel(EditorShowState.class);
    }

    @NonNull
    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public void setWillDrawUi(boolean willDrawUi) {
        this.willDrawUi = willDrawUi;
    }

    public boolean isWillDrawUi() {
        return willDrawUi;
    }

    /**
     * Asks the UI overlay to redraw, which calls {@link #onDrawUI(Canvas)} of every drawing layer.
     */
    @AnyThread
    public void postInvalidateUi() {
        showState.invalidateUiOverlay();
    }

    /**
     * Draws the layer's UI (handles, frames) on the overlay, in this view's coordinates.
     */
    @MainThread
    public void onDrawUI(Canvas canvas) {
    }

    @MainThread
    protected void onAttachedToUI(StateHandler stateHandler) {
    }

    @MainThread
    protected void onDetachedFromUI(StateHandler stateHandler) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stateHandler.registerSettingsEventListener(this);
        onAttachedToUI(stateHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        stateHandler.unregisterSettingsEventListener(this);
        onDetachedFromUI(stateHandler);
        super.onDetachedFromWindow();
    }
}
