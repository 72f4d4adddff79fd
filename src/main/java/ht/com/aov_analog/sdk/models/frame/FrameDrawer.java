/*
 * Static entry points for drawing a frame; every overload ends in the four-argument draw, which
 * uses the custom patch drawer when the config supplies a patch config and the full-frame drawer
 * otherwise. A new drawer is built on each call, so nothing carries over between draws.
 */
package ht.com.aov_analog.sdk.models.frame;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.FloatRange;

import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;

public class FrameDrawer {


    public static void draw(FrameConfigInterface fci, Canvas c, Rect bounds,
                            @FloatRange(from = 0, fromInclusive = false, to = 1) float frameScale) {
        draw(fci, c, bounds, new RectF(bounds), frameScale);
    }

    public static void draw(FrameConfigInterface fci, Canvas c, MultiRect bounds,
                            @FloatRange(from = 0, fromInclusive = false, to = 1) float frameScale) {
        // getRoundOut gives the integer Rect used as layout bounds, while the MultiRect itself
        // serves as the clip; the Rect is handed back to RectRecycler after drawing.
        Rect actualBounds = bounds.getRoundOut();
        draw(fci, c, actualBounds, bounds, frameScale);
        RectRecycler.recycle(actualBounds);
    }

    public static void draw(FrameConfigInterface fci, Canvas c, Rect bounds, RectF clipRectF,
                            @FloatRange(from = 0, fromInclusive = false, to = 1) float frameScale) {
        CustomPatchFrameConfig customPatchFrameConfig = fci.getFrameConfig();
        if (customPatchFrameConfig != null) {
            new CustomPatchFrameDrawer(customPatchFrameConfig).draw(c, bounds, clipRectF, frameScale);
        } else {
            new FullFrameDrawer(fci).draw(c, bounds, clipRectF, frameScale);
        }
    }
}
