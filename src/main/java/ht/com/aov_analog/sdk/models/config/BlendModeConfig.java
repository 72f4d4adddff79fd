/*
 * A list entry that wraps one BlendMode with a name resource and no thumbnail. It parcels the mode
 * by its ordinal and compares entries by their mode alone.
 */
package ht.com.aov_analog.sdk.models.config;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.constant.BlendMode;

/**
 * A blend mode entry of the overlay tool.
 */
public class BlendModeConfig extends AbstractConfig {

    @NonNull
    private final BlendMode blendMode;

    public BlendModeConfig(String id, @StringRes int nameResId, @NonNull BlendMode blendMode) {
        super(id, nameResId, 0);
        this.blendMode = blendMode;
    }

    protected BlendModeConfig(Parcel in) {
        super(in);
        // Maps the ordinal written by writeToParcel back to its constant, so the enum order must
        // be the same when writing and reading.
        this.blendMode = BlendMode.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(blendMode.ordinal());
    }

    @NonNull
    public BlendMode getBlendMode() {
        return blendMode;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_blend_mode;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with the same mode are equal even when their id and name differ; hashCode
        // follows the mode as well.
        return this == o || o != null && getClass() == o.getClass() && blendMode == ((BlendModeConfig) o).blendMode;
    }

    @Override
    public int hashCode() {
        return blendMode.hashCode();
    }

    public static final Creator<BlendModeConfig> CREATOR = new Creator<BlendModeConfig>() {
        @Override
        public BlendModeConfig createFromParcel(Parcel source) {
            return new BlendModeConfig(source);
        }

        @Override
        public BlendModeConfig[] newArray(int size) {
            return new BlendModeConfig[size];
        }
    };
}
