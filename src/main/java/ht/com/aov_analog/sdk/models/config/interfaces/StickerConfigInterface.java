/*
 * Sticker item contract giving its image source and a nullable type, which the nested enum limits
 * to IMAGE or TEXT.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;

public interface StickerConfigInterface extends DataSourceInterface<AbstractConfig.BindData> {
    ImageSource getStickerSource();

    @Nullable
    STICKER_TYPE getType();

    enum STICKER_TYPE {
        IMAGE,
        TEXT,
    }
}
