package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The region an export operation has to produce, in the coordinates of its result at the given
 * source sampling.
 */
public interface ResultRegionI {

    /**
     * The result object the operation fills and returns for this region.
     */
    RequestResultI getRequestResult();

    /**
     * A new request for the same region and sampling, to be sent (possibly changed) to the
     * operation before.
     */
    RequestI generateSourceRequest();

    Rect getRect();

    RectF getRectF();

    float getSourceSampling();

    /**
     * True when speed matters more than exactness (previews); exports are precise.
     */
    boolean isImpreciseRequest();
}
