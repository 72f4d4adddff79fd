/*
 * Keeps the tools whose panels are attached to this frame in step with the EditorMenuState tool
 * stack. Each onToolStackChanged call first detaches the panels of tools that are no longer on the
 * stack, passing whether the state marks the tool as accepted. It then attaches the panels of
 * stack tools not yet attached, in stack order. Panels receive the StateHandler found when the
 * view was attached to its window.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the panels of the tools on the editor's tool stack, the current one on top. Tools pushed
 * onto the stack get their panel attached; popped ones are detached.
 */
public class ToolContainer extends FrameLayout {

    /**
     * Tools whose panels are attached, in attach order; matched to the stack by reference, never
     * by equals.
     */
    private final ArrayList<AbstractEditorTool> attachedTools = new ArrayList<>();
    private StateHandler stateHandler;

    public ToolContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @MainThread
    public void onToolStackChanged(EditorMenuState menuState) {
        List<AbstractEditorTool> stack = menuState.getToolStack();
        // Tools compare equal by class, so the stack is matched by identity.
        for (int i = attachedTools.size() - 1; i >= 0; i--) {
            AbstractEditorTool tool = attachedTools.get(i);
            if (!containsInstance(stack, tool)) {
                // Going from the end keeps the indexes still to be visited valid after a removal.
                attachedTools.remove(i);
                tool.detachPanel(menuState.isToolAccepted(tool));
            }
        }
        // Detaching runs before attaching, so a tool replaced by another instance of its class
        // gives up its panel before the new panel is added.
        for (AbstractEditorTool tool : stack) {
            if (!containsInstance(attachedTools, tool)) {
                attachedTools.add(tool);
                // Passes the handler looked up in onAttachedToWindow, which is null if that lookup
                // threw.
                tool.attachPanel(this, stateHandler);
            }
        }
    }

    private static boolean containsInstance(List<AbstractEditorTool> list, AbstractEditorTool tool) {
        for (AbstractEditorTool item : list) {
            if (item == tool) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null when onAttachedToWindow found no StateHandler, so there is nothing to unregister.
        if (stateHandler != null) {
            stateHandler.unregisterSettingsEventListener(this);
        }
        super.onDetachedFromWindow();
    }
}
