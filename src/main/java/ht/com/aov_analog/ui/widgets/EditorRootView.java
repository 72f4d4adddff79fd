/*
 * Root layout of the editor that blocks touches to itself and all its children while an export is
 * running. When attached it registers with the StateHandler found in its context, and it
 * unregisters when detached. A missing handler only prints a stack trace. onDisableStateChanged
 * sets the enabled flag from the progress state, and both touch methods check that flag.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ht.com.aov_analog.sdk.models.state.ProgressState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * The root view of the editor. The view will be enabled and disabled if an settings update is
 * posted.
 */
public class EditorRootView extends RelativeLayout {

    public EditorRootView(Context context) {
        this(context, null, 0);
    }

    public EditorRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditorRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this constructor enables the view explicitly; the other two rely on the default
        // enabled state.
        this.setEnabled(true);
    }

    // Listeners:
    @MainThread
    public void onDisableStateChanged(ProgressState progressState) {
        // Disabled for exactly as long as an export is reported running.
        this.setEnabled(!progressState.isExportRunning());
    }

    /**
     * When disabled, returning true intercepts every event, so children never receive it, and
     * onTouchEvent then consumes it.
     */
    @SuppressWarnings("RestrictTo")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Do not pass evens to children if disabled
        return isEnabled() ? super.onInterceptTouchEvent(event) : true;
    }

    @SuppressWarnings("RestrictTo")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Do not pass evens to children if disabled
        return isEnabled() ? super.onTouchEvent(event) : true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            // Registers this view as a settings event listener. The matching unregister happens in
            // onDetachedFromWindow.
            stateHandler.registerSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.unregisterSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        // The listener is removed before the superclass detaches the view.
        super.onDetachedFromWindow();
    }
}
