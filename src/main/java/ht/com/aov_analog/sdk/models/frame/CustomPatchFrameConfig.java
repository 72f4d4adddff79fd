/*
 * Holds a patch frame's layout mode and four side image groups, which the layouts and drawer read
 * directly through package access, and carries them across an Android Parcel. writeToParcel and
 * the Parcel constructor must keep one field order: mode, top, left, bottom, right.
 */
package ht.com.aov_analog.sdk.models.frame;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomPatchFrameConfig implements Parcelable{


    FrameLayoutMode layoutMode = FrameLayoutMode.HorizontalInside;

    FrameImageGroup topImageGroup;

    FrameImageGroup leftImageGroup;

    FrameImageGroup bottomImageGroup;

    FrameImageGroup rightImageGroup;

    /**
     * Arguments take right before bottom, unlike the field and parcel order, so the right group is
     * the fourth argument.
     */
    public CustomPatchFrameConfig(FrameLayoutMode layoutMode,
                                  FrameImageGroup topImageGroup,
                                  FrameImageGroup leftImageGroup,
                                  FrameImageGroup rightImageGroup,
                                  FrameImageGroup bottomImageGroup) {
        this.layoutMode = layoutMode;
        this.topImageGroup = topImageGroup;
        this.leftImageGroup = leftImageGroup;
        this.bottomImageGroup = bottomImageGroup;
        this.rightImageGroup = rightImageGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mode is written as -1, any other as its ordinal, so reordering FrameLayoutMode
        // constants would remap modes in parcels written earlier.
        dest.writeInt(this.layoutMode == null ? -1 : this.layoutMode.ordinal());
        dest.writeParcelable(this.topImageGroup, flags);
        dest.writeParcelable(this.leftImageGroup, flags);
        dest.writeParcelable(this.bottomImageGroup, flags);
        dest.writeParcelable(this.rightImageGroup, flags);
    }

    protected CustomPatchFrameConfig(Parcel in) {
        int tmpLayoutMode = in.readInt();
        // -1 restores null; any other value indexes values(), and one outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        this.layoutMode = tmpLayoutMode == -1 ? null : FrameLayoutMode.values()[tmpLayoutMode];
        this.topImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
        this.leftImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
        this.bottomImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
        this.rightImageGroup = in.readParcelable(FrameImageGroup.class.getClassLoader());
    }

    public static final Creator<CustomPatchFrameConfig> CREATOR = new Creator<CustomPatchFrameConfig>() {
        @Override
        public CustomPatchFrameConfig createFromParcel(Parcel source) {
            return new CustomPatchFrameConfig(source);
        }

        @Override
        public CustomPatchFrameConfig[] newArray(int size) {
            return new CustomPatchFrameConfig[size];
        }
    };
}
