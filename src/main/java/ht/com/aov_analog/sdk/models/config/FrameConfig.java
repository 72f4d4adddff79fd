package ht.com.aov_analog.sdk.models.config;

import android.graphics.Rect;
import android.os.Parcel;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectAccurate;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.models.frame.CustomPatchFrameConfig;

import java.math.BigDecimal;

/**
 * A frame built from image patches along the image edges ({@link CustomPatchFrameConfig}), or the
 * "no frame" entry. Patch frames are drawn inside the image and fit every crop aspect; their
 * border thickness is a fixed fraction of the image's shorter side.
 */
public class FrameConfig extends AbstractConfig implements FrameConfigInterface {

    private static final int DEFAULT_GROUP_ID = -1;

    @Nullable
    private final CustomPatchFrameConfig patchConfig;
    private final float relativeScale;
    private final boolean isNonFrame;

    /**
     * @param relativeScale border thickness relative to the shorter image side, e.g. 0.1.
     */
    public FrameConfig(String id, @StringRes int nameResId, @DrawableRes int thumbnailResId,
                       @NonNull CustomPatchFrameConfig patchConfig, float relativeScale) {
        super(id, nameResId, thumbnailResId);
        this.patchConfig = patchConfig;
        this.relativeScale = relativeScale;
        this.isNonFrame = false;
    }

    private FrameConfig(@StringRes int nameResId, @DrawableRes int thumbnailResId) {
        super("imgly_frame_none", nameResId, thumbnailResId);
        this.patchConfig = null;
        this.relativeScale = 0;
        this.isNonFrame = true;
    }

    /**
     * @return the "no frame" entry.
     */
    public static FrameConfig createNonFrameConfig(@StringRes int nameResId, @DrawableRes int thumbnailResId) {
        return new FrameConfig(nameResId, thumbnailResId);
    }

    protected FrameConfig(Parcel in) {
        super(in);
        this.patchConfig = in.readParcelable(CustomPatchFrameConfig.class.getClassLoader());
        this.relativeScale = in.readFloat();
        this.isNonFrame = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(patchConfig, flags);
        dest.writeFloat(relativeScale);
        dest.writeByte((byte) (isNonFrame ? 1 : 0));
    }

    @Override
    public int getGroupId() {
        return DEFAULT_GROUP_ID;
    }

    @Nullable
    @Override
    public CustomPatchFrameConfig getFrameConfig() {
        return patchConfig;
    }

    @Override
    public float getFixedRelativeScale() {
        return relativeScale;
    }

    @Override
    public boolean hasFixedRelativeScale() {
        return relativeScale > 0;
    }

    /**
     * Patch frames don't limit the image size.
     */
    @Nullable
    @Override
    public Rect getImageLimit() {
        return null;
    }

    /**
     * Patch frames have no own aspect.
     */
    @Nullable
    @Override
    public BigDecimal getFrameAspect() {
        return null;
    }

    /**
     * @return the border thickness in px for the given image bounds.
     */
    @Override
    public float calculateScale(Rect bounds) {
        return relativeScale * Math.min(bounds.width(), bounds.height());
    }

    /**
     * @return the image part inside the border.
     */
    @Override
    public Rect calculateInnerRect(Rect bounds) {
        Rect inner = new Rect(bounds);
        int border = Math.round(calculateScale(bounds));
        inner.inset(border, border);
        return inner;
    }

    /**
     * The relative image rect keeps its size, the frame is drawn inside it.
     */
    @Override
    public RelativeRectAccurate calculateInnerRect(RelativeRectFast relativeRect) {
        return new RelativeRectAccurate(relativeRect);
    }

    /**
     * The frame is drawn inside the image, so it ends at the image bounds.
     */
    @Override
    public Rect calculateOuterRect(Rect bounds) {
        return new Rect(bounds);
    }

    @Override
    public RelativeRectAccurate calculateOuterRect(RelativeRectFast relativeRect) {
        return new RelativeRectAccurate(relativeRect);
    }

    /**
     * @return x offset, y offset and scale of the outer rect against the image: none.
     */
    @Override
    public float[] calculateOuterOffsetAndScale() {
        return new float[]{0, 0, 1};
    }

    @Nullable
    @Override
    public ImageSource getFrameSource() {
        return null;
    }

    @Override
    public boolean hasMask() {
        return false;
    }

    @Nullable
    @Override
    public ImageSource getFrameMaskSource() {
        return null;
    }

    @Override
    public boolean isAspectFittingFrame() {
        return true;
    }

    @Override
    public boolean isNonFrame() {
        return isNonFrame;
    }

    /**
     * Fits every aspect, like the free crop.
     */
    @Override
    public boolean isFreeCrop() {
        return isAspectFittingFrame();
    }

    @Override
    public boolean hasSpecificSize() {
        return false;
    }

    @Override
    public BigDecimal getAspect() {
        return BigDecimal.valueOf(-1);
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
        return isAspectFittingFrame();
    }

    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_frame;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        String otherId = ((FrameConfig) o).id;
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public static final Creator<FrameConfig> CREATOR = new Creator<FrameConfig>() {
        @Override
        public FrameConfig createFromParcel(Parcel source) {
            return new FrameConfig(source);
        }

        @Override
        public FrameConfig[] newArray(int size) {
            return new FrameConfig[size];
        }
    };
}
