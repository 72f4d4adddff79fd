/*
 * Filter contract that renders a Bitmap or a RenderScript Allocation at a given intensity, either
 * result possibly null, with hooks to preload, unload and release lookup-table resources.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v8.renderscript.Allocation;

import ht.com.aov_analog.sdk.models.config.AbstractConfig;

public interface ImageFilterInterface extends DataSourceInterface<AbstractConfig.BindData> {
    boolean hasIntensityConfig();

    @Nullable
    Bitmap renderImage(Bitmap image, float intensity, boolean preview);

    @Nullable
    Allocation renderImage(Allocation image, float intensity, boolean preview);

    void preloadLut();

    void unloadLut();

    void release();
}
