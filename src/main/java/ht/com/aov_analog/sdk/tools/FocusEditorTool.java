/*
 * Editor tool for the focus effect that passes mode and intensity reads and writes through to a
 * FocusSettings model taken from the state handler. attachPanel assigns that model, so it must run
 * before getFocusMode, setFocusMode, setIntensity or getIntensity; until then the field is null
 * and each of those four calls throws a NullPointerException. Both setters mark the preview dirty
 * after changing the model. Undo history names FocusSettings only, at level 1, and parceling
 * carries no state beyond what the base class writes.
 */
package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.FocusToolPanel;

public class FocusEditorTool extends AbstractEditorTool {

    /**
     * Values are stored in FocusSettings by setFocusMode and read back by getFocusMode.
     */
    public enum MODE {
        NO_FOCUS,
        RADIAL,
        LINEAR
    }

    /**
     * Stays null until attachPanel, and a tool rebuilt from a Parcel starts with it null again.
     */
    private FocusSettings settings = null;


    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        // FocusSettings is the only model this tool names for history snapshots.
        return new Class[]{FocusSettings.class};
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    public final Feature feature() {
        return Feature.FOCUS;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    // CONSTRUCTORS //////////////////////////////////////////////////////

    public FocusEditorTool(@StringRes int name, @DrawableRes int icon) {
        super(name, icon, FocusToolPanel.class);
    }


    public FocusEditorTool(@StringRes int name, @DrawableRes int icon, @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(name, icon, panelClass);
    }


    @NonNull
    public MODE getFocusMode() {
        return settings.getFocusMode();
    }

    /**
     * Sets the mode for the focus tool.
     *
     * @param mode the new mode
     * @see MODE
     * @see #getFocusMode()
     */
    public void setFocusMode(final MODE mode) {
        settings.setFocusMode(mode);
        // Changing the mode alone does not refresh anything; callPreviewDirty flags the preview so
        // it is redrawn with the new mode.
        settings.callPreviewDirty();
    }

    /**
     * Sets the intensity of the focus effect
     *
     * @param intensity between 0.0 and 1.0
     */
    public void setIntensity(final float intensity) {
        settings.setIntensity(intensity);
        settings.callPreviewDirty();
    }

    /**
     * Returns the intensity of the focus effect
     *
     * @return 0.0 to 1.0
     */
    public float getIntensity() {
        return settings.getFocusIntensity();
    }

    @Override
    public View attachPanel(@NonNull ViewGroup container, @NonNull StateHandler state) {
        View panel = super.attachPanel(container, state);
        // Assigns the model that every focus accessor reads; calling them before this point finds
        // the field null.
        settings = getStateHandler().getStateModel(FocusSettings.class);
        return panel;
    }

    @Override
    public void detachPanel(boolean saveState) {
        // Only delegates to the base; unlike FrameEditorTool it does not mark the preview dirty on
        // detach.
        super.detachPanel(saveState);
    }

    // PARCELABLE //////////////////////////////////////////////////////

    /**
     * Simple {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Helper constructor which reads the values from the parcel
     *
     * @param in the parcel to read
     */
    protected FocusEditorTool(final Parcel in) {
        super(in);
    }

    /**
     * Simple {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the tool through the protected Parcel constructor, which restores only base class
     * state; settings stays null until the next attachPanel.
     */
    public static final Parcelable.Creator<FocusEditorTool> CREATOR = new Parcelable.Creator<FocusEditorTool>() {
        @Override
        public FocusEditorTool createFromParcel(final Parcel source) {
            return new FocusEditorTool(source);
        }

        @Override
        public FocusEditorTool[] newArray(final int size) {
            return new FocusEditorTool[size];
        }
    };

}
