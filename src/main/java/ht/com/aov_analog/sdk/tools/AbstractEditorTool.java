package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.R;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.constant.ERROR;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * Base of editor tools. It owns a lazily created panel and works on one level of the shared
 * HistoryState.
 */
public abstract class AbstractEditorTool extends AbstractConfig implements ToolConfigInterface {
    /**
     * These initializers call overridable methods during construction, before subclass fields
     * exist. Overrides of getHistoryLevel and getHistorySettings must therefore return constants.
     */
    @IntRange(from = 0)
    protected int toolHistoryLevel = getHistoryLevel();
    protected Class<? extends Settings>[] historySettings = getHistorySettings();
    @NonNull
    protected final Class<? extends AbstractToolPanel> panelClass;
    private AbstractToolPanel panel;
    private StateHandler stateHandler;

    protected AbstractEditorTool(Parcel in) {
        super(in);
        // Read after AbstractConfig's data, in writeToParcel order. The panel is not parcelled and
        // is created again on attach.
        panelClass = (Class) in.readSerializable();
        panel = null;
        ERROR.throwIfFeatureNotAvailable(feature());
    }

    /**
     * Mark the start of a history block which belongs to this tool.
     * <p/>
     * AbstractEditorTool will automatically try to remove this block from the global history on
     * {@link #attachPanel(ViewGroup, StateHandler)} and restore this block on
     * {@link #revertChanges()}
     */
    protected final void setupHistory() {
        // Without a state handler there is no history, so nothing is removed.
        final HistoryState history = getHistoryState();
        if (history == null) {
            return;
        }
        //remove any previous states
        history.removeAll(toolHistoryLevel);
    }

    @MainThread
    public AbstractEditorTool(@StringRes int nameResource, @DrawableRes int iconResource, @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(nameResource, iconResource);
        this.panelClass = panelClass;
        // feature() is called from the constructor, so overrides must not rely on subclass fields.
        ERROR.throwIfFeatureNotAvailable(feature());
    }

    /**
     * @return false, this tool doesn't support being selected.
     */
    @Override
    @MainThread
    public boolean isSelectable() {
        return false;
    }

    @Deprecated
    protected final boolean isRevertible() {
        Log.w("DEPRECATED", "Method AbstractEditorTool.isRevertible() is removed since v5.0, please use isCancelable() and isAcceptable() instead.");
        return isClickable();
    }

    /**
     * Save the initial state of this tool before the user can edit anything.
     */
    protected void saveInitialState() {
        // getHistorySettings may return null. This check turns that into an error before any state
        // is saved.
        if (historySettings == null) {
            throw new RuntimeException("You need to call setupHistory before you can call saveInitialState");
        }

        HistoryState history = getHistoryState();
        if (history != null) {
            // Initial and end states go one level below the tool's own level. With the default
            // level 1, they land on level 0 while local states use level 1.
            history.updateMissingStates(toolHistoryLevel - 1, historySettings);
        }
    }

    /**
     * Save the current state of this tool (the previously initialized states),
     * so we can later switch backwards and forwards in the global history,
     * starting at the end of this history block.
     */
    protected void saveEndState() {
        HistoryState history = getHistoryState();
        if (history != null) {
            history.save(toolHistoryLevel - 1, historySettings);
        }
    }

    /**
     * Revert all changes done to back to the initial state.
     */
    protected void revertToInitialState() {
        HistoryState history = getHistoryState();
        if (history != null) {
            history.revertToInitial(toolHistoryLevel);
        }
    }

    /**
     * Save the current settings and history states of this tool to
     * the history.
     */
    public void saveLocalState() {
        HistoryState history = getHistoryState();
        // Each local history method does nothing when the tool is not attached or historySettings
        // is null.
        if (history != null && historySettings != null) {
            history.save(toolHistoryLevel, historySettings);
        }
    }

    /**
     * Restore the next history block belonging to this tool.
     */
    public void redoLocalState() {
        HistoryState history = getHistoryState();
        if (history != null && historySettings != null) {
            history.redo(toolHistoryLevel);
        }
    }

    /**
     * Restore the previous history block belonging to this tool
     */
    public void undoLocalState() {
        HistoryState history = getHistoryState();
        if (history != null && historySettings != null) {
            // The current settings are written to this level before undo steps back.
            history.update(toolHistoryLevel, historySettings);
            history.undo(toolHistoryLevel);
        }
    }

    /**
     * List of History Settings this tool should look out for when calling save/redo/undo actions
     *
     * @note Override this method to add/remove Settings as you please
     */
    @Nullable
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[0];
    }

    /**
     * The Level of History this tool is handling.
     */
    @IntRange(from = 0)
    protected int getHistoryLevel() {
        return 1;
    }

    /**
     * Refresh the view of this tool's panel.
     */
    @Override
    @MainThread
    public void refreshPanel() {
        // Refreshes only once the panel is attached and initialised; otherwise the call is
        // dropped.
        if (isReady()) {
            panel.refresh();
        }
    }

    @Nullable
    protected HistoryState getHistoryState() {
        if (stateHandler == null) {
            return null;
        }
        return stateHandler.getStateModel(HistoryState.class);
    }

    /**
     * @return Whether this tool is attached to the panel.
     */
    @MainThread
    public boolean isAttached() {
        return panel != null && panel.isAttached();
    }

    /**
     * @return Whether this tool is attached to the panel and ready to use.
     */
    @MainThread
    public boolean isReady() {
        return panel != null && panel.isAttached() && panel.isInited();
    }

    /**
     * @return view which is shown when this tool is active.
     */
    @VisibleForTesting
    public View getPanelView() {
        return panel != null ? panel.toolView : null;
    }

    /**
     * Attach this tool to the given layout container.
     *
     * @param panelRoot the root view which holds the tool view
     * @return root view of the tool if attached
     */
    @MainThread
    public View attachPanel(@NonNull ViewGroup panelRoot, @NonNull StateHandler stateHandler) {
        // Must be set before setupHistory, which reads the history through it.
        this.stateHandler = stateHandler;
        setupHistory();
        // The panel is created once and reused until detachPanel clears it. panelClass needs an
        // accessible no-argument constructor. If instantiation fails, panel stays null and the
        // attach call below throws NullPointerException.
        if (panel == null) {
            try {
                panel = panelClass.newInstance();
                panel.init(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return panel.attach(panelRoot);
    }

    @Override
    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public PESDKConfig getConfig() {
        // Requires attachPanel to have run; stateHandler is null before that.
        return stateHandler.getStateModel(PESDKConfig.class);
    }

    @Override
    public void revertChanges() {
        revertToInitialState();
    }

    @Override
    @MainThread
    public void detachPanel(boolean saveState) {
        if (isAttached()) {
            panel.detach(saveState);
            // Cleared so the next attachPanel builds a new panel. A panel that is not attached is
            // left in place, and the state handler is kept.
            panel = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.panelClass);
    }

    // Tools of the same class are considered equal
    @Override
    public boolean equals(Object o) {
        // Any two instances of the same concrete class are equal, whatever their state.
        return this == o || o != null && getClass() == o.getClass();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the feature which can be used for this tool.
     *
     * @return Feature of this tool.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public Feature feature() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_tool;
    }

    @Override
    public int getVerticalLayout() {
        return 0;
    }

    @Override
    public boolean isAcceptable() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
