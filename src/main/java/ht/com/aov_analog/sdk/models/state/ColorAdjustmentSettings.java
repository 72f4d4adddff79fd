/*
 * Keeps the eight color adjustment values of an edit and announces each change: every setter
 * stores its value and then fires the matching Event through notifyPropertyChanged, so listeners
 * reading the getter see the new value. The eight fields are marked RevertibleField for the base
 * Settings class. hasNonDefaults reports whether any value differs from its neutral one. Parceling
 * writes and reads the eight floats only when the ADJUSTMENTS feature is present, in the same
 * order on both sides.
 */
package ht.com.aov_analog.sdk.models.state;

import android.os.Parcel;
import android.os.Parcelable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.state.manager.Settings;

/**
 * Stores the adjustments of the image. Every value is neutral at 0, except gamma, which is
 * neutral at 1.
 */
public class ColorAdjustmentSettings extends Settings<ColorAdjustmentSettings.Event> {

    public static final Parcelable.Creator<ColorAdjustmentSettings> CREATOR = new Parcelable.Creator<ColorAdjustmentSettings>() {
        @Override
        public ColorAdjustmentSettings createFromParcel(Parcel in) {
            return new ColorAdjustmentSettings(in);
        }

        @Override
        public ColorAdjustmentSettings[] newArray(int size) {
            return new ColorAdjustmentSettings[size];
        }
    };

    @RevertibleField
    private float contrast = 0f;
    @RevertibleField
    private float brightness = 0f;
    @RevertibleField
    private float saturation = 0f;
    @RevertibleField
    private float clarity = 0f;
    @RevertibleField
    private float shadow = 0f;
    /**
     * Gamma starts at 1, the value hasNonDefaults treats as neutral; setting it to 0 counts as a
     * change.
     */
    @RevertibleField
    private float gamma = 1f;
    @RevertibleField
    private float exposure = 0f;
    @RevertibleField
    private float highlight = 0f;

    public ColorAdjustmentSettings() {
        super(Event.class);
    }

    protected ColorAdjustmentSettings(Parcel in) {
        super(in);
        // Must mirror writeToParcel, under the same feature check.
        if (PESDK.hasFeature(Feature.ADJUSTMENTS)) {
            // Without the feature nothing is read and every field keeps its initial value, e.g.
            // gamma stays 1 and the rest stay 0.
            contrast = in.readFloat();
            brightness = in.readFloat();
            saturation = in.readFloat();
            clarity = in.readFloat();
            shadow = in.readFloat();
            gamma = in.readFloat();
            exposure = in.readFloat();
            highlight = in.readFloat();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Without the feature no adjustment value is written, which is why the Parcel constructor
        // reads them under the same check.
        if (PESDK.hasFeature(Feature.ADJUSTMENTS)) {
            dest.writeFloat(contrast);
            dest.writeFloat(brightness);
            dest.writeFloat(saturation);
            dest.writeFloat(clarity);
            dest.writeFloat(shadow);
            dest.writeFloat(gamma);
            dest.writeFloat(exposure);
            dest.writeFloat(highlight);
        }
    }

    /**
     * Executes the {@code PREVIEW_DIRTY} event on this settings model.
     */
    public void callPreviewDirty() {
        // Fires the event without changing any field.
        notifyPropertyChanged(Event.PREVIEW_DIRTY);
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        // Each setter stores first and notifies second, so a listener that reads getContrast on
        // CONTRAST gets the new value. No range is checked on any value.
        this.contrast = contrast;
        notifyPropertyChanged(Event.CONTRAST);
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        notifyPropertyChanged(Event.BRIGHTNESS);
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        notifyPropertyChanged(Event.SATURATION);
    }

    public float getClarity() {
        return clarity;
    }

    public void setClarity(float clarity) {
        this.clarity = clarity;
        notifyPropertyChanged(Event.CLARITY);
    }

    public float getShadow() {
        return shadow;
    }

    public void setShadow(float shadow) {
        this.shadow = shadow;
        notifyPropertyChanged(Event.SHADOW);
    }

    public float getGamma() {
        return gamma;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
        notifyPropertyChanged(Event.GAMMA);
    }

    public float getExposure() {
        return exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
        notifyPropertyChanged(Event.EXPOSURE);
    }

    public float getHighlight() {
        return highlight;
    }

    public void setHighlight(float highlight) {
        this.highlight = highlight;
        notifyPropertyChanged(Event.HIGHLIGHT);
    }

    @Override
    public boolean hasNonDefaults() {
        // Exact float comparison: contrast 0.0001 counts as changed, while gamma 1 with every
        // other value 0 does not.
        return contrast != 0 || brightness != 0 || saturation != 0 || clarity != 0 || shadow != 0
                || gamma != 1 || exposure != 0 || highlight != 0;
    }

    @StateEvents
    public enum Event {
        /**
         * STATE_REVERTED comes first; each of the next eight constants is fired by one setter, and
         * PREVIEW_DIRTY is fired in this class only by callPreviewDirty.
         */
        STATE_REVERTED,
        CONTRAST,
        BRIGHTNESS,
        SATURATION,
        CLARITY,
        SHADOW,
        GAMMA,
        EXPOSURE,
        HIGHLIGHT,
        PREVIEW_DIRTY
    }
}
