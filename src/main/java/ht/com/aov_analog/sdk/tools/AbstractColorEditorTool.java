package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.ui.panels.ColorOptionToolPanel;

import java.util.List;

/**
 * Tool that edits one color and reports every change, with its enum type, to an OnColorSelected
 * listener.
 */
public abstract class AbstractColorEditorTool<T extends Enum> extends AbstractEditorTool {
    private final SaveState saveState = new SaveState();
    protected final T type;
    private int color;
    private OnColorSelected<T> listener = null;

    /**
     * Initializes a new AbstractColorEditorTool using string resource ID.
     *
     * @param nameResource the resource ID of the tool name.
     * @param listener     listener which is called when new color was selected.
     * @param type         the type of this tool. This value is passed to the listener, so you don't need to keep reference to this tool.
     * @param color        color value to initialize this tool with.
     */
    public AbstractColorEditorTool(@StringRes int nameResource, T type, int color, OnColorSelected<T> listener) {
        super(nameResource, R.drawable.imgly_icon_tool_text, ColorOptionToolPanel.class);
        this.listener = listener;
        this.type = type;
        this.color = color;
    }

    protected AbstractColorEditorTool(Parcel in, OnColorSelected listener) {
        super(in);
        // Reads in the order writeToParcel writes: superclass data, then type, then color. The
        // cast to T is unchecked.
        this.type = (T) in.readSerializable();
        this.color = in.readInt();
        this.listener = listener;
    }

    @Override
    protected void saveInitialState() {
        // Replaces the history-based version; only the color is kept, not the shared history.
        saveState.color = this.color;
    }

    @Override
    protected void revertToInitialState() {
        // Reverting goes through setColor, so the listener is told the restored color. Before
        // saveInitialState has run, this restores 0.
        setColor(saveState.color);
    }

    @Override
    public void saveLocalState() {
        // No local state to save
    }

    @Override
    public void redoLocalState() {
        // No local state to redo
    }

    @Override
    public void undoLocalState() {
        // No local state to undo
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isAcceptable() {
        return true;
    }

    /**
     * Set a new color for this tool.
     *
     * @param color the new color.
     */
    public void setColor(int color) {
        this.color = color;
        // Needs a non-null listener; with null this throws NullPointerException.
        listener.setColor(color, type);
    }

    public int getColor() {
        return color;
    }

    /**
     * Get list of all available colors for this tool.
     *
     * @return List of available colors
     */
    @NonNull
    public List<? extends ColorConfigInterface> getColorList() {
        return getColorList(getConfig());
    }

    @NonNull
    public abstract List<? extends ColorConfigInterface> getColorList(PESDKConfig config);

    @Override
    public void detachPanel(boolean saveState) {
        super.detachPanel(saveState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must match the Parcel constructor.
        dest.writeSerializable(this.type);
        dest.writeInt(this.color);
    }

    /**
     * Callbacks on color changes of AbstractColorEditorTool.
     */
    public interface OnColorSelected<T extends Enum> {

        /**
         * Called when color was changed
         *
         * @param color color which was selected
         * @param obj   object, which invoked this change
         */
        void setColor(int color, T obj);
    }

    private class SaveState {
        int color = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
