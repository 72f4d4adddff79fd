/*
 * Contract for a crop aspect option bound through DataSourceInterface: free or fixed-size crop,
 * its aspect as a BigDecimal, crop width and height, and an aspect comparison that accepts null.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.models.config.AbstractConfig;

import java.math.BigDecimal;

public interface AspectConfigInterface extends DataSourceInterface<AbstractConfig.BindData> {
    boolean isFreeCrop();

    boolean hasSpecificSize();

    BigDecimal getAspect();

    int getCropWidth();

    int getCropHeight();

    boolean hasEqualAspect(@Nullable AspectConfigInterface toCompare);
}
