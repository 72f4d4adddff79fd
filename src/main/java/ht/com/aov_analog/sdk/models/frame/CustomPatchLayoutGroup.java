package ht.com.aov_analog.sdk.models.frame;

import android.graphics.RectF;

/*Describes image rects of one frame group (top, left, right or bottom)*/
public class CustomPatchLayoutGroup {

    /**
     * Rects are in the frame's local coordinates. A cap that is never set stays an empty RectF.
     */
    RectF startImageRect = new RectF();

    RectF midImageRect = new RectF();

    RectF endImageRect = new RectF();
}
