/*
 * Editor tool for image overlays: it writes the chosen overlay, its intensity and its blend mode
 * into an OverlaySettings model, and finds the matching BlendModeConfig in the PESDKConfig model.
 * attachPanel assigns the settings field, so it must run before the overlay getters and setters,
 * all of which dereference it. Each setter ends with callPreviewDirty, so the preview is flagged
 * once per change. History covers OverlaySettings at level 1.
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
import ht.com.aov_analog.sdk.models.config.BlendModeConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.models.constant.BlendMode;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.OverlayToolPanel;

public class OverlayEditorTool extends AbstractEditorTool {

    /**
     * Null until attachPanel; a tool restored from a Parcel starts with it null.
     */
    private OverlaySettings settings;

    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{OverlaySettings.class};
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    public boolean isLock() {
        return false;
    }


    // CONSTRUCTORS //////////////////////////////////////////////////////

    public OverlayEditorTool(@StringRes int name, @DrawableRes int icon) {
        super(name, icon, OverlayToolPanel.class);
    }


    public OverlayEditorTool(@StringRes int name, @DrawableRes int icon, @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(name, icon, panelClass);
    }

    @Override
    public View attachPanel(@NonNull ViewGroup container, @NonNull StateHandler state) {
        View panel = super.attachPanel(container,state);
        settings = getStateHandler().getStateModel(OverlaySettings.class);
        return panel;
    }

    @Override
    public Feature feature() {
        return Feature.OVERLAY;
    }

    public void setBlendMode(@NonNull BlendMode blendMode) {
        settings.setBlendMode(blendMode);
        settings.callPreviewDirty();
    }

    /**
     * Scans the configured blend modes in order and returns the first whose mode is the same enum
     * constant as the one in settings. It returns null when no entry lists that mode, so callers
     * must handle a null result.
     */
    public BlendModeConfig getBlendModeConfig(){
        PESDKConfig config = getStateHandler().getStateModel(PESDKConfig.class);
        BlendMode mode = settings.getBlendMode();
        for (BlendModeConfig blendMode : config.getBlendModes()) {
            if(blendMode.getBlendMode() == mode){
                return blendMode;
            }
        }
        return null;
    }

    /**
     * Choosing an overlay overwrites the stored intensity and blend mode with the overlay's own
     * values, discarding whatever the user set before. The preview is flagged once, after all
     * three writes.
     */
    public void setOverlayConfig(@NonNull OverlayConfigInterface overlay) {
        settings.setOverlayConfig(overlay);
        settings.setIntensity(overlay.getIntensity());
        settings.setBlendMode(overlay.getBlendMode());
        settings.callPreviewDirty();
    }

    public OverlayConfigInterface getOverlayConfig() {
        return settings.getOverlayConfig();
    }

    /**
     * Sets the intensity of the current overlay mode
     *
     * @param intensity between 0.0 and 1.0
     */
    public void setIntensity(final float intensity) {
        settings.setIntensity(intensity);
        settings.callPreviewDirty();
    }

    /**
     * Returns the intensity of the current overlay mode
     *
     * @return 0.0 to 1.0
     */
    public float getIntensity() {
        return settings.getIntensity();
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
     * Simple Constructor which reads values from Parcel
     *
     * @param in the Parcel to read
     */
    protected OverlayEditorTool(final Parcel in) {
        super(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Recreates the tool from a Parcel; settings is null until the next attachPanel.
     */
    public static final Parcelable.Creator<OverlayEditorTool> CREATOR = new Parcelable.Creator<OverlayEditorTool>() {
        @Override
        public OverlayEditorTool createFromParcel(final Parcel source) {
            return new OverlayEditorTool(source);
        }

        @Override
        public OverlayEditorTool[] newArray(final int size) {
            return new OverlayEditorTool[size];
        }
    };

}
