/*
 * Describes one image sticker as a parcelable list entry. The drawable id given as stickerResId is
 * stored in the base class's thumbnail slot, and getStickerSource turns that same id into the
 * sticker image. The class also keeps the color option mode and a lock flag; both are written
 * after the base fields when parcelled and read back in the same order. Equality and hash combine
 * the id with the drawable id, so two entries with the same id but different images are not equal.
 */
package ht.com.aov_analog.sdk.models.config;

import android.os.Parcel;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;

/**
 * An image sticker; its drawable is both thumbnail and sticker image.
 */
public class ImageStickerConfig extends AbstractConfig implements StickerConfigInterface {

    /**
     * Which color option the sticker offers: ink recolors a desaturated sticker, tint paints it
     * in one color.
     */
    public enum OPTION_MODE {
        INK_STICKER,
        TINT_STICKER,
        NO_OPTIONS
    }

    @NonNull
    private final OPTION_MODE optionMode;
    private final boolean isLock;

    public ImageStickerConfig(String id, @DrawableRes int stickerResId, @NonNull OPTION_MODE optionMode, boolean isLock) {
        // Name resource 0 is passed, so the drawable id is the only resource this sticker carries.
        super(id, 0, stickerResId);
        this.optionMode = optionMode;
        this.isLock = isLock;
    }

    protected ImageStickerConfig(Parcel in) {
        super(in);
        // The mode is read as an ordinal, so the order of OPTION_MODE constants must be the same
        // on the writing and reading side; an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        this.optionMode = OPTION_MODE.values()[in.readInt()];
        this.isLock = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the same order the Parcel constructor reads: mode ordinal, then the lock
        // byte.
        dest.writeInt(optionMode.ordinal());
        dest.writeByte((byte) (isLock ? 1 : 0));
    }

    @NonNull
    public OPTION_MODE getOptionMode() {
        return optionMode;
    }

    @Override
    public ImageSource getStickerSource() {
        // The source is built from the thumbnail id, which is the stickerResId given to the
        // constructor.
        return ImageSource.create(thumbnailResId);
    }

    @Nullable
    @Override
    public STICKER_TYPE getType() {
        return STICKER_TYPE.IMAGE;
    }

    @Override
    public boolean isLock() {
        return isLock;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_sticker;
    }

    /**
     * Stickers are equal by id and image.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageStickerConfig that = (ImageStickerConfig) o;
        return thumbnailResId == that.thumbnailResId && (id != null ? id.equals(that.id) : that.id == null);
    }

    @Override
    public int hashCode() {
        // 31 times the id hash plus the drawable id, matching the two fields equals compares; a
        // null id counts as 0.
        return 31 * (id != null ? id.hashCode() : 0) + thumbnailResId;
    }

    public static final Creator<ImageStickerConfig> CREATOR = new Creator<ImageStickerConfig>() {
        @Override
        public ImageStickerConfig createFromParcel(Parcel source) {
            return new ImageStickerConfig(source);
        }

        @Override
        public ImageStickerConfig[] newArray(int size) {
            return new ImageStickerConfig[size];
        }
    };
}
