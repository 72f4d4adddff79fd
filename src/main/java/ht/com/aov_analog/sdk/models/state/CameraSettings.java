/*
 * Holds camera output and display settings and fires an Event through the inherited
 * notifyPropertyChanged when most of them change. The output location is either a fixed file path
 * or a folder plus a file prefix. Setting one clears the other, and generateOutputFilePath
 * resolves them into a path, creating the directory first. The GPS provider is stored as a class
 * and instantiated lazily. Everything except the provider instance is written to and read from a
 * Parcel, in the same order in both directions.
 */
package ht.com.aov_analog.sdk.models.state;

import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;

import ht.com.aov_analog.acs.GPSLocationProvider;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.models.constant.Directory;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.utils.Trace;

import java.io.File;

public class CameraSettings extends Settings<CameraSettings.Event> {

    /**
     * Output rule: a non-null outputFilePath wins; otherwise outputFolderPath and filePrefix build
     * a name, with fallbacks when they are null.
     */
    private String outputFolderPath = null;
    private String filePrefix = null;
    private String outputFilePath = null;
    private String cameraRollIntent = null;
    private boolean openEditorAfterCapture = true;

    /**
     * RGBA in the range 0 to 1, default opaque black; the setters only change the first three
     * entries.
     */
    private float[] backgroundColor = new float[]{0f, 0f, 0f, 1.0f};
    @Nullable
    private Class<? extends GPSLocationProvider> gpsLocationProviderClass;
    private GPSLocationProvider gpsLocationProvider;

    public CameraSettings() {
        super(Event.class);
    }

    protected CameraSettings(Parcel in) {
        super(in);
        this.outputFolderPath = in.readString();
        this.filePrefix = in.readString();
        this.outputFilePath = in.readString();
        this.cameraRollIntent = in.readString();
        this.openEditorAfterCapture = in.readByte() != 0;
        // Unchecked cast of the serialized class written by writeToParcel.
        this.gpsLocationProviderClass = (Class<? extends GPSLocationProvider>) in.readSerializable();
        this.backgroundColor = in.createFloatArray();
    }


    public String getOutputFilePath() {
        return outputFilePath;
    }

    /**
     * Example: 0xFF8000 gives 1.0, about 0.502 and 0.0; alpha keeps its current value.
     */
    public CameraSettings setBackgroundRGBColor(@ColorInt int color) {
        backgroundColor[0] = Color.red(color)/255f;
        backgroundColor[1] = Color.green(color)/255f;
        backgroundColor[2] = Color.blue(color)/255f;

        notifyPropertyChanged(Event.BACKGROUND_COLOR);
        return this;
    }

    public CameraSettings setBackgroundRGBColor(float[] color) {
        // Accepts 3 or 4 entries, but a fourth (alpha) entry is not copied.
        if (color.length != 3 && color.length != 4) {
            throw new IllegalArgumentException("BackgroundColor array must have size 3 for RGB or size 4 RGBA, in range of 0f - 1f");
        }
        backgroundColor[0] = color[0];
        backgroundColor[1] = color[1];
        backgroundColor[2] = color[2];

        notifyPropertyChanged(Event.BACKGROUND_COLOR);
        return this;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float[] getBackgroundColor() {
        Trace.out("Background", "getBackgroundColor", backgroundColor);
        return backgroundColor;
    }

    public CameraSettings setGPSLocationProvider(Class<? extends GPSLocationProvider> gpsLocationProvider) {
        this.gpsLocationProviderClass = gpsLocationProvider;
        return this;
    }

    @Nullable
    public GPSLocationProvider getLocationProvider() {
        if (gpsLocationProvider == null && gpsLocationProviderClass != null) {
            try {
                gpsLocationProvider = gpsLocationProviderClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return gpsLocationProvider;
    }

    public String generateOutputFilePath() {

        // Example with no folder and no prefix: DCIM directory + "/img_" + current millis +
        // ".jpg"; the result is cached, so later calls return the same path until a setter clears
        // it.
        if (outputFilePath == null) {
            String outputDir = outputFolderPath;
            if (outputDir == null) {
                outputDir = Environment.getExternalStoragePublicDirectory(Directory.DCIM.dir).getAbsolutePath();
            }

            String prefix = this.filePrefix;
            if (prefix == null) {
                prefix = "img_";
            }
            File dir = new File(outputDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            outputFilePath = dir.getAbsolutePath() + "/" + prefix + System.currentTimeMillis() + ".jpg";

        } else {
            // Example: "/sdcard/out/a.jpg" gives file "a.jpg" and directory length 17-5-1=11, that
            // is "/sdcard/out"; a bare name with no slash gives an empty directory string.
            String file = outputFilePath.substring(outputFilePath.lastIndexOf("/") + 1);
            File dir = new File(outputFilePath.substring(0, Math.max(0, outputFilePath.length() - file.length() - 1)));
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return outputFilePath;
    }


    public boolean isOpenEditorAfterCapture() {
        return openEditorAfterCapture;
    }

    public void setOpenEditorAfterCapture(boolean openEditorAfterCapture) {
        this.openEditorAfterCapture = openEditorAfterCapture;
    }

    @SuppressWarnings("unused")
    public CameraSettings setOutputFilePath(@NonNull String outputFilePath) {
        // A non-null path clears the prefix and folder so generateOutputFilePath uses the path as
        // given; a null path keeps them.
        this.filePrefix = outputFilePath == null ? filePrefix : null;
        this.outputFilePath = outputFilePath;
        this.outputFolderPath = outputFilePath == null ? outputFolderPath : null;
        notifyPropertyChanged(Event.OUTPUT_PATH);
        return this;
    }

    @SuppressWarnings("SameParameterValue")
    @NonNull
    public CameraSettings setExportDir(String outputFolderPath) {
        // Clearing the fixed path makes the next generateOutputFilePath build a fresh name in this
        // folder.
        this.outputFilePath = null;
        this.outputFolderPath = outputFolderPath;
        notifyPropertyChanged(Event.OUTPUT_PATH);
        return this;
    }

    @NonNull
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public CameraSettings setExportDir(@NonNull Directory.EnvironmentDirApi19 key, @NonNull String dir) {
        // Delegates to the general overload after the cast, so both key types resolve the same
        // way.
        return setExportDir((Directory.EnvironmentDir) key, dir);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    @NonNull
    public CameraSettings setExportDir(@NonNull Directory.EnvironmentDir key, @NonNull String dir) {
        // The folder is a subdirectory named dir under the public storage directory for the key.
        File f = new File(Environment.getExternalStoragePublicDirectory(key.dir), dir);
        this.outputFilePath = null;
        this.outputFolderPath = f.getAbsolutePath();
        notifyPropertyChanged(Event.OUTPUT_PATH);
        return this;
    }


    /**
     * Also clears any fixed or cached path so the new prefix takes effect on the next generate.
     */
    public CameraSettings setExportPrefix(String filePrefix) {
        this.filePrefix = filePrefix;
        this.outputFilePath = null;
        notifyPropertyChanged(Event.OUTPUT_PATH);
        return this;
    }

    public CameraSettings setCameraRollIntent(String cameraRollIntent) {
        this.cameraRollIntent = cameraRollIntent;
        notifyPropertyChanged(Event.CAMERA_ROLL_INTENT);
        return this;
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
        // Base state first, then the fields in the exact order the parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.outputFolderPath);
        dest.writeString(this.filePrefix);
        dest.writeString(this.outputFilePath);
        dest.writeString(this.cameraRollIntent);
        dest.writeByte((byte) (this.openEditorAfterCapture ? 1 : 0));
        dest.writeSerializable(this.gpsLocationProviderClass);
        dest.writeFloatArray(this.backgroundColor);
    }

    public static final Parcelable.Creator<CameraSettings> CREATOR = new Parcelable.Creator<CameraSettings>() {
        @Override
        public CameraSettings createFromParcel(Parcel source) {
            return new CameraSettings(source);
        }

        @Override
        public CameraSettings[] newArray(int size) {
            return new CameraSettings[size];
        }
    };

    @StateEvents
    public enum Event {
        OUTPUT_PATH,
        BACKGROUND_COLOR,
        CAMERA_ROLL_INTENT,

    }
}
