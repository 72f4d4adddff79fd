/*
 * Holds the three image tiles that make up one frame side: an optional start tile, a middle tile
 * and an optional end tile. It also holds the mode used to draw the middle tile and a relative
 * scale in (0, 1]. Each constructor and setter wraps its ImageSource in a new ImageTile, and the
 * setters return this so calls can be chained. The group is Parcelable, so the whole configuration
 * can be passed between Android components; the parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package ht.com.aov_analog.sdk.models.frame;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.FloatRange;

import ht.com.aov_analog.sdk.decoder.ImageSource;

public class FrameImageGroup implements Parcelable {

    /**
     * Start and end tiles stay null after the no-arg constructor and the mid-only constructors, so
     * code reading them must allow for null.
     */
    ImageTile startImageTile;
    ImageTile midImageTile;
    ImageTile endImageTile;
    /**
     * Repeat is only the default; every constructor that takes a mode overwrites it with the
     * caller's value, which may be null.
     */
    FrameTileMode midImageMode = FrameTileMode.Repeat;

    /**
     * Expected range is above 0 and up to 1; constructors without a scale argument keep 0.2.
     */
    @FloatRange(from = 0, fromInclusive = false, to = 1)
    float relativeScale = 0.2f;


    /**
     * Leaves all tiles null, the mode at Repeat and the scale at 0.2 until setters fill them in.
     */
    public FrameImageGroup() {
        this.startImageTile = midImageTile = endImageTile = null;
    }

    /**
     * The scale is not set here, so it stays 0.2.
     */
    public FrameImageGroup(ImageSource start, ImageSource mid, FrameTileMode midMode, ImageSource end) {
        this.midImageMode = midMode;
        this.startImageTile = new ImageTile(start);
        this.midImageTile   = new ImageTile(mid);
        this.endImageTile   = new ImageTile(end);
    }

    public FrameImageGroup(ImageSource start, ImageSource mid, FrameTileMode midMode, ImageSource end, @FloatRange(from = 0, fromInclusive = false, to = 1) float relativeScale) {
        this.midImageMode = midMode;
        this.startImageTile = new ImageTile(start);
        this.midImageTile   = new ImageTile(mid);
        this.endImageTile   = new ImageTile(end);
        this.relativeScale  = relativeScale;
    }



    /**
     * Builds a group with only a middle tile; start and end remain null.
     */
    public FrameImageGroup(ImageSource mid, FrameTileMode midMode) {
        this.midImageMode = midMode;
        this.startImageTile = null;
        this.midImageTile   = new ImageTile(mid);
        this.endImageTile   = null;
    }

    public FrameImageGroup(ImageSource mid, FrameTileMode midMode, @FloatRange(from = 0, fromInclusive = false, to = 1) float relativeScale) {
        this.midImageMode = midMode;
        this.startImageTile = null;
        this.midImageTile   = new ImageTile(mid);
        this.endImageTile   = null;
        this.relativeScale  = relativeScale;
    }

    /**
     * Example chain: new FrameImageGroup(mid,
     * FrameTileMode.Repeat).setStartImageTile(a).setEndImageTile(b) yields all three tiles with
     * the default scale.
     */
    public FrameImageGroup setStartImageTile(ImageSource source) {
        this.startImageTile = new ImageTile(source);
        return this;
    }

    public FrameImageGroup setEndImageTile(ImageSource source) {
        this.endImageTile = new ImageTile(source);
        return this;
    }

    public FrameImageGroup setMidImageTile(ImageSource source) {
        this.midImageTile = new ImageTile(source);
        return this;
    }

    public FrameImageGroup setMidImageMode(FrameTileMode midImageMode) {
        this.midImageMode = midImageMode;
        return this;
    }

    public FrameImageGroup setRelativeScale(@FloatRange(from = 0, fromInclusive = false, to = 1) float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mode is stored by ordinal, with -1 marking null, so reordering FrameTileMode
        // constants would change how existing parcels are read back.
        dest.writeInt(this.midImageMode == null ? -1 : this.midImageMode.ordinal());
        dest.writeParcelable(this.startImageTile, flags);
        dest.writeParcelable(this.midImageTile, flags);
        dest.writeParcelable(this.endImageTile, flags);
        dest.writeFloat(this.relativeScale);
    }

    /**
     * Reads in exactly the write order (mode, start, mid, end, scale); a null tile written by
     * writeParcelable comes back as null.
     */
    protected FrameImageGroup(Parcel in) {
        int tmpMidImageMode = in.readInt();
        this.midImageMode = tmpMidImageMode == -1 ? null : FrameTileMode.values()[tmpMidImageMode];
        this.startImageTile = in.readParcelable(ImageTile.class.getClassLoader());
        this.midImageTile = in.readParcelable(ImageTile.class.getClassLoader());
        this.endImageTile = in.readParcelable(ImageTile.class.getClassLoader());
        this.relativeScale = in.readFloat();
    }

    public static final Parcelable.Creator<FrameImageGroup> CREATOR = new Parcelable.Creator<FrameImageGroup>() {
        @Override
        public FrameImageGroup createFromParcel(Parcel source) {
            return new FrameImageGroup(source);
        }

        @Override
        public FrameImageGroup[] newArray(int size) {
            return new FrameImageGroup[size];
        }
    };
}
