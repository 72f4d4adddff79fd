package ht.com.aov_analog.sdk.models.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.filter.NoneImageFilter;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * Stores the chosen color filter and its intensity (0 to 1).
 */
public class FilterSettings extends Settings<FilterSettings.Event> {

    public static final Parcelable.Creator<FilterSettings> CREATOR = new Parcelable.Creator<FilterSettings>() {
        @Override
        public FilterSettings createFromParcel(Parcel in) {
            return new FilterSettings(in);
        }

        @Override
        public FilterSettings[] newArray(int size) {
            return new FilterSettings[size];
        }
    };

    @RevertibleField
    @Nullable
    private ImageFilterInterface filter = null;
    @RevertibleField
    private float intensity = 1f;

    public FilterSettings() {
        super(Event.class);
    }

    protected FilterSettings(Parcel in) {
        super(in);
        // Must mirror writeToParcel, under the same feature check.
        if (PESDK.hasFeature(Feature.FILTER)) {
            filter = in.readParcelable(ImageFilterInterface.class.getClassLoader());
            intensity = in.readFloat();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (PESDK.hasFeature(Feature.FILTER)) {
            dest.writeParcelable(filter, flags);
            dest.writeFloat(intensity);
        }
    }

    /**
     * Without a chosen filter the first configured one (no filter) is taken, so the live state
     * always has one.
     */
    @Override
    protected void onBind(StateHandler stateHandler) {
        super.onBind(stateHandler);
        if (filter == null) {
            filter = getSettingsModel(PESDKConfig.class).getFilterConfig().get(0);
        }
    }

    /**
     * Executes the {@code PREVIEW_DIRTY} event on this settings model.
     */
    public void callPreviewDirty() {
        notifyPropertyChanged(Event.PREVIEW_DIRTY);
    }

    /**
     * @return the filter, null while none was chosen and the settings are not bound to an editor.
     */
    @Nullable
    public ImageFilterInterface getFilter() {
        return filter;
    }

    public FilterSettings setFilter(ImageFilterInterface filter) {
        this.filter = filter;
        notifyPropertyChanged(Event.FILTER);
        return this;
    }

    public float getIntensity() {
        return intensity;
    }

    public FilterSettings setIntensity(float intensity) {
        this.intensity = intensity;
        notifyPropertyChanged(Event.INTENSITY);
        return this;
    }

    @Override
    public boolean hasNonDefaults() {
        return filter != null && !(filter instanceof NoneImageFilter);
    }

    @StateEvents
    public enum Event {
        STATE_REVERTED,
        FILTER,
        INTENSITY,
        PREVIEW_DIRTY
    }
}
