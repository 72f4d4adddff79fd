/*
 * Extends the aspect contract with frame data: a group id, an optional fixed relative scale, an
 * image limit, and nullable frame and mask image sources. Its geometry methods map bounds to the
 * frame's inner and outer rectangles, either as pixel Rects or as relative rects.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectAccurate;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.frame.CustomPatchFrameConfig;

import java.math.BigDecimal;

public interface FrameConfigInterface extends AspectConfigInterface {
    int getGroupId();

    CustomPatchFrameConfig getFrameConfig();

    float getFixedRelativeScale();

    boolean hasFixedRelativeScale();

    Rect getImageLimit();

    BigDecimal getFrameAspect();

    float calculateScale(Rect bounds);

    Rect calculateInnerRect(Rect bounds);

    /**
     * Overloads take either pixel bounds or a relative rect; the relative form returns the
     * RelativeRectAccurate type.
     */
    RelativeRectAccurate calculateInnerRect(RelativeRectFast relativeRect);

    Rect calculateOuterRect(Rect bounds);

    RelativeRectAccurate calculateOuterRect(RelativeRectFast relativeRect);

    float[] calculateOuterOffsetAndScale();

    @Nullable
    ImageSource getFrameSource();

    /**
     * Redeclared from AspectConfigInterface, so frame configurations give their own aspect
     * comparison; the argument may be null.
     */
    @Override
    boolean hasEqualAspect(@Nullable AspectConfigInterface toCompare);

    boolean hasMask();

    @Nullable
    ImageSource getFrameMaskSource();

    boolean isAspectFittingFrame();

    boolean isNonFrame();
}
