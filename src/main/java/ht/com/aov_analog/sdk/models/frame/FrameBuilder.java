package ht.com.aov_analog.sdk.models.frame;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.FloatRange;

/**
 * Draws a frame into bounds. frameScale lies in (0, 1], so zero itself is excluded.
 */
public interface FrameBuilder {

    void draw(Canvas c, Rect bounds, RectF clipRectF,
              @FloatRange(from = 0, fromInclusive=false, to = 1) float frameScale);

    void draw(Canvas c, Rect bounds,
              @FloatRange(from = 0, fromInclusive=false, to = 1) float frameScale);

}
