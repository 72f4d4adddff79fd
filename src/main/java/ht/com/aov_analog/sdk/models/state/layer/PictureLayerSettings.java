/*
 * Describes a layer that carries no settings of its own. It only creates and caches a
 * PictureGlLayer, and reports itself as a singleton with no editor tool, no edit mode and no
 * non-default state. It round-trips through a Parcel without writing any data. getOrCreateLayer
 * reuses the cached layer while it is still reachable and otherwise builds a new one bound to this
 * instance.
 */
package ht.com.aov_analog.sdk.models.state.layer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.layer.PictureGlLayer;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;

import java.lang.ref.WeakReference;

/**
 * This LayerSettings represents the singleton "picture layer".
 */
public class PictureLayerSettings implements LayerListSettings.LayerSettings {

    /**
     * The layer is held weakly so these settings do not keep it alive; once it is collected,
     * getLayer returns null and the next getOrCreateLayer builds a fresh one. Starting as a
     * reference to null lets get() be called safely before any layer exists.
     */
    private WeakReference<PictureGlLayer> pictureLayerWeakReference = new WeakReference<>(null);

    public PictureLayerSettings() {
    }

    //*********************************************************************************************
    // LAYER
    //*********************************************************************************************

    @Override
    @NonNull
    public PictureGlLayer getOrCreateLayer(@NonNull final Context context) {
        // The cached layer is copied into a local strong reference first, so it cannot be
        // collected between the null check and the return.
        PictureGlLayer result = getLayer();
        if (result == null) {
            result = new PictureGlLayer(context, this);
            this.pictureLayerWeakReference = new WeakReference<>(result);
        }
        return result;
    }

    @Override
    @Nullable
    public PictureGlLayer getLayer() {
        return this.pictureLayerWeakReference.get();
    }

    @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        // Null here means no editor tool is linked to the picture layer.
        return null;
    }

    @Override
    public void setIsInEditMode(final boolean inEdit) {
        // ignore
    }

    @Override
    public boolean isInEditMode() {
        return false;
    }


    //*********************************************************************************************
    // NON-TOOL RELATED
    //*********************************************************************************************

    @Override
    public boolean hasNonDefaults() {
        return false;
    }


    //*********************************************************************************************
    // MULTI-LAYER
    //*********************************************************************************************

    @Override
    public boolean isSingleton() {
        return true;
    }


    //*********************************************************************************************
    // PARCELABLE
    //*********************************************************************************************

    protected PictureLayerSettings(@NonNull final Parcel in) {
        // nothing to deserialize
    }

    /**
     * Nothing is written, and the Parcel constructor reads nothing; if fields are ever added, both
     * sides must read and write them in the same order.
     */
    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // nothing to serialize
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<PictureLayerSettings> CREATOR = new Parcelable.Creator<PictureLayerSettings>() {
        @Override
        public PictureLayerSettings createFromParcel(@NonNull final Parcel in) {
            return new PictureLayerSettings(in);
        }

        @Override
        public PictureLayerSettings[] newArray(final int size) {
            return new PictureLayerSettings[size];
        }
    };
}
