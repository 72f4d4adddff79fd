/*
 * Data source for a selectable color, given as an int.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import ht.com.aov_analog.sdk.models.config.AbstractConfig;

public interface ColorConfigInterface extends DataSourceInterface<AbstractConfig.BindData> {
    int getColor();
}
