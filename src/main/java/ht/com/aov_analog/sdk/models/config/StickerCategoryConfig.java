/*
 * Describes one sticker category for a list: its name and icon go to the base class, and it
 * carries the stickers of that category as an ArrayList plus a lock flag. The list is written with
 * writeList after the base fields and read back with readArrayList in the same order, so each
 * sticker goes through Parcel's generic value writing. No equals or hashCode is defined here.
 */
package ht.com.aov_analog.sdk.models.config;

import android.os.Parcel;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerListConfigInterface;

import java.util.ArrayList;

/**
 * A sticker category: a named icon with its list of stickers.
 */
public class StickerCategoryConfig extends AbstractConfig implements StickerListConfigInterface {

    @NonNull
    private final ArrayList<StickerConfigInterface> stickerList;
    private final boolean isLock;

    public StickerCategoryConfig(@StringRes int nameResId, @DrawableRes int iconResId,
                                 @NonNull ArrayList<StickerConfigInterface> stickerList, boolean isLock) {
        super(nameResId, iconResId);
        // The caller's list is stored as given, not copied, so later changes to it show up in this
        // category.
        this.stickerList = stickerList;
        this.isLock = isLock;
    }

    @SuppressWarnings("unchecked")
    protected StickerCategoryConfig(Parcel in) {
        super(in);
        // The interface's class loader is used to load the sticker classes; the raw list returned
        // is why the constructor suppresses unchecked warnings.
        this.stickerList = in.readArrayList(StickerConfigInterface.class.getClassLoader());
        this.isLock = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(stickerList);
        dest.writeByte((byte) (isLock ? 1 : 0));
    }

    @NonNull
    @Override
    public ArrayList<StickerConfigInterface> getStickerList() {
        // Returns the stored list itself, so a caller that changes it changes this category.
        return stickerList;
    }

    @Override
    public boolean isLock() {
        return isLock;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_sticker_category;
    }

    public static final Creator<StickerCategoryConfig> CREATOR = new Creator<StickerCategoryConfig>() {
        @Override
        public StickerCategoryConfig createFromParcel(Parcel source) {
            return new StickerCategoryConfig(source);
        }

        @Override
        public StickerCategoryConfig[] newArray(int size) {
            return new StickerCategoryConfig[size];
        }
    };
}
