package ht.com.aov_analog.sdk.models.state;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.decoder.ImageFileFormat;
import ht.com.aov_analog.sdk.exif.modes.ExifMode;
import ht.com.aov_analog.sdk.models.constant.Directory;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.ColorAdjustmentOperation;
import ht.com.aov_analog.sdk.operator.export.FilterOperation;
import ht.com.aov_analog.sdk.operator.export.FocusOperation;
import ht.com.aov_analog.sdk.operator.export.ImageLoadOperation;
import ht.com.aov_analog.sdk.operator.export.ImageSaveOperation;
import ht.com.aov_analog.sdk.operator.export.LayerOperation;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.io.File;

/**
 * Where and how the editor exports the edited image, and the export itself
 * ({@link #saveImage(Operator.Callback)}).
 */
public class EditorSaveSettings extends Settings<EditorSaveSettings.Event> {
    public static final int FORMAT_JPEG = 1;
    public static final int FORMAT_PNG = 2;

    private static final int EXPORT_GROUP_ID = ThreadUtils.generateGroupId("EditorImageExport");

    private String outputFolderPath = null;
    private String filePrefix = null;
    private String outputFilePath = null;
    private int jpegQuality = 80;
    private boolean alwaysUseImgLyEncoder = false;
    @NonNull
    private SavePolicy savePolicy = SavePolicy.RETURN_ALWAYS_ONLY_OUTPUT;
    private StateHandler stateHandler;

    public EditorSaveSettings() {
        super(Event.class);
    }

    protected EditorSaveSettings(Parcel in) {
        super(in);
        this.outputFolderPath = in.readString();
        this.filePrefix = in.readString();
        this.outputFilePath = in.readString();
        this.jpegQuality = in.readInt();
        this.alwaysUseImgLyEncoder = in.readByte() != 0;
        this.savePolicy = SavePolicy.values()[in.readInt()];
    }

    @Override
    protected void onBind(StateHandler stateHandler) {
        super.onBind(stateHandler);
        this.stateHandler = stateHandler;
    }

    /**
     * Exports into dir, a folder of the public directory key (e.g. DCIM and "Camera").
     */
    @NonNull
    public EditorSaveSettings setExportDir(@NonNull Directory.EnvironmentDir key, @NonNull String dir) {
        this.outputFolderPath = new File(Environment.getExternalStoragePublicDirectory(key.dir), dir).getAbsolutePath();
        this.outputFilePath = null;
        notifyPropertyChanged(Event.OUTPUT_PATH);
        return this;
    }

    @NonNull
    public EditorSaveSettings setExportPrefix(String filePrefix) {
        this.filePrefix = filePrefix;
        this.outputFilePath = null;
        notifyPropertyChanged(Event.OUTPUT_PATH);
        return this;
    }

    /**
     * @param quality               JPEG quality, 1..100
     * @param alwaysUseImgLyEncoder encode with the strip encoder even when the image would fit
     *                              into memory for the platform encoder
     */
    @NonNull
    public EditorSaveSettings setJpegQuality(int quality, boolean alwaysUseImgLyEncoder) {
        this.jpegQuality = quality;
        this.alwaysUseImgLyEncoder = alwaysUseImgLyEncoder;
        notifyPropertyChanged(Event.JPEG_QUALITY);
        return this;
    }

    @NonNull
    public EditorSaveSettings setSavePolicy(@NonNull SavePolicy savePolicy) {
        this.savePolicy = savePolicy;
        return this;
    }

    @NonNull
    public SavePolicy getSavePolicy() {
        return savePolicy;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public boolean isAlwaysUseImgLyEncoder() {
        return alwaysUseImgLyEncoder;
    }

    /**
     * {@link #FORMAT_PNG} for a PNG source, so its transparency is kept; {@link #FORMAT_JPEG}
     * otherwise.
     */
    public int determinedExportFormat() {
        return getSettingsModel(EditorLoadSettings.class).getImageFileFormat() == ImageFileFormat.PNG ? FORMAT_PNG : FORMAT_JPEG;
    }

    /**
     * The source's EXIF is carried over into the export.
     */
    public ExifMode getExifMode() {
        return new ExifMode();
    }

    /**
     * Builds "&lt;dir&gt;/&lt;prefix&gt;&lt;millis&gt;.jpg" (".png" for PNG exports) from the set
     * folder or the public DCIM directory, with "img_" as the default prefix. The name is kept, so
     * later calls return the same path, until a setter or the next export clears it. The folder
     * is created if missing.
     */
    public String generateOutputFilePath() {
        if (outputFilePath == null) {
            String outputDir = outputFolderPath;
            if (outputDir == null) {
                outputDir = Environment.getExternalStoragePublicDirectory(Directory.DCIM.dir).getAbsolutePath();
            }
            String prefix = filePrefix == null ? "img_" : filePrefix;
            String extension = determinedExportFormat() == FORMAT_PNG ? ".png" : ".jpg";
            outputFilePath = new File(outputDir, prefix + System.currentTimeMillis() + extension).getAbsolutePath();
        }
        File dir = new File(outputFilePath).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return outputFilePath;
    }

    /**
     * Exports the edited image off the UI thread into a new {@link #generateOutputFilePath()}:
     * loads the source and applies filter, colour adjustments, focus, the layers with crop and
     * transformation, then encodes. Start, progress and finish are reported through
     * {@link ProgressState}. The callback is called on the worker thread once the file is
     * written, before the finish is reported.
     */
    public void saveImage(final Operator.Callback callback) {
        final StateHandler stateHandler = this.stateHandler;
        final ProgressState progressState = stateHandler.getStateModel(ProgressState.class);
        outputFilePath = null;
        progressState.notifyExportStart();
        ThreadUtils.getWorker().addTaskToGroup(EXPORT_GROUP_ID, new ThreadUtils.WorkerThreadRunnable() {
            @Override
            public void run() {
                try {
                    // LayerOperation takes the crop (TransformSettings' fit rect) and places the
                    // layers in the uncropped image, so CropOperation stays out: with it the crop
                    // would be taken twice.
                    new Operator(stateHandler, ImageLoadOperation.class, FilterOperation.class,
                            ColorAdjustmentOperation.class, FocusOperation.class, LayerOperation.class,
                            ImageSaveOperation.class).render(callback);
                } finally {
                    progressState.notifyExportFinish();
                }
            }
        });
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
        super.writeToParcel(dest, flags);
        dest.writeString(this.outputFolderPath);
        dest.writeString(this.filePrefix);
        dest.writeString(this.outputFilePath);
        dest.writeInt(this.jpegQuality);
        dest.writeByte((byte) (this.alwaysUseImgLyEncoder ? 1 : 0));
        dest.writeInt(this.savePolicy.ordinal());
    }

    public static final Parcelable.Creator<EditorSaveSettings> CREATOR = new Parcelable.Creator<EditorSaveSettings>() {
        @Override
        public EditorSaveSettings createFromParcel(Parcel source) {
            return new EditorSaveSettings(source);
        }

        @Override
        public EditorSaveSettings[] newArray(int size) {
            return new EditorSaveSettings[size];
        }
    };

    /**
     * What the export hands back: only the output, or also the source.
     */
    public enum SavePolicy {
        RETURN_ALWAYS_ONLY_OUTPUT,
        RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY,
        KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY,
        KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT
    }

    /**
     * Event ids 41 to 43 (PESDKEvents); STATE_REVERTED (44) is added by the event list.
     */
    @StateEvents
    public enum Event {
        OUTPUT_PATH,
        JPEG_QUALITY,
        CHANGE_SIZE
    }
}
