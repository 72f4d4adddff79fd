/*
 * Holds the settings of a focus effect: a centre and an angle, inner and outer radii, an intensity
 * and a mode. Centre and radii are stored as relative values. The getters clamp the radii, and
 * each setter fires one Event. ScaleContext converts these values to and from pixel values for a
 * given Rect. Parceling happens only when the FOCUS feature is present, so the writing side and
 * the reading side must agree on that check.
 */
package ht.com.aov_analog.sdk.models.state;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;

public class FocusSettings extends Settings<FocusSettings.Event> {
    /**
     * Lower bound applied by getFocusInnerRadius, so a stored zero or negative inner radius reads
     * back as 0.01.
     */
    private static final double MIN_FOCUS_RADIUS = 0.01;


    public static final Parcelable.Creator<FocusSettings> CREATOR = new Parcelable.Creator<FocusSettings>() {
        @Override
        public FocusSettings createFromParcel(Parcel in) {
            return new FocusSettings(in);
        }

        @Override
        public FocusSettings[] newArray(int size) {
            return new FocusSettings[size];
        }
    };

    /**
     * All position values are relative. ScaleContext multiplies focusX by the rect width, focusY
     * by the rect height and both radii by the rect's shorter side.
     */
    @RevertibleField
    private float focusAngle = 0;
    @RevertibleField
    private double focusX = 0.5;
    @RevertibleField
    private double focusY = 0.5;
    @RevertibleField
    private double focusInnerRadius = 0.25;
    @RevertibleField
    private double focusOuterRadius = 0.5;
    @RevertibleField
    private float focusIntensity = 0.5f;
    @RevertibleField
    @NonNull
    private FocusEditorTool.MODE focusMode = FocusEditorTool.MODE.NO_FOCUS;


    @SuppressWarnings("SimplifiableIfStatement")
    public FocusSettings() {
        super(Event.class);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    protected FocusSettings(Parcel in) {
        super(in);
        if (PESDK.hasFeature(Feature.FOCUS)) {
            focusAngle = in.readFloat();
            focusX = in.readDouble();
            focusY = in.readDouble();
            focusInnerRadius = in.readDouble();
            focusOuterRadius = in.readDouble();
            focusIntensity = in.readFloat();
            final int tmpMode = in.readInt();
            // -1 is the marker writeToParcel uses for a null mode. Any other value is an ordinal,
            // so reordering MODE changes what parceled data means.
            focusMode = tmpMode == -1 ? null : FocusEditorTool.MODE.values()[tmpMode];
        } else {
            focusMode = FocusEditorTool.MODE.NO_FOCUS;
        }
    }

    /**
     * Executes the {@code PREVIEW_DIRTY} event on this settings model.
     */
    public void callPreviewDirty() {
        notifyPropertyChanged(Event.PREVIEW_DIRTY);
    }

    public float getFocusIntensity() {
        return focusIntensity;
    }

    public double getFocusX() {
        return focusX;
    }

    public double getFocusY() {
        return focusY;
    }

    public float getFocusAngle() {
        return focusAngle;
    }

    public double getFocusInnerRadius() {
        // Clamps to the range [0.01, 1.5]. For example, a stored 2.0 reads as 1.5.
        return Math.min(Math.max(focusInnerRadius, MIN_FOCUS_RADIUS), 1.5);
    }

    public double getRealFocusOuterRadius() {
        // Keeps the outer radius between the clamped inner radius and 2.5, with no gap added for
        // intensity.
        return Math.min(Math.max(focusOuterRadius, getFocusInnerRadius()), 2.5);
    }

    public double getFocusOuterRadius() {
        // Forces a gap of intensity/20 beyond the inner radius. For example, with inner 0.25 and
        // intensity 0.5 the minimum is 0.275, so a stored 0.26 reads as 0.275.
        return Math.min(Math.max(focusOuterRadius, getFocusInnerRadius() + (focusIntensity / 20)), 2.5);
    }

    public FocusSettings setFocusPosition(double focusX, double focusY, float focusAngle, double focusInnerRadius, double outerRadius) {
        this.focusX = focusX;
        this.focusY = focusY;
        this.focusAngle = focusAngle;
        this.focusInnerRadius = focusInnerRadius;
        // Scales the outer radius by the ratio of the clamped inner radius to the raw one, which
        // keeps the outer/inner proportion. For example, raw inner 0.005 clamps to 0.01, so a
        // passed outer of 0.01 is stored as 0.02.
        this.focusOuterRadius = getFocusInnerRadius() * (outerRadius / focusInnerRadius);
        // A single POSITION event covers all five values.
        notifyPropertyChanged(Event.POSITION);
        return this;
    }

    public void setFocusOuterRadius(double focusOuterRadius) {
        this.focusOuterRadius = focusOuterRadius;
        notifyPropertyChanged(Event.GRADIENT_RADIUS);
    }

    public ScaleContext generateScaledContext(Rect rect) {
        return new ScaleContext(rect);
    }

    public FocusSettings setIntensity(float intensity) {
        this.focusIntensity = intensity;
        notifyPropertyChanged(Event.INTENSITY);
        return this;
    }

    @NonNull
    public FocusEditorTool.MODE getFocusMode() {
        return focusMode;
    }

    public FocusSettings setFocusMode(FocusEditorTool.MODE focusMode) {
        this.focusMode = focusMode;
        notifyPropertyChanged(Event.MODE);
        return this;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (PESDK.hasFeature(Feature.FOCUS)) {
            dest.writeFloat(focusAngle);
            dest.writeDouble(focusX);
            dest.writeDouble(focusY);
            dest.writeDouble(focusInnerRadius);
            dest.writeDouble(focusOuterRadius);
            dest.writeFloat(focusIntensity);
            // Writes the mode as its ordinal, or -1 for null, which the parcel constructor
            // decodes.
            dest.writeInt(focusMode == null ? -1 : focusMode.ordinal());
        }
    }

    @Override
    public boolean hasNonDefaults() {
        // Only the mode decides this, so a moved centre still counts as default while the mode is
        // NO_FOCUS.
        return focusMode != FocusEditorTool.MODE.NO_FOCUS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @StateEvents
    public enum Event {
        STATE_REVERTED,
        MODE,
        POSITION,
        GRADIENT_RADIUS,
        INTENSITY,
        PREVIEW_DIRTY
    }

    /**
     * Inner class bound to its FocusSettings, so every getter reads the live values rather than a
     * copy.
     */
    public class ScaleContext {

        private final Rect rect;

        public ScaleContext(Rect rect) {
            this.rect = rect;
        }

        public float getFocusX() {
            // Example: with left 100, width 400 and focusX 0.5, the result is 0.5*400+100 = 300.
            return (float) focusX * rect.width() + rect.left;
        }

        public float getFocusY() {
            return (float) focusY * rect.height() + rect.top;
        }

        public float getFocusInnerRadius() {
            // Radii scale by the shorter rect side. For example, a 400x300 rect with inner radius
            // 0.25 gives 75 pixels.
            return (float) FocusSettings.this.getFocusInnerRadius() * Math.min(rect.width(), rect.height());
        }

        public float getFocusOuterRadius() {
            return (float) FocusSettings.this.getFocusOuterRadius() * Math.min(rect.width(), rect.height());
        }


        public float getRealFocusOuterRadius() {
            return (float) FocusSettings.this.getRealFocusOuterRadius() * Math.min(rect.width(), rect.height());
        }

        public void setFocusPosition(float x, float y, float angle, float innerRadius) {
            // Does the inverse of the getters. The outer radius becomes the new relative inner
            // radius times the current real-outer/inner pixel ratio, so the ring keeps its shape.
            // For example, inner 75 px in a 400x300 rect gives 0.25, and a current ratio of 150/75
            // = 2 gives an outer of 0.5.
            FocusSettings.this.setFocusPosition(((double) x - rect.left) / rect.width(), ((double) y - rect.top) / rect.height(), angle, (double) innerRadius / Math.min(rect.width(), rect.height()), (double) innerRadius / Math.min(rect.width(), rect.height()) * (getRealFocusOuterRadius() / getFocusInnerRadius()));
        }

        public void setFocusOuterRadius(float radius) {
            // Converts pixels back to a relative value by dividing by the shorter rect side.
            FocusSettings.this.setFocusOuterRadius(radius / Math.min(rect.width(), rect.height()));
        }

        public float getFocusAngle() {
            return FocusSettings.this.getFocusAngle();
        }
    }


}
