/*
 * Holds the overlay state: the revertible overlay config, blend mode and intensity, plus position,
 * size and angle. It also serves as a layer in LayerListSettings, lazily creating an
 * OverlayGlLayer built from this object and naming OverlayEditorTool as its tool. Because
 * isSingleton is true, LayerListSettings parcels it as a class reference and binds the state
 * handler's own instance again. Each setter fires its own Event so observers can update the
 * preview.
 */
package ht.com.aov_analog.sdk.models.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.layer.OverlayGlLayer;
import ht.com.aov_analog.sdk.layer.base.ProcessableLayerI;
import ht.com.aov_analog.sdk.models.config.OverlayConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.models.constant.BlendMode;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.OverlayEditorTool;

import java.lang.ref.WeakReference;

public class OverlaySettings extends Settings<OverlaySettings.Event> implements LayerListSettings.LayerSettings {


    private static final double MAX_OVERLAY_SCALING = 2;
    private static final double MIN_OVERLAY_SCALING = 1;


    /**
     * Default NON_BACKDROP, which hasNonDefaults treats as no overlay.
     */
    @RevertibleField
    private OverlayConfigInterface overlayConfig = OverlayConfig.NON_BACKDROP;
    @RevertibleField
    private BlendMode blendMode = BlendMode.NORMAL;
    @RevertibleField
    private float overlayIntensity = 0.5f;

    /**
     * Position defaults to the center at 0.5, 0.5; these values are parcelled but nothing in this
     * class changes them.
     */
    private float overlayAngle = 0.0f;
    private double overlayX = 0.5;
    private double overlayY = 0.5;
    /**
     * The default size equals MIN_OVERLAY_SCALING, which is 1.
     */
    private double overlaySize = MIN_OVERLAY_SCALING;
    private boolean horizontalMirrored = false;



    /**
     * Weak, so the layer can be collected while this settings object lives on, and
     * getOrCreateLayer then builds a new one.
     */
    private WeakReference<ProcessableLayerI> layerWeakReference = new WeakReference<>(null);



    public OverlaySettings() {
        super(Event.class);
    }


    protected OverlaySettings(Parcel in) {
        super(in);
        // Fields are read only when the OVERLAY feature is present, in the order writeToParcel
        // writes them, and otherwise the defaults stay; writer and reader must see the same
        // feature state for the parcel to line up.
        if (PESDK.hasFeature(Feature.OVERLAY)) {
            int tmpBlendMode = in.readInt();
            // -1 marks a null blend mode; any other value is an enum ordinal, so reordering
            // BlendMode changes what stored parcels decode to.
            this.blendMode = tmpBlendMode == -1 ? null : BlendMode.values()[tmpBlendMode];
            this.overlayConfig = in.readParcelable(OverlayConfigInterface.class.getClassLoader());

            this.overlaySize = in.readDouble();
            this.overlayX = in.readDouble();
            this.overlayY = in.readDouble();
            this.overlayAngle = in.readFloat();
            this.overlayIntensity = in.readFloat();
        }
    }

    @Override
    protected void onBind(StateHandler stateHandler) {
        super.onBind(stateHandler);
    }

    public BlendMode getBlendMode() {
        return this.blendMode;
    }

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
        notifyPropertyChanged(Event.BLEND_MODE);
    }


    public void callPreviewDirty() {
        // Fires PREVIEW_DIRTY without changing any value, prompting observers to redraw.
        notifyPropertyChanged(Event.PREVIEW_DIRTY);
    }
    

    public OverlayConfigInterface getOverlayConfig() {
        return this.overlayConfig;
    }

    public void setOverlayConfig(@NonNull OverlayConfigInterface overlayConfig) {
        this.overlayConfig = overlayConfig;
        notifyPropertyChanged(Event.BACKDROP);
    }


    public float getIntensity() {
        return this.overlayIntensity;
    }

    public void setIntensity(@FloatRange(from = 0, to = 1) float intensity) {
        // Clamps into 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0, while NaN fails the > 0 test
        // and becomes 0.
        if (intensity > 0)
            intensity = intensity < 1.f ? intensity : 1.f;
        else
            intensity = 0;
        this.overlayIntensity = intensity;
        notifyPropertyChanged(Event.INTENSITY);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (PESDK.hasFeature(Feature.OVERLAY)) {
            dest.writeInt(this.blendMode == null ? -1 : this.blendMode.ordinal());
            dest.writeParcelable(this.overlayConfig, flags);
            dest.writeDouble(this.overlaySize);
            dest.writeDouble(this.overlayX);
            dest.writeDouble(this.overlayY);
            dest.writeFloat(this.overlayAngle);
            dest.writeFloat(this.overlayIntensity);
        }
    }

    @Override
    public boolean hasNonDefaults() {
        // True only when an overlay other than NON_BACKDROP is chosen and its intensity is not
        // zero.
        return overlayConfig != null && overlayConfig != OverlayConfig.NON_BACKDROP && overlayIntensity != 0;
    }



    ///////////////////////////////////////////////////////////////////////////
    // LayerSettings
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    @Override
    public ProcessableLayerI getOrCreateLayer(@NonNull Context context) {
        // Reuses the weakly held layer while it is alive; otherwise creates one bound to this
        // settings object and holds that weakly too.
        ProcessableLayerI layerI = getLayer();
        if (layerI == null) {
            layerI = new OverlayGlLayer(context, this);
            layerWeakReference = new WeakReference<>(layerI);
        }

        return layerI;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Nullable
    @Override
    public ProcessableLayerI getLayer() {
        return layerWeakReference.get();
    }

    @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        return OverlayEditorTool.class;
    }

    @Override
    public boolean isInEditMode() {
        // Edit mode is not tracked, so setIsInEditMode has no effect.
        return false;
    }

    @Override
    public void setIsInEditMode(boolean isInEditMode) {

    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<OverlaySettings> CREATOR = new Parcelable.Creator<OverlaySettings>() {
        @Override
        public OverlaySettings createFromParcel(Parcel source) {
            return new OverlaySettings(source);
        }

        @Override
        public OverlaySettings[] newArray(int size) {
            return new OverlaySettings[size];
        }
    };

    /**
     * BACKDROP, BLEND_MODE, INTENSITY and PREVIEW_DIRTY are the values this class fires.
     */
    @StateEvents
    public enum Event {
        STATE_REVERTED,
        BACKDROP, BLEND_MODE, INTENSITY,
        PREVIEW_DIRTY, POSITION, PLACEMENT_INVALID,
    }


}
