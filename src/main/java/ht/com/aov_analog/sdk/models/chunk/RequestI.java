package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A request an export operation sends to the operation before it: which region of that
 * operation's result is wanted, and at which source sampling. The values are copied, so the
 * passed rects may be recycled afterwards.
 */
public interface RequestI {

    void setRect(Rect rect);

    void setRect(RectF rect);

    /**
     * Source pixels per result pixel; 1 is full resolution, 2 half the width and height.
     */
    void setSourceSampling(float sourceSampling);
}
