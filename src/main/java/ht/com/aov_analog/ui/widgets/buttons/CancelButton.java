/*
 * Shows the editor's cancel action, hides it for tools that are not cancelable, and reports clicks
 * to EditorMenuState. The button registers with the StateHandler found from its context while
 * attached to a window, and holds the EditorMenuState model only for that period. Its event
 * accessor calls onToolChanged on the main thread. onClick sends a close notification for an
 * EditorToolMenu and a cancel notification for any other tool.
 */
package ht.com.aov_analog.ui.widgets.buttons;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.EditorToolMenu;
import ht.com.aov_analog.ui.widgets.AutoRotateImageSource;

public class CancelButton extends AutoRotateImageSource implements View.OnClickListener {

    /**
     * Set only while attached and registered; null before the first attach, after detach, or when
     * no StateHandler was found.
     */
    private EditorMenuState settings;

    private void init() {
        // The icon never changes after init; only visibility follows the current tool.
        setImageSource(ImageSource.create(R.drawable.imgly_icon_cancel));
        setOnClickListener(this);
    }

    public CancelButton(Context context) {
        super(context);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @MainThread
    protected void onToolChanged() {
        AbstractEditorTool currentTool = settings != null ?
                settings.getCurrentTool() : null;

        // Without settings, or without an attached current tool, the visibility is left as it is.
        if (currentTool != null && currentTool.isAttached()) {
            setVisibility(currentTool.isCancelable() ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // A missing StateHandler is only printed, leaving settings null so clicks do nothing.
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
            settings = stateHandler.getStateModel(EditorMenuState.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.unregisterSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared after unregistering, so later clicks or tool changes are ignored.
        settings = null;
    }

    @Override
    public void onClick(View v) {
        if (settings != null) {
            // A null current tool fails instanceof, so it leads to notifyCancelClicked.
            if (settings.getCurrentTool() instanceof EditorToolMenu) {
                settings.notifyCloseClicked();
            } else {
                settings.notifyCancelClicked();
            }
        }
    }
}
