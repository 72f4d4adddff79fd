package ht.com.aov_analog.sdk.brush.models;

import android.support.annotation.NonNull;

import ht.com.aov_analog.sdk.utils.FloatPointList;

/**
 * One stroke: a brush and the points it was drawn through, in image-relative coordinates
 * (x, y pairs from 0 to 1).
 */
public class PaintChunk {

    @NonNull
    public final Brush brush;
    @NonNull
    public final FloatPointList points;

    /**
     * @param brush  the brush
     * @param points x, y pairs relative to the image
     */
    public PaintChunk(@NonNull Brush brush, @NonNull float[] points) {
        this.brush = brush;
        this.points = new FloatPointList(points);
    }
}
