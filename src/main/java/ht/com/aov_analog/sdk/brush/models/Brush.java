package ht.com.aov_analog.sdk.brush.models;

import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;

/**
 * The brush a stroke is painted with.
 */
public class Brush {

    /**
     * Radius relative to the shorter side of the image.
     */
    public final double radius;
    /**
     * 0 is a soft dab fading from the center, 1 a hard edged dab.
     */
    public final float hardness;
    @ColorInt
    public final int color;

    public Brush(double radius, @FloatRange(from = 0, to = 1) float hardness, @ColorInt int color) {
        this.radius = radius;
        this.hardness = hardness;
        this.color = color;
    }
}
