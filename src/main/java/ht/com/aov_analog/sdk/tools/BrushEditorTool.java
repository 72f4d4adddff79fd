/*
 * Brush tool that reads and writes color, size and hardness on the BrushLayerSettings model, which
 * attachPanel fetches from the StateHandler together with LayerListSettings. attachPanel also
 * registers the tool as a settings event listener, and detachPanel unregisters it before the base
 * detach, so the two must stay paired. History works at level 1 over BrushLayerSettings:
 * afterMotionComplete saves it and goBackwards undoes it. Color picking opens a private
 * ColorSelection sub-tool through EditorMenuState.
 */
package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.R;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.BrushToolPanel;

import java.util.List;

public class BrushEditorTool extends AbstractEditorTool {

    /**
     * Both stay null until attachPanel, so the getters, setters and bringToFront throw
     * NullPointerException before then.
     */
    BrushLayerSettings brushSettings;
    LayerListSettings layerListSettings;

    @Override
    public Feature feature() {
        return Feature.BRUSH;
    }

    /**
     * The base class reads this from a field initializer, before this class's constructor body
     * runs, so it must not depend on instance fields.
     */
    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                BrushLayerSettings.class
        };
    }

    public int getBrushColor() {
        return brushSettings.getBrushColor();
    }

    public void setBrushColor(int color) {
        brushSettings.setBrushColor(color);
    }

    public float getBrushSize() {
        return brushSettings.getBrushSize();
    }

    public void setBrushSize(float size) {
        brushSettings.setBrushSize(size);
    }

    public float getBrushHardness() {
        return brushSettings.getBrushHardness();
    }

    public void setBrushHardness(float hardness) {
        brushSettings.setBrushHardness(hardness);
    }

    public BrushEditorTool(@StringRes int name, @DrawableRes int icon) {
        this(name, icon, BrushToolPanel.class);
    }

    public BrushEditorTool(@StringRes int name, @DrawableRes int icon, @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(name, icon, panelClass);
    }

    /**
     * The listener receives the picked color with forType when the sub-tool's setColor runs.
     * ColorSelection never touches brushSettings, so the caller must apply the color itself, for
     * example through setBrushColor.
     */
    public void openColorSelection(COLOR_TYPE forType, int currentColor, AbstractColorEditorTool.OnColorSelected<COLOR_TYPE> listener) {
        ColorSelection selection = new ColorSelection(forType, currentColor, listener);
        getStateHandler().getStateModel(EditorMenuState.class).openSubTool(selection);
    }

    /**
     * The base calls update and then undo on level 1 with BrushLayerSettings as the settings list.
     */
    public void goBackwards() {
        undoLocalState();
    }

    public void bringToFront() {
        layerListSettings.bringLayerToFront(brushSettings);
    }

    @Override
    public View attachPanel(@NonNull ViewGroup panelRoot, @NonNull StateHandler stateHandler) {
        // The base call must run first, since it stores the StateHandler that getStateHandler
        // returns below.
        View attachedView = super.attachPanel(panelRoot, stateHandler);
        brushSettings = getStateHandler().getStateModel(BrushLayerSettings.class);
        layerListSettings = getStateHandler().getStateModel(LayerListSettings.class);
        stateHandler.registerSettingsEventListener(this);

        return attachedView;
    }

    /**
     * Invoked by the event accessor's timer after a touch end or revert, so a completed motion is
     * saved as a history step at level 1.
     */
    protected void afterMotionComplete() {
        saveLocalState();
    }

    @Override
    public void detachPanel(boolean saveState) {
        StateHandler stateHandler = getStateHandler();
        // This is null when the panel was never attached, and then there is nothing to unregister.
        if (stateHandler != null) {
            stateHandler.unregisterSettingsEventListener(this);
        }

        super.detachPanel(saveState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<BrushEditorTool> CREATOR = new Parcelable.Creator<BrushEditorTool>() {
        public BrushEditorTool createFromParcel(Parcel in) {
            return new BrushEditorTool(in);
        }

        public BrushEditorTool[] newArray(int size) {
            return new BrushEditorTool[size];
        }
    };

    /**
     * The base constructor restores the panel class and rechecks the BRUSH feature.
     */
    protected BrushEditorTool(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    public enum COLOR_TYPE {
        BRUSH_COLOR
    }

    /**
     * Color sub-tool that lists the brush palette from the config and forwards the chosen color to
     * the listener with its COLOR_TYPE.
     */
    private static class ColorSelection extends AbstractColorEditorTool<COLOR_TYPE> {

        ColorSelection(COLOR_TYPE type, int currentColor, OnColorSelected<COLOR_TYPE> listener) {
            super(R.string.imgly_tool_name_brush_color, type, currentColor, listener);
        }

        @Override
        @NonNull
        public List<? extends ColorConfigInterface> getColorList(PESDKConfig config) {
            return config.getBrushColors();
        }

        @Override
        public boolean isLock() {
            return false;
        }

        public static final Parcelable.Creator<ColorSelection> CREATOR = null;
    }
}
