/*
 * Color adjustment tool that reads and writes eight values (saturation, brightness, contrast,
 * clarity, shadow, gamma, exposure and highlight) on the ColorAdjustmentSettings model, which
 * attachPanel takes from the StateHandler. Every setter writes the value and then calls
 * callPreviewDirty on the same model. History runs at level 1 over ColorAdjustmentSettings, and
 * the base constructors check the ADJUSTMENTS feature.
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
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.AdjustmentToolPanel;

public class ColorAdjustmentTool extends AbstractEditorTool {
    /**
     * This is null until attachPanel, so every getter and setter throws NullPointerException if
     * called earlier; detachPanel leaves it set.
     */
    private ColorAdjustmentSettings settings;

    /**
     * Final, so subclasses cannot swap the feature that the base constructor checks with
     * throwIfFeatureNotAvailable.
     */
    @Override
    public final Feature feature() {
        return Feature.ADJUSTMENTS;
    }

    /**
     * Runs from the base class field initializer, before this constructor body, so it must not
     * read instance fields.
     */
    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                ColorAdjustmentSettings.class
        };
    }

    /**
     * Uses AdjustmentToolPanel; the three-argument constructor lets a subclass supply its own
     * panel.
     */
    public ColorAdjustmentTool(@StringRes int name, @DrawableRes int icon) {
        super(name, icon, AdjustmentToolPanel.class);
    }

    public ColorAdjustmentTool(@StringRes int name, @DrawableRes int icon, @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(name, icon, panelClass);
    }

    @Override
    public View attachPanel(@NonNull ViewGroup panelRoot, @NonNull StateHandler stateHandler) {
        final View attachedView = super.attachPanel(panelRoot, stateHandler);
        // Read from the parameter after super.attachPanel, which has already stored the same
        // handler and built the panel.
        settings = stateHandler.getStateModel(ColorAdjustmentSettings.class);

        return attachedView;
    }

    @Override
    public void detachPanel(boolean saveState) {
        super.detachPanel(saveState);
    }

    public float getSaturation() {
        return settings.getSaturation();
    }

    /**
     * For example, setSaturation(0.5f) stores 0.5 and then calls callPreviewDirty; the other
     * setters follow the same two steps, and a new one should too.
     */
    public void setSaturation(float saturation) {
        settings.setSaturation(saturation);
        settings.callPreviewDirty();
    }

    public float getBrightness() {
        return settings.getBrightness();
    }

    public void setBrightness(float brightness) {
        settings.setBrightness(brightness);
        settings.callPreviewDirty();
    }

    public float getContrast() {
        return settings.getContrast();
    }

    public void setContrast(float contrast) {
        settings.setContrast(contrast);
        settings.callPreviewDirty();
    }

    public float getClarity() {
        return settings.getClarity();
    }

    public void setClarity(float clarity) {
        settings.setClarity(clarity);
        settings.callPreviewDirty();
    }

    public float getShadow() {
        return settings.getShadow();
    }

    public void setShadow(float shadow) {
        settings.setShadow(shadow);
        settings.callPreviewDirty();
    }

    public float getGamma() {
        return settings.getGamma();
    }

    public void setGamma(float gamma) {
        settings.setGamma(gamma);
        settings.callPreviewDirty();
    }

    public float getExposure() {
        return settings.getExposure();
    }

    public void setExposure(float exposure) {
        settings.setExposure(exposure);
        settings.callPreviewDirty();
    }

    public float getHighlight() {
        return settings.getHighlight();
    }

    public void setHighlight(float highlight) {
        settings.setHighlight(highlight);
        settings.callPreviewDirty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ColorAdjustmentTool> CREATOR
            = new Parcelable.Creator<ColorAdjustmentTool>() {
        public ColorAdjustmentTool createFromParcel(Parcel in) {
            return new ColorAdjustmentTool(in);
        }

        public ColorAdjustmentTool[] newArray(int size) {
            return new ColorAdjustmentTool[size];
        }
    };

    /**
     * The base constructor restores the panel class and rechecks the ADJUSTMENTS feature.
     */
    protected ColorAdjustmentTool(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same level as the base default, so undo and redo for this tool act on level 1.
     */
    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    public boolean isLock() {
        return false;
    }
}
