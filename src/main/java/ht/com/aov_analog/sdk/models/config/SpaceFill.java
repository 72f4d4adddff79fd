package ht.com.aov_analog.sdk.models.config;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.viewholder.SpaceFillViewHolder;

/**
 * An empty list entry that takes its weighted share of the space the other entries leave free.
 */
public class SpaceFill extends AbstractConfig {

    private final int weight;
    private int size = 0;

    public SpaceFill(int weight) {
        super(0);
        this.weight = weight;
    }

    protected SpaceFill(Parcel in) {
        super(in);
        this.weight = in.readInt();
        this.size = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(weight);
        dest.writeInt(size);
    }

    public int getWeight() {
        return weight;
    }

    /**
     * @return the extent in px along the list axis.
     */
    public int getSize() {
        return size;
    }

    /**
     * Takes this entry's share of the free space, e.g. weight 1 of total 2 with 380 px free gives
     * 190 px.
     */
    public void setSpaceRemaining(int spaceRemaining, int totalWeight) {
        size = totalWeight > 0 ? spaceRemaining * weight / totalWeight : 0;
    }

    @Override
    public BindData generateBindData() {
        return new BindData(this);
    }

    @Override
    public BindData generateBindDataAsync() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public DataSourceListAdapter.DataSourceViewHolder<AbstractConfig.BindData> createViewHolder(@NonNull View view, boolean useVerticalLayout) {
        return (DataSourceListAdapter.DataSourceViewHolder) new SpaceFillViewHolder(view, useVerticalLayout);
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_space_fill;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    /**
     * Bind data typed to the SpaceFill, so the holder can read its size.
     */
    public static class BindData extends AbstractConfig.BindData {
        @NonNull
        public final SpaceFill data;

        public BindData(@NonNull SpaceFill data) {
            super(data);
            this.data = data;
        }
    }

    public static final Creator<SpaceFill> CREATOR = new Creator<SpaceFill>() {
        @Override
        public SpaceFill createFromParcel(Parcel source) {
            return new SpaceFill(source);
        }

        @Override
        public SpaceFill[] newArray(int size) {
            return new SpaceFill[size];
        }
    };
}
