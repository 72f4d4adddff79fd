/*
 * A list entry carrying one color int under a name resource, with no id and no thumbnail resource.
 * It is shown through ColorViewHolder and written to a parcel after the base fields.
 */
package ht.com.aov_analog.sdk.models.config;

import android.os.Parcel;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.viewholder.ColorViewHolder;

/**
 * A selectable color (text, background, sticker and brush color lists).
 */
public class ColorConfig extends AbstractConfig implements ColorConfigInterface {

    @ColorInt
    private final int color;

    public ColorConfig(@StringRes int nameResId, @ColorInt int color) {
        // The one-argument base constructor leaves id null and the thumbnail resource 0.
        super(nameResId);
        this.color = color;
    }

    protected ColorConfig(Parcel in) {
        super(in);
        // The color follows the base fields, matching the write order in writeToParcel.
        this.color = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
    }

    @Override
    @ColorInt
    public int getColor() {
        return color;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_color;
    }

    @NonNull
    @Override
    public DataSourceListAdapter.DataSourceViewHolder<BindData> createViewHolder(@NonNull View view, boolean useVerticalLayout) {
        // Uses the color view holder instead of the default one from the base class.
        return new ColorViewHolder(view);
    }

    /**
     * Colors are equal by value, so a parcelled copy still matches its list entry.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o != null && getClass() == o.getClass() && color == ((ColorConfig) o).color;
    }

    @Override
    public int hashCode() {
        // The color int itself serves as the hash, so equal colors always hash alike, as equals
        // requires.
        return color;
    }

    public static final Creator<ColorConfig> CREATOR = new Creator<ColorConfig>() {
        @Override
        public ColorConfig createFromParcel(Parcel source) {
            return new ColorConfig(source);
        }

        @Override
        public ColorConfig[] newArray(int size) {
            return new ColorConfig[size];
        }
    };
}
