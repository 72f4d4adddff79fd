/*
 * Describes a crop ratio entry: either the free crop, or a width:height pair whose quotient is
 * kept as a BigDecimal. Ratio entries build their id and literal name from the two numbers and
 * carry no pixel size, so the crop width and height getters return -1. hasEqualAspect compares
 * quotients within a tolerance, while equals and hashCode compare the integer pair, so 2:1 and 4:2
 * match in aspect but are not equal.
 */
package ht.com.aov_analog.sdk.models.config;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.viewholder.CropViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A crop aspect ratio such as 16:9, or the free crop.
 */
public class CropAspectConfig extends AbstractConfig implements AspectConfigInterface {

    /**
     * Aspects closer than this count as equal.
     */
    private static final double ASPECT_TOLERANCE = 0.001;

    /**
     * The free crop. Its aspect is -1, so it never matches a real ratio.
     */
    public static final CropAspectConfig FREE_CROP = new CropAspectConfig();

    private final boolean isFreeCrop;
    private final int aspectWidth;
    private final int aspectHeight;
    @NonNull
    private final BigDecimal aspect;

    /**
     * Used for FREE_CROP. Its width, height and aspect are all -1 as markers, and its name comes
     * from a resource.
     */
    private CropAspectConfig() {
        super("imgly_crop_free", R.string.imgly_crop_name_custom, 0);
        this.isFreeCrop = true;
        this.aspectWidth = -1;
        this.aspectHeight = -1;
        this.aspect = BigDecimal.valueOf(-1);
    }

    /**
     * @param aspectWidth  ratio width, e.g. 16
     * @param aspectHeight ratio height, e.g. 9
     */
    public CropAspectConfig(int aspectWidth, int aspectHeight) {
        // For 16 and 9, the id is imgly_crop_16_9 and the literal name is 16:9.
        super("imgly_crop_" + aspectWidth + "_" + aspectHeight, aspectWidth + ":" + aspectHeight, 0);
        this.isFreeCrop = false;
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        // Divided to 10 decimal places, rounding half up, so 16:9 gives 1.7777777778. A height of
        // 0 makes BigDecimal.divide throw ArithmeticException.
        this.aspect = new BigDecimal(aspectWidth).divide(new BigDecimal(aspectHeight), 10, RoundingMode.HALF_UP);
    }

    protected CropAspectConfig(Parcel in) {
        super(in);
        this.isFreeCrop = in.readByte() != 0;
        this.aspectWidth = in.readInt();
        this.aspectHeight = in.readInt();
        // The aspect travels as a serialized BigDecimal, in the same position writeToParcel gives
        // it.
        this.aspect = (BigDecimal) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isFreeCrop ? 1 : 0));
        dest.writeInt(aspectWidth);
        dest.writeInt(aspectHeight);
        dest.writeSerializable(aspect);
    }

    @Override
    public boolean isFreeCrop() {
        return isFreeCrop;
    }

    /**
     * Ratio configs have no pixel size.
     */
    @Override
    public boolean hasSpecificSize() {
        return false;
    }

    @NonNull
    @Override
    public BigDecimal getAspect() {
        return aspect;
    }

    @Override
    public int getCropWidth() {
        return -1;
    }

    @Override
    public int getCropHeight() {
        return -1;
    }

    @Override
    public boolean hasEqualAspect(@Nullable AspectConfigInterface toCompare) {
        if (toCompare == null) {
            return false;
        }
        // If either side is free, that alone decides: two free crops match, but a free crop and a
        // ratio do not.
        if (isFreeCrop() || toCompare.isFreeCrop()) {
            return isFreeCrop() == toCompare.isFreeCrop();
        }
        BigDecimal other = toCompare.getAspect();
        // Compares as doubles. 16:9 against 1.777 differs by about 0.00078 and matches; 4:3
        // against 3:2 differs by about 0.167 and does not. A null aspect never matches.
        return other != null && Math.abs(aspect.doubleValue() - other.doubleValue()) < ASPECT_TOLERANCE;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_crop;
    }

    @NonNull
    @Override
    public DataSourceListAdapter.DataSourceViewHolder<BindData> createViewHolder(@NonNull View view, boolean useVerticalLayout) {
        return new CropViewHolder(view);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CropAspectConfig that = (CropAspectConfig) o;
        return isFreeCrop == that.isFreeCrop && aspectWidth == that.aspectWidth && aspectHeight == that.aspectHeight;
    }

    @Override
    public int hashCode() {
        // Every free crop hashes to -1. A ratio hashes to 31 times its width plus its height, e.g.
        // 31 * 16 + 9 = 505.
        return isFreeCrop ? -1 : 31 * aspectWidth + aspectHeight;
    }

    public static final Creator<CropAspectConfig> CREATOR = new Creator<CropAspectConfig>() {
        @Override
        public CropAspectConfig createFromParcel(Parcel source) {
            return new CropAspectConfig(source);
        }

        @Override
        public CropAspectConfig[] newArray(int size) {
            return new CropAspectConfig[size];
        }
    };
}
