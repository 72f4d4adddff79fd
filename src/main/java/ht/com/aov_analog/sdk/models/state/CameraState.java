/*
 * Holds camera UI state and broadcasts it as Event values through the inherited
 * notifyPropertyChanged. HDR, flash mode and camera facing are kept in PrefManger preference
 * wrappers rather than in plain fields, each keyed and defaulted by a PROPERTIES constant. Their
 * setters store the value and then fire the matching event. The notify methods fire lifecycle
 * events such as readiness and picture capture without changing any state.
 */
package ht.com.aov_analog.sdk.models.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import ht.com.aov_analog.acs.constants.CameraFacing;
import ht.com.aov_analog.acs.constants.FlashMode;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.utils.PrefManger;

public class CameraState extends Settings<CameraState.Event> {

    @StateEvents
    public enum Event {
        IS_READY,
        FILTER_PANEL_OPEN,
        FILTER_PANEL_CLOSE,
        FLASH_MODE,
        HDR_MODE,
        CAMERA_FACE_SWITCH,
        PICTURE_TAKE,
        PICTURE_TAKEN,
        PHOTO_ROLL_OPEN,
        PHOTO_ROLL_CANCELED;
    }

    /**
     * Each wrapper is keyed by a PROPERTIES constant, which also supplies its default: HDR off,
     * flash AUTO, back camera.
     */
    private final PrefManger.Config.BooleanPref isHDR = new PrefManger.Config.BooleanPref(PROPERTIES.HDR_ON);
    private final PrefManger.Config.EnumPref<FlashMode> flashMode = new PrefManger.Config.EnumPref<>(PROPERTIES.FLASH_MODE);
    private final PrefManger.Config.EnumPref<CameraFacing> cameraFacing = new PrefManger.Config.EnumPref<>(PROPERTIES.CAMERA_FACING);

    @SuppressWarnings("WeakerAccess")
    public CameraState() {
        super(Event.class);
    }

    public boolean isHDROn() {
        return isHDR.get();
    }

    @NonNull
    @SuppressWarnings("WeakerAccess")
    public FlashMode getFlashMode() {
        return flashMode.get();
    }

    @NonNull
    @SuppressWarnings("WeakerAccess")
    public CameraFacing getCameraFacing() {
        return cameraFacing.get();
    }

    /**
     * Stores the value before notifying, so listeners that read it back see the new value.
     */
    public void setCameraFacing(@NonNull CameraFacing cameraFacing) {
        this.cameraFacing.set(cameraFacing);
        notifyPropertyChanged(Event.CAMERA_FACE_SWITCH);
    }

    public void setFlashMode(@NonNull FlashMode flashMode) {
        this.flashMode.set(flashMode);
        notifyPropertyChanged(Event.FLASH_MODE);
    }

    public void setIsHDROn(boolean on) {
        this.isHDR.set(on);
        notifyPropertyChanged(Event.HDR_MODE);
    }

    /**
     * The notify methods carry no data; listeners only learn that the event happened.
     */
    public void notifyIsReady() {
        notifyPropertyChanged(Event.IS_READY);
    }

    public void notifyFilterPanelOpen() {
        notifyPropertyChanged(Event.FILTER_PANEL_OPEN);
    }

    public void notifyFilterPanelClose() {
        notifyPropertyChanged(Event.FILTER_PANEL_CLOSE);
    }

    public void notifyPictureTake() {
        notifyPropertyChanged(Event.PICTURE_TAKE);
    }

    public void notifyPictureTaken() {
        notifyPropertyChanged(Event.PICTURE_TAKEN);
    }

    public void notifyPhotoRollOpen() {
        notifyPropertyChanged(Event.PHOTO_ROLL_OPEN);
    }

    public void notifyPhotoRollCanceled() {
        notifyPropertyChanged(Event.PHOTO_ROLL_CANCELED);
    }

    /**
     * Each constant's name() becomes its preference key, so renaming a constant changes which
     * stored value it reads.
     */
    private enum PROPERTIES implements PrefManger.TYPE_PROPERTY {
        HDR_ON(false),
        FLASH_MODE(FlashMode.AUTO),
        CAMERA_FACING(CameraFacing.BACK),
        ;
        @NonNull
        final PrefManger.PropertyConfig config;

        PROPERTIES(@NonNull Object defaultValue) {
            // Builds the config once per constant, pairing the key with its default value.
            config = new PrefManger.PropertyConfig(this.name(), defaultValue);
        }

        @NonNull
        @Override
        public PrefManger.PropertyConfig getConfig() {
            return config;
        }
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only base state is parceled; HDR, flash and facing live in the preference wrappers and
        // are not written here.
        super.writeToParcel(dest, flags);
    }

    protected CameraState(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CameraState> CREATOR = new Parcelable.Creator<CameraState>() {
        @Override
        public CameraState createFromParcel(Parcel source) {
            return new CameraState(source);
        }

        @Override
        public CameraState[] newArray(int size) {
            return new CameraState[size];
        }
    };

    private static class DefaultPrefConfig extends PrefManger.Config {

    }
}
