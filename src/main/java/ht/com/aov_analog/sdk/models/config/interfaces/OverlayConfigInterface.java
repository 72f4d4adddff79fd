/*
 * Overlay item contract: the image source to lay over, a float intensity and the BlendMode used to
 * combine them.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.constant.BlendMode;

public interface OverlayConfigInterface extends DataSourceInterface<AbstractConfig.BindData> {
    ImageSource getOverlaySource();

    float getIntensity();

    BlendMode getBlendMode();
}
