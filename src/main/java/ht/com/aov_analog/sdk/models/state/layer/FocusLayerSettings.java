package ht.com.aov_analog.sdk.models.state.layer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.layer.FocusUILayer;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;

import java.lang.ref.WeakReference;

/**
 * This LayerSettings represents the singleton "focus layer", the UI of the focus tool. The focus
 * values themselves are kept in FocusSettings.
 */
public class FocusLayerSettings implements LayerListSettings.LayerSettings {

    /**
     * Held weakly, like the picture layer; a collected layer is created again.
     */
    private WeakReference<FocusUILayer> focusLayerWeakReference = new WeakReference<>(null);

    public FocusLayerSettings() {
    }

    @Override
    @NonNull
    public FocusUILayer getOrCreateLayer(@NonNull final Context context) {
        FocusUILayer result = getLayer();
        if (result == null) {
            result = new FocusUILayer(context, this);
            this.focusLayerWeakReference = new WeakReference<>(result);
        }
        return result;
    }

    @Override
    @Nullable
    public FocusUILayer getLayer() {
        return this.focusLayerWeakReference.get();
    }

    @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        return FocusEditorTool.class;
    }

    /**
     * The focus layer follows the editor's edit mode, not this flag.
     */
    @Override
    public void setIsInEditMode(final boolean inEdit) {
        // ignore
    }

    @Override
    public boolean isInEditMode() {
        return false;
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    protected FocusLayerSettings(@NonNull final Parcel in) {
        // nothing to deserialize
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // nothing to serialize
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FocusLayerSettings> CREATOR = new Parcelable.Creator<FocusLayerSettings>() {
        @Override
        public FocusLayerSettings createFromParcel(@NonNull final Parcel in) {
            return new FocusLayerSettings(in);
        }

        @Override
        public FocusLayerSettings[] newArray(final int size) {
            return new FocusLayerSettings[size];
        }
    };
}
