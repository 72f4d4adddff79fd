/*
 * Data source exposing a group of sticker configurations as an ArrayList.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import ht.com.aov_analog.sdk.models.config.AbstractConfig;

import java.util.ArrayList;

public interface StickerListConfigInterface extends DataSourceInterface<AbstractConfig.BindData> {
    ArrayList<StickerConfigInterface> getStickerList();
}
