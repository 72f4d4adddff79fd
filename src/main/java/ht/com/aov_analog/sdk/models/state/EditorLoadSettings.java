package ht.com.aov_analog.sdk.models.state;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.decoder.ImageFileFormat;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.ExifUtils;

import java.io.File;

/**
 * The image the editor works on: its path and, once read, its size, orientation and format.
 * Width and height are those of the upright image (the EXIF angle applied), -1 while unknown.
 */
public class EditorLoadSettings extends Settings<EditorLoadSettings.Event> {

    public static final Parcelable.Creator<EditorLoadSettings> CREATOR = new Parcelable.Creator<EditorLoadSettings>() {
        @Override
        public EditorLoadSettings createFromParcel(Parcel in) {
            return new EditorLoadSettings(in);
        }

        @Override
        public EditorLoadSettings[] newArray(int size) {
            return new EditorLoadSettings[size];
        }
    };

    /**
     * A small rendition of the current image, used for the filter thumbnails.
     */
    @Nullable
    private static volatile Bitmap previewImage = null;

    @Nullable
    private String imageSourcePath = null;
    private boolean isInfoLoaded = false;
    private int imageSourceWidth = -1;
    private int imageSourceHeight = -1;
    private int imageSourceAngle = 0;
    private boolean imageIsBroken = false;
    @Nullable
    private ImageFileFormat imageFileFormat = null;

    public EditorLoadSettings() {
        super(Event.class);
    }

    protected EditorLoadSettings(Parcel in) {
        super(in);
        imageSourcePath = in.readString();
        isInfoLoaded = in.readByte() != 0;
        imageSourceWidth = in.readInt();
        imageSourceHeight = in.readInt();
        imageSourceAngle = in.readInt();
        imageIsBroken = in.readByte() != 0;
        int format = in.readInt();
        imageFileFormat = format == -1 ? null : ImageFileFormat.values()[format];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageSourcePath);
        dest.writeByte((byte) (isInfoLoaded ? 1 : 0));
        dest.writeInt(imageSourceWidth);
        dest.writeInt(imageSourceHeight);
        dest.writeInt(imageSourceAngle);
        dest.writeByte((byte) (imageIsBroken ? 1 : 0));
        dest.writeInt(imageFileFormat == null ? -1 : imageFileFormat.ordinal());
    }

    /**
     * An editor reads the image info when it starts, unless it was read already.
     */
    @Override
    protected void onBind(StateHandler stateHandler) {
        super.onBind(stateHandler);
        if (!isInfoLoaded && imageSourcePath != null) {
            loadImageInfo();
        }
    }

    /**
     * Sets the image to edit.
     *
     * @param path          the image file.
     * @param readImageInfo true reads size, angle and format now; false leaves that for later
     *                      (e.g. while the file is still being written), the editor reads it when
     *                      it starts.
     */
    public EditorLoadSettings setImageSourcePath(String path, boolean readImageInfo) {
        this.imageSourcePath = path;
        this.isInfoLoaded = false;
        this.imageSourceWidth = -1;
        this.imageSourceHeight = -1;
        this.imageSourceAngle = 0;
        this.imageIsBroken = false;
        this.imageFileFormat = null;
        notifyPropertyChanged(Event.SOURCE_IMAGE);
        if (readImageInfo) {
            loadImageInfo();
        }
        return this;
    }

    @Nullable
    public String getImageSourcePath() {
        return imageSourcePath;
    }

    /**
     * Reads size, orientation and format of the image file. A file that can't be decoded marks the
     * image as broken. Fires SOURCE_IMAGE_INFO (and IMAGE_IS_BROKEN for a broken image).
     */
    public synchronized void loadImageInfo() {
        if (imageSourcePath == null) {
            return;
        }
        ImageSource source = ImageSource.create(new File(imageSourcePath));
        ImageFileFormat format;
        ImageSize size;
        try {
            format = source.getImageFormat();
            size = format == ImageFileFormat.UNSUPPORTED ? ImageSize.ZERO : source.getSize();
        } catch (RuntimeException e) {
            format = ImageFileFormat.UNSUPPORTED;
            size = ImageSize.ZERO;
        }
        imageFileFormat = format;
        imageIsBroken = size.width <= 0 || size.height <= 0;
        imageSourceAngle = imageIsBroken ? 0 : ExifUtils.getAngle(imageSourcePath);
        boolean turned = imageSourceAngle == 90 || imageSourceAngle == 270;
        imageSourceWidth = imageIsBroken ? -1 : (turned ? size.height : size.width);
        imageSourceHeight = imageIsBroken ? -1 : (turned ? size.width : size.height);
        isInfoLoaded = true;
        notifyPropertyChanged(Event.SOURCE_IMAGE_INFO);
        if (imageIsBroken) {
            notifyPropertyChanged(Event.IMAGE_IS_BROKEN);
        }
    }

    /**
     * @return the upright width, -1 while unknown.
     */
    public int getImageSourceWidth() {
        return imageSourceWidth;
    }

    /**
     * @return the upright height, -1 while unknown.
     */
    public int getImageSourceHeight() {
        return imageSourceHeight;
    }

    /**
     * @return the EXIF rotation of the file: 0, 90, 180 or 270.
     */
    public int getImageSourceAngle() {
        return imageSourceAngle;
    }

    /**
     * @return upright width / height, 1 while unknown.
     */
    public double getImageAspect() {
        return imageSourceWidth > 0 && imageSourceHeight > 0 ? (double) imageSourceWidth / imageSourceHeight : 1d;
    }

    @Nullable
    public ImageFileFormat getImageFileFormat() {
        return imageFileFormat;
    }

    public boolean isImageIsBroken() {
        return imageIsBroken;
    }

    /**
     * @param rect a rect in the pixels of the stored (not turned) file.
     * @return true if the rect doesn't touch the file's pixels.
     */
    public boolean isRectOutsideTheRawImage(Rect rect) {
        boolean turned = imageSourceAngle == 90 || imageSourceAngle == 270;
        int rawWidth = turned ? imageSourceHeight : imageSourceWidth;
        int rawHeight = turned ? imageSourceWidth : imageSourceHeight;
        return rect.right <= 0 || rect.bottom <= 0 || rect.left >= rawWidth || rect.top >= rawHeight;
    }

    /**
     * Sets the small rendition of the current image and fires nothing; the preview renderer and
     * the camera keep it up to date.
     */
    public static void setPreviewImage(@Nullable Bitmap bitmap) {
        previewImage = bitmap;
    }

    @Nullable
    public static Bitmap getPreviewImage() {
        return previewImage;
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @StateEvents
    public enum Event {
        STATE_REVERTED,
        SOURCE_IMAGE,
        SOURCE_IMAGE_INFO,
        PREVIEW_IMAGE_READY,
        IMAGE_IS_BROKEN
    }
}
