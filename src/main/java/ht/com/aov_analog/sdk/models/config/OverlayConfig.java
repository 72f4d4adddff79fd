/*
 * Describes one overlay choice for a list: the drawable laid over the image, the blend mode and
 * intensity it starts with, and whether it is locked. The shared NON_BACKDROP entry has overlay
 * drawable 0, which getOverlaySource maps to null, so code applying overlays gets no image for it.
 * Fields are parcelled after the base fields in a fixed order that the Parcel constructor reads
 * back. List items for overlays use a BackdropViewHolder, and equality and hash use only the id.
 */
package ht.com.aov_analog.sdk.models.config;

import android.os.Parcel;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.models.constant.BlendMode;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.viewholder.BackdropViewHolder;

/**
 * An overlay image with its default blend mode and intensity.
 */
public class OverlayConfig extends AbstractConfig implements OverlayConfigInterface {

    /**
     * The "no overlay" entry.
     */
    public static final OverlayConfig NON_BACKDROP = new OverlayConfig("imgly_overlay_none",
            R.string.imgly_overlay_name_none, R.drawable.imgly_icon_option_frame_none, 0, BlendMode.NORMAL, 1f, false);

    /**
     * 0 means there is no overlay image; getOverlaySource returns null for it.
     */
    @DrawableRes
    private final int overlayResId;
    @NonNull
    private final BlendMode blendMode;
    /**
     * The starting intensity for this overlay; NON_BACKDROP uses 1f.
     */
    private final float intensity;
    private final boolean isLock;

    public OverlayConfig(String id, @StringRes int nameResId, @DrawableRes int thumbnailResId, @DrawableRes int overlayResId,
                         @NonNull BlendMode blendMode, float intensity, boolean isLock) {
        super(id, nameResId, thumbnailResId);
        this.overlayResId = overlayResId;
        this.blendMode = blendMode;
        this.intensity = intensity;
        this.isLock = isLock;
    }

    protected OverlayConfig(Parcel in) {
        super(in);
        this.overlayResId = in.readInt();
        // The blend mode travels as its ordinal, so BlendMode's constant order must match between
        // writer and reader, and an out-of-range ordinal throws.
        this.blendMode = BlendMode.values()[in.readInt()];
        this.intensity = in.readFloat();
        this.isLock = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order here must match the Parcel constructor: drawable id, blend mode ordinal,
        // intensity, lock byte.
        dest.writeInt(overlayResId);
        dest.writeInt(blendMode.ordinal());
        dest.writeFloat(intensity);
        dest.writeByte((byte) (isLock ? 1 : 0));
    }

    /**
     * @return the overlay image, null for {@link #NON_BACKDROP}.
     */
    @Override
    public ImageSource getOverlaySource() {
        // The check is on the drawable id, not on identity, so any config built with overlay
        // drawable 0 returns null here, not only NON_BACKDROP.
        return overlayResId != 0 ? ImageSource.create(overlayResId) : null;
    }

    @Override
    public float getIntensity() {
        return intensity;
    }

    @NonNull
    @Override
    public BlendMode getBlendMode() {
        return blendMode;
    }

    @Override
    public boolean isLock() {
        return isLock;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_overlay;
    }

    @NonNull
    @Override
    public DataSourceListAdapter.DataSourceViewHolder<BindData> createViewHolder(@NonNull View view, boolean useVerticalLayout) {
        // Overlay items always use this holder, whatever useVerticalLayout says.
        return new BackdropViewHolder(view);
    }

    /**
     * Overlays are equal by id, so a parcelled copy of {@link #NON_BACKDROP} still equals it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        String otherId = ((OverlayConfig) o).id;
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Hash of the id alone, matching equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public static final Creator<OverlayConfig> CREATOR = new Creator<OverlayConfig>() {
        @Override
        public OverlayConfig createFromParcel(Parcel source) {
            return new OverlayConfig(source);
        }

        @Override
        public OverlayConfig[] newArray(int size) {
            return new OverlayConfig[size];
        }
    };
}
