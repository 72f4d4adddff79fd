package ht.com.aov_analog.sdk.models.config;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.interfaces.DataSourceInterface;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.viewholder.DefaultViewHolder;

/**
 * Base of every list entity of the config (tools, filters, stickers, fonts...): an id, a name
 * (string resource or literal text) and a thumbnail (drawable resource).
 */
public abstract class AbstractConfig implements DataSourceInterface<AbstractConfig.BindData> {

    /**
     * Edge length in px of thumbnails that are rendered (not static).
     */
    protected static final int THUMBNAIL_SIZE = 128;

    @Nullable
    protected String id;
    @StringRes
    protected int nameResId;
    @Nullable
    protected String name;
    @DrawableRes
    protected int thumbnailResId;

    private volatile boolean isDirty = false;

    public AbstractConfig(@StringRes int nameResId) {
        this(null, nameResId, 0);
    }

    public AbstractConfig(@StringRes int nameResId, @DrawableRes int thumbnailResId) {
        this(null, nameResId, thumbnailResId);
    }

    public AbstractConfig(@Nullable String id, @StringRes int nameResId, @DrawableRes int thumbnailResId) {
        this.id = id;
        this.nameResId = nameResId;
        this.thumbnailResId = thumbnailResId;
    }

    /**
     * A config with a literal name instead of a string resource.
     */
    public AbstractConfig(@Nullable String id, @Nullable String name, @DrawableRes int thumbnailResId) {
        this.id = id;
        this.name = name;
        this.thumbnailResId = thumbnailResId;
    }

    protected AbstractConfig(Parcel in) {
        this.id = in.readString();
        this.nameResId = in.readInt();
        this.name = in.readString();
        this.thumbnailResId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.nameResId);
        dest.writeString(this.name);
        dest.writeInt(this.thumbnailResId);
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    /**
     * @return the literal name, else the text of the name resource, else null.
     */
    @Nullable
    public String getName() {
        if (name != null) {
            return name;
        }
        if (nameResId != 0) {
            return PESDK.getAppResource().getString(nameResId);
        }
        return null;
    }

    @Deprecated
    public String getTitle() {
        return getName();
    }

    @DrawableRes
    public int getThumbnailResId() {
        return thumbnailResId;
    }

    @Nullable
    public ImageSource getThumbnailSource() {
        return thumbnailResId != 0 ? ImageSource.create(thumbnailResId) : null;
    }

    /**
     * True when the thumbnail is the plain drawable; otherwise it is rendered by
     * {@link #getThumbnailBitmap(int)} on a worker thread.
     */
    public boolean hasStaticThumbnail() {
        return true;
    }

    @Nullable
    public Bitmap getThumbnailBitmap(int size) {
        ImageSource source = getThumbnailSource();
        return source != null ? source.getBitmap(size, size, false) : null;
    }

    @Override
    public abstract boolean isLock();

    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getVerticalLayout() {
        return getLayout();
    }

    @Override
    public BindData generateBindData() {
        return new BindData(this);
    }

    @Override
    public BindData generateBindDataAsync() {
        return hasStaticThumbnail() ? null : new BindData(this, getThumbnailBitmap(THUMBNAIL_SIZE));
    }

    @NonNull
    @Override
    public DataSourceListAdapter.DataSourceViewHolder<BindData> createViewHolder(@NonNull View view, boolean useVerticalLayout) {
        return new DefaultViewHolder(view);
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    @Override
    public void setDirtyFlag(boolean dirty) {
        this.isDirty = dirty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * What the list view holders bind: the config itself and, once rendered, its thumbnail.
     */
    public static class BindData {
        @NonNull
        public final AbstractConfig data;
        @Nullable
        public final Bitmap drawable;

        public BindData(@NonNull AbstractConfig data) {
            this(data, null);
        }

        public BindData(@NonNull AbstractConfig data, @Nullable Bitmap drawable) {
            this.data = data;
            this.drawable = drawable;
        }
    }
}
