package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Bitmap;

/**
 * What an export operation hands back for a region.
 */
public interface RequestResultI {

    void setResult(Bitmap bitmap);
}
