/*
 * Holds an immutable width and height, plus a mutable Bitmap.Config that defaults to ARGB_8888.
 * Sizes are compared by value and passed through Android parcels. Two sizes are equal only when
 * width, height and config all match, so the same dimensions with different configs differ.
 */
package ht.com.aov_analog.sdk.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntRange;
import android.support.annotation.Size;

/**
 * Represents image size for image has width and height.
 */
public final class ImageSize implements Parcelable {
    @IntRange(from = 0)
    public final int width;
    @IntRange(from = 0)
    public final int height;
    /**
     * ZERO carries the default ARGB_8888 config, so a zero size with another config is not equal
     * to it.
     */
    public static final ImageSize ZERO = new ImageSize(0,0);
    /**
     * Public and non-final, so it can change after construction, and equals and hashCode change
     * with it.
     */
    public Bitmap.Config config;

    public ImageSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        this.width = width;
        this.height = height;
        this.config =  Bitmap.Config.ARGB_8888;
    }
    public ImageSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height, Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config =  config;
    }

    /**
     * Reads dim[0] as width and dim[1] as height; an array shorter than two throws
     * ArrayIndexOutOfBoundsException.
     */
    public ImageSize(@Size(value = 2) int[] dim) {
        this.width = dim[0];
        this.height = dim[1];
        this.config =  Bitmap.Config.ARGB_8888;
    }

    public ImageSize(@Size(value = 2) int[] dim, Bitmap.Config config) {
        this.width = dim[0];
        this.height = dim[1];
        this.config =  config;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ImageSize imageSize = (ImageSize) obj;
        return width == imageSize.width && height == imageSize.height &&config==imageSize.config;
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        // A null config contributes 0, matching the null handling in writeToParcel.
        return 31 * result + (config != null ? config.hashCode() : 0);
    }

    public boolean isZero() {
        // True when either dimension is zero, so 0 by 500 and 500 by 0 both count as zero.
        return width ==ZERO.width || height==ZERO.height;

    }

    public static final Parcelable.Creator<ImageSize> CREATOR = new Parcelable.Creator<ImageSize>() {
        @Override
        public ImageSize createFromParcel(Parcel in) {
            return new ImageSize(in);
        }

        @Override
        public ImageSize[] newArray(int size) {
            return new ImageSize[size];
        }
    };

    /**
     * Write order must match the Parcel constructor: width, then height, then config.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // The config travels as its enum name so the reading side can rebuild it with valueOf;
        // null stays null.
        dest.writeString(this.config != null ? this.config.name() : null);
    }

    /**
     * Reads width, then height, then config, in the order writeToParcel writes them.
     */
    protected ImageSize(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        String configName = in.readString();
        // valueOf throws IllegalArgumentException if the name matches no Bitmap.Config constant.
        this.config = configName != null ? Bitmap.Config.valueOf(configName) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ImageSize{" + "width=" + width + ", height=" + height + ", config=" + config + '}';
    }
}
