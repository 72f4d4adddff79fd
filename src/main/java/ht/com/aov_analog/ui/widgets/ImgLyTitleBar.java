/*
 * Shows the title of the editor's current tool in a white, centred text view on top of the bar.
 * When attached, the bar finds the StateHandler in its view context, keeps its EditorMenuState and
 * registers itself as a settings event listener. onMenuStateEnter and onMenuStateLeave then
 * refresh the text, and detaching unregisters the bar and drops the state. If no StateHandler is
 * found, the stack trace is printed and the title text is left unchanged.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;

/**
 * Title bar of the editor. It holds the cancel and accept buttons given in the layout and shows
 * the title of the current tool.
 */
public class ImgLyTitleBar extends RelativeLayout {

    private final TextView titleView;
    /**
     * Null while detached or when no StateHandler was found; updateTitle then leaves the text as
     * it is.
     */
    private EditorMenuState menuState;

    public ImgLyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgLyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on both axes of the bar, independent of the other children the layout places in
        // it.
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
    }

    @MainThread
    public void onMenuStateEnter() {
        updateTitle();
    }

    @MainThread
    public void onMenuStateLeave() {
        updateTitle();
    }

    private void updateTitle() {
        // With no state or no current tool the previous title stays instead of being cleared.
        AbstractEditorTool tool = menuState != null ? menuState.getCurrentTool() : null;
        if (tool != null) {
            titleView.setText(tool.getTitle());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            menuState = stateHandler.getStateModel(EditorMenuState.class);
            stateHandler.registerSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        // Fills the title at once, so it is right before the first menu state event arrives.
        updateTitle();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            StateHandler.findInViewContext(getContext()).unregisterSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared so that a detached bar no longer reads the menu state of the screen it left.
        menuState = null;
        super.onDetachedFromWindow();
    }
}
