package ht.com.aov_analog.sdk.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;

/**
 * The type Gl filter hatch.
 */
public class GlFilterHatch extends ImageFilter implements ImageFilterInterface {

    /**
     * This filter is never locked.
     */
    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Instantiates a new Gl filter hatch.
     *
     * @param filterId the filter id
     * @param resName  the res name
     * @param preview  the preview
     */
    public GlFilterHatch(@Nullable String filterId, @StringRes int resName, @DrawableRes int preview) {
        // No state is added beyond ImageFilter, so parcelling only round-trips what the superclass
        // writes.
        super(filterId, resName, preview);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    /**
     * Instantiates a new Gl filter hatch.
     *
     * @param in the in
     */
    protected GlFilterHatch(Parcel in) {
        super(in);
    }

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<GlFilterHatch> CREATOR = new Parcelable.Creator<GlFilterHatch>() {
        @Override
        public GlFilterHatch createFromParcel(Parcel source) {
            return new GlFilterHatch(source);
        }

        @Override
        public GlFilterHatch[] newArray(int size) {
            return new GlFilterHatch[size];
        }
    };
}
