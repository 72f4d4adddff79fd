package ht.com.aov_analog.sdk.models.state;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.Log;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateObservable;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.EditorToolMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * The editor's tool stack. At the bottom is the tool menu; above it the main tool the user opened
 * and, above that, its sub tools (e.g. a color selection). The tool on top is the current one.
 * <p>
 * Closing a tool with accept keeps its changes, closing it with revert restores the state it was
 * opened with ({@link AbstractEditorTool#revertChanges()}). The panels follow the stack on
 * TOOL_STACK_CHANGED; {@link #isToolAccepted(AbstractEditorTool)} tells how a removed tool left.
 * The clicks of the title bar buttons are only announced here.
 */
public class EditorMenuState extends StateObservable<EditorMenuState.Event> {

    private final ArrayList<AbstractEditorTool> toolStack = new ArrayList<>();
    /**
     * How removed tools left the stack: true for accepted, false for reverted.
     */
    private final IdentityHashMap<AbstractEditorTool, Boolean> leftTools = new IdentityHashMap<>();

    public EditorMenuState() {
        super(Event.class);
    }

    /**
     * Opens a main tool: the tools above the menu are closed (keeping their changes) and the tool
     * becomes the current one. A tool menu given here becomes the bottom of the stack.
     */
    @MainThread
    public void openMainTool(@NonNull AbstractEditorTool tool) {
        boolean hasLeft;
        synchronized (toolStack) {
            if (tool instanceof EditorToolMenu) {
                if (!toolStack.isEmpty() && toolStack.get(0) == tool) {
                    return;
                }
                hasLeft = !toolStack.isEmpty();
                if (hasLeft) {
                    leftTools.put(toolStack.get(0), true);
                    toolStack.set(0, tool);
                } else {
                    toolStack.add(tool);
                }
            } else {
                ensureRootTool();
                if (getTop() == tool) {
                    return;
                }
                hasLeft = toolStack.size() > 1;
                while (toolStack.size() > 1) {
                    leftTools.put(toolStack.remove(toolStack.size() - 1), true);
                }
                push(tool);
            }
        }
        if (hasLeft) {
            notifyPropertyChanged(Event.LEAVE_TOOL);
        }
        notifyPropertyChanged(Event.ENTER_TOOL);
        notifyPropertyChanged(Event.TOOL_STACK_CHANGED);
    }

    /**
     * Opens a tool above the current one, e.g. a color selection of the current tool.
     */
    @MainThread
    public void openSubTool(@NonNull AbstractEditorTool tool) {
        synchronized (toolStack) {
            ensureRootTool();
            if (getTop() == tool) {
                return;
            }
            push(tool);
        }
        notifyPropertyChanged(Event.ENTER_TOOL);
        notifyPropertyChanged(Event.TOOL_STACK_CHANGED);
    }

    /**
     * Opens the tool of exactly this class as main tool, see {@link #findTool(Class)}.
     */
    @MainThread
    public void openMainToolByClass(@NonNull Class<? extends AbstractEditorTool> toolClass) {
        AbstractEditorTool tool = findTool(toolClass);
        if (tool != null) {
            openMainTool(tool);
        }
    }

    /**
     * Opens the tool of exactly this class as sub tool, see {@link #findTool(Class)}.
     */
    @MainThread
    public void openSubToolByClass(@NonNull Class<? extends AbstractEditorTool> toolClass) {
        AbstractEditorTool tool = findTool(toolClass);
        if (tool != null) {
            openSubTool(tool);
        }
    }

    /**
     * Closes the current tool and keeps its changes. The menu at the bottom stays.
     */
    @MainThread
    public void closeToolAndAccept() {
        AbstractEditorTool tool;
        synchronized (toolStack) {
            if (toolStack.size() <= 1) {
                return;
            }
            tool = toolStack.remove(toolStack.size() - 1);
            leftTools.put(tool, true);
        }
        notifyPropertyChanged(Event.ACCEPT_AND_LEAVE);
        notifyPropertyChanged(Event.LEAVE_TOOL);
        notifyPropertyChanged(Event.TOOL_STACK_CHANGED);
    }

    /**
     * Reverts the changes of the current tool and closes it. The menu at the bottom stays.
     */
    @MainThread
    public void closeToolAndRevert() {
        AbstractEditorTool tool;
        synchronized (toolStack) {
            if (toolStack.size() <= 1) {
                return;
            }
            tool = toolStack.get(toolStack.size() - 1);
        }
        tool.revertChanges();
        synchronized (toolStack) {
            toolStack.remove(tool);
            leftTools.put(tool, false);
        }
        notifyPropertyChanged(Event.CANCEL_AND_LEAVE);
        notifyPropertyChanged(Event.LEAVE_AND_REVERT_TOOL);
        notifyPropertyChanged(Event.TOOL_STACK_CHANGED);
    }

    /**
     * @return the tool on top of the stack; the menu is created if the stack is still empty.
     */
    @NonNull
    public AbstractEditorTool getCurrentTool() {
        synchronized (toolStack) {
            ensureRootTool();
            return getTop();
        }
    }

    /**
     * @return a copy of the stack, the menu first and the current tool last.
     */
    @NonNull
    public List<AbstractEditorTool> getToolStack() {
        synchronized (toolStack) {
            return Collections.unmodifiableList(new ArrayList<>(toolStack));
        }
    }

    /**
     * @return false if the tool left the stack reverted, true otherwise.
     */
    public boolean isToolAccepted(@NonNull AbstractEditorTool tool) {
        synchronized (toolStack) {
            Boolean accepted = leftTools.get(tool);
            return accepted == null || accepted;
        }
    }

    public void notifyAcceptClicked() {
        notifyPropertyChanged(Event.ACCEPT_CLICKED);
    }

    public void notifyCancelClicked() {
        notifyPropertyChanged(Event.CANCEL_CLICKED);
    }

    public void notifyCloseClicked() {
        notifyPropertyChanged(Event.CLOSE_CLICKED);
    }

    public void notifySaveClicked() {
        notifyPropertyChanged(Event.SAVE_CLICKED);
    }

    /**
     * Looks for the tool of exactly this class on the stack, then among the configured tools;
     * otherwise a new one is made with its public no-argument constructor.
     */
    private AbstractEditorTool findTool(@NonNull Class<? extends AbstractEditorTool> toolClass) {
        synchronized (toolStack) {
            for (AbstractEditorTool tool : toolStack) {
                if (tool.getClass() == toolClass) {
                    return tool;
                }
            }
        }
        for (ToolConfigInterface tool : getStateModel(PESDKConfig.class).getTools()) {
            if (tool.getClass() == toolClass) {
                return (AbstractEditorTool) tool;
            }
        }
        try {
            return toolClass.newInstance();
        } catch (Exception e) {
            Log.e("EditorMenuState", "Tool \"" + toolClass + "\" is neither configured nor creatable", e);
            return null;
        }
    }

    private void push(AbstractEditorTool tool) {
        leftTools.remove(tool);
        toolStack.add(tool);
    }

    private AbstractEditorTool getTop() {
        return toolStack.get(toolStack.size() - 1);
    }

    private void ensureRootTool() {
        if (toolStack.isEmpty()) {
            toolStack.add(new EditorToolMenu());
        }
    }

    @StateEvents
    public enum Event {
        ACCEPT_AND_LEAVE,
        CANCEL_AND_LEAVE,
        TOOL_STACK_CHANGED,
        ENTER_TOOL,
        LEAVE_TOOL,
        LEAVE_AND_REVERT_TOOL,
        ACCEPT_CLICKED,
        CANCEL_CLICKED,
        CLOSE_CLICKED,
        SAVE_CLICKED
    }
}
