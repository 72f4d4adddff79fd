/*
 * Top-level menu tool shown with MenuToolPanel. enterTool hands a chosen tool to EditorMenuState
 * as the main tool, and globalUndo and globalRedo run the base undo and redo at history level 0
 * with no settings classes. Its empty settings array is non-null, so those base calls are not
 * skipped.
 */
package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.MenuToolPanel;

public class EditorToolMenu extends AbstractEditorTool {

    @Override
    @MainThread
    public View attachPanel(@NonNull ViewGroup panelRoot, @NonNull StateHandler stateHandler) {
        return super.attachPanel(panelRoot, stateHandler);
    }

    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[0];
    }

    /**
     * Icon resource 0 is passed as is, and the title comes from the photo editor title string.
     */
    public EditorToolMenu() {
        super(R.string.imgly_photo_editor_title, 0, MenuToolPanel.class);
    }

    @MainThread
    public void enterTool(ToolConfigInterface tool) {
        // Tools that are not AbstractEditorTool instances are ignored without any feedback.
        if (!(tool instanceof AbstractEditorTool)) {
            return;
        }
        getStateHandler().getStateModel(EditorMenuState.class).openMainTool((AbstractEditorTool) tool);
    }

    /**
     * Calls update with an empty settings list and then undo on level 0.
     */
    public void globalUndo() {
        undoLocalState();
    }

    public void globalRedo() {
        redoLocalState();
    }

    /**
     * Level 0 is where the base undo and redo act; the other tools shown use level 1.
     */
    @Override
    protected int getHistoryLevel() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<EditorToolMenu> CREATOR = new Parcelable.Creator<EditorToolMenu>() {
        public EditorToolMenu createFromParcel(Parcel in) {
            return new EditorToolMenu(in);
        }

        public EditorToolMenu[] newArray(int size) {
            return new EditorToolMenu[size];
        }
    };

    protected EditorToolMenu(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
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

    @Override
    public boolean isLock() {
        return false;
    }
}
